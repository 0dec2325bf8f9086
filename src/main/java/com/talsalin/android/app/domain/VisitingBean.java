/*
 * Holds an error code, a message and named picture groups whose images each carry big and thumb
 * URLs.
 */
package com.talsalin.android.app.domain;

import java.util.List;

public class VisitingBean {

    public int errcode;
    public String errmsg;
    public List<PicturesBean> pictures;

    public static class PicturesBean {

        public String name;
        public List<ImagesBean> images;

        public static class ImagesBean {

            public String big;
            public String thumb;
        }
    }
}
