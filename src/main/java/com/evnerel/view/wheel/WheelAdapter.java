package com.evnerel.view.wheel;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {
    /**
     * 返回数据项的数目
     * @return the items count
     */
    public int getItemsCount();
    
    /**
     * 返回项在指定位置的数据
     * @param index the item index
     * @return the item data
     */
    public String getItem(int index);
    
    /**
     * 返回项的最大长度
     * @return the maximum length
     */
    public int getMaximumLength();
}
