package com.evnerel.view.wheel;

import app.view.WheelView;

/**
 * 滚轮滚动监听器接口
 */
public interface OnWheelScrollListener {
    /**
     * 调用卷轴开始滚动
     * @param wheel the wheel view
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     *  卷轴停止滚动时调用
     * @param wheel the wheel view
     */
    void onScrollingFinished(WheelView wheel);
}
