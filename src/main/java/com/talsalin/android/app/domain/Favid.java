/*
 * Holds an error code, a message and the string id of a favorite.
 */
package com.talsalin.android.app.domain;

public class Favid {

    public int errcode;
    public String favId;
    public String errmsg;

}
