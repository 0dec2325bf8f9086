package com.talsalin.android.app.views;

/**
 * 密码输入完成后实现的接口
 */
public interface OnPasswordInputFinish {
    /**
     * 重写此函数完成密码输入结束后的操作
     */
    void inputFinish();
}
