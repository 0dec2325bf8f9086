/*
 * Holds an error code, a message and a list of archive entries, each with a title, date, URL,
 * target and type.
 */
package com.talsalin.android.app.domain;

import java.util.List;

public class ArchBean {

    public int errcode;
    public String errmsg;
    public List<ArchivesBean> archives;

    public static class ArchivesBean {

        public int target;
        public String date;
        public String title;
        public int type;
        public String url;
    }

}
