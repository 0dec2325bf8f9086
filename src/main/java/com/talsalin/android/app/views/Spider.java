/*
 * Pairs a label name with a float value in two public fields.
 */
package com.talsalin.android.app.views;

public class Spider {
    public String name;
    public float val;
    /**
     * 显示的标签
     * @param name
     * @param val
     */
    public Spider(String name, float val) {
        this.name = name;
        this.val = val;
    }

}
