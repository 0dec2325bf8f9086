package com.talsalin.android.app.utils;

/**
 * request  code
 */
public interface RequestCode {
    //拨打电话
    int PHONE = 0;
    //打开相机
    int CAMERA =  RequestCode.PHONE + 1;
    //地址
    int LOCATION =  RequestCode.CAMERA + 1;
    //录音
    int AUDIO = RequestCode.LOCATION + 1;
    //读取外部存储
    int EXTERNAL = RequestCode.AUDIO + 1;
    //指纹
    int FINGER = RequestCode.EXTERNAL + 1;
}
