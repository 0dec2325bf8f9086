/*
 * Holds just the integer error code of a result.
 */
package com.talsalin.android.app.domain;

public class ErrcodeBean {

    public int errcode;
}
