/*
 * Holds one doctor and one service contact, each with an id, name, mobile, head image and
 * abstract, plus an error code and message. AddressFragment copies both contacts into PersonBean
 * rows.
 */
package com.talsalin.android.app.domain;

import com.google.gson.annotations.SerializedName;

public class MenmbersBean {

    public DoctorBean doctor;
    public ServiceBean service;
    public int errcode;
    public String errmsg;

    public static class DoctorBean {

        public int id;
        public String name;
        public String mobile;
        @SerializedName("abstract")
        public String abstractX;
        public String headimg;
    }

    public static class ServiceBean {

        public int id;
        public String name;
        public String mobile;
        @SerializedName("abstract")
        public String abstractX;
        public String headimg;
    }
}
