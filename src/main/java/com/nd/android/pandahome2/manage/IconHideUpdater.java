/*
 * Runnable that refreshes the hidden-icon screen once paths have loaded. It notifies the adapter,
 * dismisses the progress dialog if it is showing, and sets the count text. In the finally block it
 * re-enables all apps in PandaBoxDrawer and marks the activity as loaded, whether or not the
 * updates succeed.
 */
package com.nd.android.pandahome2.manage;

import android.util.Log;

import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahomepro.R;

class IconHideUpdater
  implements Runnable
{
  final PathLoadThread owner;
  private final IconHideAdapter adapter;

  IconHideUpdater(PathLoadThread owner, IconHideAdapter adapter)
  {
    this.owner = owner;
    this.adapter = adapter;
  }

  @Override
  public void run()
  {
    try
    {
      this.adapter.notifyDataSetChanged();
      if (this.owner.owner.activity.progressDialog.isShowing())
        this.owner.owner.activity.progressDialog.dismiss();
      // The count text takes totalCount and the number of hiddenIds.
      this.owner.owner.activity.countText.setText(this.owner.owner.activity.getString(R.string.icon_hide_count, new Object[] { Integer.valueOf(this.owner.owner.activity.totalCount), Integer.valueOf(this.owner.owner.activity.hiddenIds.size()) }));
    }
    catch (Exception e)
    {
      // Any exception from the UI updates is only logged; the finally block still runs.
      Log.e("IconHideActivity", e.getMessage());
    }
    finally
    {
      PandaBoxDrawer.setAllAppsEnabled(true);
      this.owner.owner.activity.loaded = true;
    }
  }
}
