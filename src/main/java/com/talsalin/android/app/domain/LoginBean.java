/*
 * Holds an error code, a message and a token object with an integer valid value.
 */
package com.talsalin.android.app.domain;

public class LoginBean {

    public TokenBean token;
    public int errcode;
    public String errmsg;

    public static class TokenBean {

        public int valid;
        public String token;
    }
}
