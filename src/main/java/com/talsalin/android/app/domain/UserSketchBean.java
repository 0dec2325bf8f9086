/*
 * Holds an error code and message, advice counts (unread and count), and an exam status with its
 * URL.
 */
package com.talsalin.android.app.domain;

public class UserSketchBean {

    public AdviceBean advice;
    public int errcode;
    public String errmsg;
    public ExamBean exam;

    public static class AdviceBean {

        public int unread;
        public int count;
    }

    public static class ExamBean {

        public String status;
        public String examUrl;
    }
}
