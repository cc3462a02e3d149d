package com.nd.android.pandahome2.pandabox.view;

/**
 * 分类滚动视图的回调
 */
public interface CategoryScrollCallback
{
    /**
     * @param scrollView 分类滚动视图
     */
    void onScroll(CategoryScrollView scrollView);
}
