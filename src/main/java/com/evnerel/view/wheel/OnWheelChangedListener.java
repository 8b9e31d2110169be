package com.evnerel.view.wheel;

import app.view.WheelView;

/**
 * 滚轮改变监听器
 */
public interface OnWheelChangedListener {
    /**
     * 当前items改变时调用
     * @param wheel 已更改的滚轮
     * @param oldValue 前一个值
     * @param newValue 当前值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
