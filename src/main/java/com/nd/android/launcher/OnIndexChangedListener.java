/*
 * Callback with one method that receives the new index.
 */
package com.nd.android.launcher;

/**
 * 索引改变监听器
 */
public interface OnIndexChangedListener {
    
    void onIndexChanged(int index);
}
