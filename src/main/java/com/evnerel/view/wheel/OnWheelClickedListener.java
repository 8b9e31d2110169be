package com.evnerel.view.wheel;

import app.view.WheelView;

/**
 * 滚轮被点击监听器
 */
public interface OnWheelClickedListener {
    /**
     * 当前项目被点击时调用
     * @param wheel 被点击的滚轮
     * @param itemIndex 点击项目索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
