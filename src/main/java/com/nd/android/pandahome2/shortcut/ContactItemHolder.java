package com.nd.android.pandahome2.shortcut;

import android.widget.TextView;

/**
 * The elements holder used to boost the data presentation.
 */
class ContactItemHolder {

    final ContactPhoneAdapter owner;

    /**
     * Filled once when ContactPhoneAdapter inflates a row, then reused each time that row is
     * recycled.
     */
    TextView nameText;
    TextView numberText;

    /**
     * Constructor of the ContactItemHolder.
     * 
     * @param owner The instance of the phone list adapter.
     */
    ContactItemHolder(ContactPhoneAdapter owner) {
        this.owner = owner;
    }
}
