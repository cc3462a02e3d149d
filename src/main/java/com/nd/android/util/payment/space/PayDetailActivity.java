/*
 * Activity with no behaviour of its own, opened by PayDetailClickListener.
 */
package com.nd.android.util.payment.space;

import android.app.Activity;

public class PayDetailActivity extends Activity {
}
