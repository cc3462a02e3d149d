/*
 * Opens a window that blurs what lies behind it and closes itself as soon as it resumes.
 */
package com.nd.android.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class TranslucentBlur extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // blur whatever is behind this window
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Finishing on the first resume means the blurred window stays up only briefly.
    finish();
  }
}
