/*
 * Holds a person's id, name, experName, abs, mobile and img as strings. toString prints every
 * field in single quotes, and a null field appears as null.
 */
package com.talsalin.android.app.domain;

public class JsBean {
    public String id;
    public String name;
    public String experName;
    public String abs;
    public String mobile;
    public String img;

    @Override
    public String toString() {
        return "JsBean{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", experName='" + experName + '\'' +
                ", abs='" + abs + '\'' +
                ", mobile='" + mobile + '\'' +
                ", img='" + img + '\'' +
                '}';
    }

}
