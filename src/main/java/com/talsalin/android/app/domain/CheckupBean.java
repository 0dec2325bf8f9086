/*
 * Holds an error code, a message and a list of named report URLs.
 */
package com.talsalin.android.app.domain;

import java.util.List;

public class CheckupBean {

    public int errcode;
    public String errmsg;
    public List<RepsBean> reps;

    public static class RepsBean {

        public String name;
        public String url;
    }
}
