/*
 * Holds the child views of one library row, so a reused row can be filled without looking its
 * views up again.
 */
package com.nd.android.softmgr.activity;

import android.widget.ImageView;
import android.widget.TextView;

class SoftLibItemHolder {
    final SoftLibAdapter owner;

    SoftLibItemHolder(final SoftLibAdapter _owner) {
        owner = _owner;
    }

    public ImageView icon;
    public TextView title;
    public ImageView star;
    public TextView version;
    public TextView size;
    public TextView status;
}
