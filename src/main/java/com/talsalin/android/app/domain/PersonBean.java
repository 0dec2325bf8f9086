/*
 * Holds one contact's phone, name, numeric id and head image URL for a list row.
 */
package com.talsalin.android.app.domain;

public class PersonBean {
    public String phone;
    public String name;
    public int id;
    public String headImg;
}
