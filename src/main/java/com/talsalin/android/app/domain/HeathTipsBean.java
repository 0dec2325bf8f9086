/*
 * Holds an error code, a message and a list of tips with image, title, detail URL, id and abstract
 * text.
 */
package com.talsalin.android.app.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HeathTipsBean {

    public int errcode;
    public String errmsg;
    public List<TipsBean> tips;

    public static class TipsBean {

        public String topicImage;
        public String title;
        public String detailUrl;
        public int id;
        @SerializedName("abstract")
        public String abstractX;
    }
}
