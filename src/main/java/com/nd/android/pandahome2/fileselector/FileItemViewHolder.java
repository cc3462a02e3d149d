package com.nd.android.pandahome2.fileselector;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 文件列表项的ViewHolder
 */
class FileItemViewHolder {
    /** 标题 */
    TextView label = null;

    /**图标*/
    ImageView icon = null;
}
