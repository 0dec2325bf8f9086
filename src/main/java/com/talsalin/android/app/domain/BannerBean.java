/*
 * Holds an error code, a message and two lists, tips and banners. Their entries share topic image,
 * title, detail URL and id, and only tips also carry abstract text.
 */
package com.talsalin.android.app.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerBean {

    public int errcode;
    public String errmsg;
    public List<TipsBean> tips;
    public List<BannersBean> banners;

    public static class TipsBean {

        public String topicImage;
        public String title;
        public String detailUrl;
        public int id;
        /**
         * Gson maps the JSON key "abstract", a Java keyword, onto this field.
         */
        @SerializedName("abstract")
        public String abstractX;
    }

    public static class BannersBean {

        public String topicImage;
        public String title;
        public String detailUrl;
        public int id;
    }
}
