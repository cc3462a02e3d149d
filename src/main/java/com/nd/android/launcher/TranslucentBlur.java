package com.nd.android.launcher;

import android.app.Activity;
import android.os.Bundle;

public class TranslucentBlur extends Activity
{
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // blur whatever is behind this window
    getWindow().setFlags(4, 4);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // This activity finishes itself as soon as it resumes.
    finish();
  }
}
