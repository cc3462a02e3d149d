package com.nd.android.pandahome2.fileselector;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 行视图的ViewHolder
 */
class FileRowViewHolder {
    /** 标签 */
    TextView label = null;

    /** 图标 */
    ImageView icon = null;
}
