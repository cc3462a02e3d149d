/*
 * Click listener that holds the ImportThemeGuideActivity it is built with and finishes that
 * activity when the view is clicked.
 */
package com.nd.android.pandahome2.theme;

import android.view.View;

class ImportThemeCancelClickListener implements View.OnClickListener {

    final ImportThemeGuideActivity owner;
    
    ImportThemeCancelClickListener(ImportThemeGuideActivity activity) {
        owner = activity;
    }
    
    @Override
    public void onClick(View view) {
        // Closes the guide without setting a result.
        owner.finish();
    }
}
