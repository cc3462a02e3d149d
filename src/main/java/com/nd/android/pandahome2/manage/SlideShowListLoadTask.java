package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

/**
 * Loads a thumbnail for each saved path of activity.screenIndex and posts each one as message 0 to
 * the activity handler.
 */
class SlideShowListLoadTask extends AsyncTask<Integer, Bitmap, Integer>
{
    final SlideShowListActivity activity;

    SlideShowListLoadTask(SlideShowListActivity paramSlideShowListActivity)
    {
        this.activity = paramSlideShowListActivity;
    }

    protected Integer loadPictures(Integer[] paramArrayOfInteger)
    {
        ArrayList localArrayList = SlideShowStorage.loadPaths(this.activity.screenIndex);
        if (localArrayList.size() != 0)
        {
            for (int i = 0; i < localArrayList.size(); i++)
            {
                Bitmap localBitmap = this.activity.decodeScaledBitmap((String)localArrayList.get(i));
                Bundle localBundle = new Bundle();
                localBundle.putParcelable("cover", localBitmap);
                localBundle.putString("path", (String)localArrayList.get(i));
                Message localMessage = this.activity.handler.obtainMessage(0);
                localMessage.setData(localBundle);
                localMessage.sendToTarget();
            }
            // Returns null after posting pictures and 0 when no path was saved, so the result
            // tells the two cases apart.
            return null;
        }
        return Integer.valueOf(0);
    }

    @Override
    protected Integer doInBackground(Integer[] paramArrayOfInteger)
    {
        return loadPictures(paramArrayOfInteger);
    }
}
