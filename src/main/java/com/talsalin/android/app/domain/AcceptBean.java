/*
 * Public-field holder for a message result: an error code and message, an untyped list of system
 * messages, and instant messages, each with content, ids, type and time.
 */
package com.talsalin.android.app.domain;

import java.util.List;

public class AcceptBean {

    public MsgsBean msgs;
    public int errcode;
    public String errmsg;

    public static class MsgsBean {
        public List<?> sysmsgs;
        public List<ImmsgsBean> immsgs;

        public static class ImmsgsBean {

            public String content;
            public int msgid;
            public int uid;
            public int msgType;
            public String type;
            public int time;
        }
    }
}
