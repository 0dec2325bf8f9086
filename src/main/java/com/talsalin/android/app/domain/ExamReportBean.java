/*
 * Holds an exam report: total score, error code and message, an abstract URL, and lists of picture
 * groups, detail links and named sub-scores. Here each picture group lists its images as plain
 * strings.
 */
package com.talsalin.android.app.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExamReportBean {

    public int score;
    public int errcode;
    public String errmsg;
    /**
     * The JSON key "abstract" is a Java keyword, so Gson fills this field through the annotation.
     */
    @SerializedName("abstract")
    public AbstractBean abstractX;
    public List<PicturesBean> pictures;
    public List<DetailBean> detail;
    public List<SubscoreBean> subscore;

    public static class PicturesBean implements Serializable {

        public String name;
        public List<String> images;
    }

    public static class DetailBean implements Serializable {

        public String name;
        public String url;
    }

    public static class SubscoreBean {

        public int val;
        public String name;
    }

    public static class AbstractBean {

        public String url;
    }
}
