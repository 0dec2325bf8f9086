/*
 * Holds a string status with an error code and message.
 */
package com.talsalin.android.app.domain;

public class PhoneStatusBean {

    public String status;
    public int errcode;
    public String errmsg;
}
