/*
 * Holds a user's profile: name, age, integer sex, addresses, backup phone, id and card numbers,
 * head images and erecord, plus an error code and message.
 */
package com.talsalin.android.app.domain;

import java.io.Serializable;

public class UserInfoBean implements Serializable{

    public String headBigImg;
    public String age;
    public String name;
    public String homeAddress;
    public int erecord;
    public String headimg;
    public String officeAddress;
    public String phoneBackup;
    public int sex;
    public String idcardno;
    public int errcode;
    public String errmsg;
    public String cardno;

}
