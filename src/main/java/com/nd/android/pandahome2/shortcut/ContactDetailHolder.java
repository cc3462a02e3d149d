package com.nd.android.pandahome2.shortcut;

import android.widget.TextView;

/**
 * The elements holder used to boost the data presentation.
 */
class ContactDetailHolder {

    final BookmarkAdapter owner;

    /**
     * Row text views are kept here so recycled rows skip findViewById.
     */
    TextView nameText;
    TextView numberText;

    /**
     * Constructor of the ContactDetailHolder.
     * 
     * @param owner The adapter that owns this holder.
     */
    ContactDetailHolder(BookmarkAdapter owner) {
        this.owner = owner;
    }
}
