/*
 * Background task that loads the saved slideshow paths for the activity's screen. For each path it
 * decodes a scaled cover and posts a message with what 0, the cover and the path to the activity's
 * handler. The task returns 0 when no paths are saved and null otherwise, so the result marks the
 * empty case.
 */
package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

class SlideShowListLoadTask extends AsyncTask<Integer, Bitmap, Integer>
{
    final SlideShowListActivity activity;

    SlideShowListLoadTask(SlideShowListActivity activity)
    {
        this.activity = activity;
    }

    protected Integer loadPictures(Integer[] params)
    {
        ArrayList paths = SlideShowStorage.loadPaths(this.activity.screenIndex);
        if (paths.size() != 0)
        {
            for (int i = 0; i < paths.size(); i++)
            {
                Bitmap cover = this.activity.decodeScaledBitmap((String)paths.get(i));
                Bundle data = new Bundle();
                data.putParcelable("cover", cover);
                data.putString("path", (String)paths.get(i));
                Message message = this.activity.handler.obtainMessage(0);
                message.setData(data);
                message.sendToTarget();
            }
            return null;
        }
        return Integer.valueOf(0);
    }

    @Override
    protected Integer doInBackground(Integer[] params)
    {
        return loadPictures(params);
    }
}
