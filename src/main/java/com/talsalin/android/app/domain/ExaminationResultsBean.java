/*
 * Holds exam results: score, error code and message, an abstract URL, detail links, sub-scores and
 * named picture groups. Each image here is an object holding a big and a thumb URL.
 */
package com.talsalin.android.app.domain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ExaminationResultsBean {

    /**
     * Gson fills this field from the JSON key "abstract", which is reserved in Java.
     */
    @SerializedName("abstract")
    public AbstractBean abstractX;
    public int errcode;
    public String errmsg;
    public int score;
    public List<DetailBean> detail;
    public List<PicturesBean> pictures;
    public List<SubscoreBean> subscore;

    public static class AbstractBean {

        public String url;
    }

    public static class DetailBean implements Serializable {

        public String name;
        public String url;
    }

    public static class PicturesBean implements Serializable {

        public String name;
        public List<ImagesBean> images;

        /**
         * Must be Serializable as well, otherwise serializing a PicturesBean that holds images
         * throws NotSerializableException.
         */
        public static class ImagesBean implements Serializable {

            public String big;
            public String thumb;
        }
    }

    public static class SubscoreBean {

        public int val;
        public String name;
    }


}
