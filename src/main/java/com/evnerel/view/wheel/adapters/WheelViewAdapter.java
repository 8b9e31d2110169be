package com.evnerel.view.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器接口
 */
public interface WheelViewAdapter {
    /**
     * 返回数据项的数目
     * @return 项目数
     */
    public int getItemsCount();
    
    /**
     * 返回给定位置的项目视图
     * @param index 项目索引
     * @param convertView the old view to reuse if possible
     * @param parent 父级
     * @return 指定位置的项目视图
     */
    public View getItem(int index, View convertView, ViewGroup parent);
    
    /**
     * 返回指定的空项目视图
     * @param convertView 重用的旧视图
     * @param parent 父级
     * @return 返回空项目视图
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个观察者，当适配器的数据改变的时候 让这个观察者收到通知
     * @param observer 数据设置观察者
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销之前注册的观察者
     * @param observer 数据设置观察者
     */
    public void unregisterDataSetObserver(DataSetObserver observer);

}
