package com.nd.android.pandahome2.widget.action;

/**
 * 监听器接口
 */
public interface ActionCallback
{
    /**
     * 触发行为
     */
    void trigger();
}
