/*
 * Holds an error code, a message and a list of privileges, each with an id, name, topic image,
 * detail URL and keystone flag.
 */
package com.talsalin.android.app.domain;

import java.util.List;

public class Privileges {

    public int errcode;
    public String errmsg;
    public List<PrivilegesBean> privileges;

    public static class PrivilegesBean {

        public int id;
        public String detailUrl;
        public String topicImage;
        public String name;
        public boolean keystone;
    }
}
