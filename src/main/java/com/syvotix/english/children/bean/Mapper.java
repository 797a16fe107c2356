package com.syvotix.english.children.bean;

/**
 * AiYueKeBean implements this, and its transform returns a new vo on each call.
 */
public interface Mapper<T>
{
    /**
     * 转换为一个vo
     * @return  vo
     */
    T transform();
}
