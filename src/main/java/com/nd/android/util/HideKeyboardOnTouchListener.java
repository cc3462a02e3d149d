/*
 * A touch listener that, whenever the input method is active, hides the soft keyboard for the
 * touched view's window, and always consumes the event. setupTouchToHideKeyboard attaches it to an
 * activity's decor view.
 */
package com.nd.android.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardOnTouchListener implements View.OnTouchListener {
    private final InputMethodManager inputMethodManager;

    HideKeyboardOnTouchListener(InputMethodManager inputMethodManager) {
        this.inputMethodManager = inputMethodManager;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (this.inputMethodManager.isActive()) {
            this.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }
}
