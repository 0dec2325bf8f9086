/*
 * Holds a name, an image URL and the boolean flag isTitel.
 */
package com.talsalin.android.app.domain;

public class PicsBean {
    public String name;
    public String imaUrl;
    public boolean isTitel;

}
