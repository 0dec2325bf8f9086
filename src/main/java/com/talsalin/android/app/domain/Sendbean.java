/*
 * Holds an error code, a message and a string msgid.
 */
package com.talsalin.android.app.domain;

public class Sendbean {

    public int errcode;
    public String errmsg;
    public String msgid;
}
