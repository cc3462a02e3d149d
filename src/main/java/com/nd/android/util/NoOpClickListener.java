/*
 * A dialog click listener that does nothing; startMarketActivity uses it for its OK button.
 */
package com.nd.android.util;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int d) {
    }
}
