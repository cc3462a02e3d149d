package com.nd.android.pandahome2.theme;

import android.view.View;

class FinishClickListener2 implements View.OnClickListener {

    final ImportThemeGuideActivity owner;
    
    FinishClickListener2(ImportThemeGuideActivity activity) {
        owner = activity;
    }
    
    @Override
    public void onClick(View view) {
        // Closes the guide without setting a result.
        owner.finish();
    }
}
