/*
 * Holds an error code, a message and a list of favorites. Each has string ids, a title, an
 * abstract, image and view URLs, and the time it was saved.
 */
package com.talsalin.android.app.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavBean {

    public int errcode;
    public String errmsg;
    public List<FavsBean> favs;

    public static class FavsBean {

        public String favTime;
        public String viewUrl;
        @SerializedName("abstract")
        public String abstractX;
        public String title;
        public String artId;
        public String id;
        public String imageUrl;
    }
}
