/*
 * Holds home page data: an error code and message plus lists of diets, courses and channels. The
 * outer class and all three entry classes are Serializable, so the whole object graph can be
 * serialized together.
 */
package com.talsalin.android.app.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {

    public int errcode;
    public String errmsg;
    public List<DietsBean> diets;
    public List<CoursesBean> courses;
    public List<ChannelsBean> channels;

    public static class DietsBean implements Serializable {

        public String topicImage;
        public String title;
        public String detailUrl;
        public int id;
    }

    public static class CoursesBean implements Serializable {

        @SerializedName("abstract")
        public String abstractX;
        public String title;
        public String detailUrl;
        public int id;
    }

    /**
     * Unlike diets and courses, a channel's id is a String, and it carries an integer focus value
     * instead of a detail URL.
     */
    public static class ChannelsBean implements Serializable {

        public int focus;
        public String name;
        public String id;
    }
}
