/*
 * Background task that scans each folder in the chooser's selectedPaths for files whose names end
 * in one of the picture_ends suffixes. For each match it loads a thumbnail and posts a message
 * with what 0 to the chooser's handler. The message carries the cover, the path and, if the path
 * is already saved for the chooser's screen, an ischecked flag. The task's result is always null.
 */
package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.ArrayList;

class PictureLoadTask extends AsyncTask<Integer, Bitmap, Integer>
{
    final SlideShowChooser chooser;

    PictureLoadTask(SlideShowChooser chooser)
    {
        this.chooser = chooser;
    }

    protected Integer loadPictures(Integer[] params)
    {
        // The saved paths are read once before the scan, and each match is compared with them as
        // exact strings.
        ArrayList savedPaths = SlideShowStorage.loadPaths(this.chooser.screen);
        for (int i = 0; i < this.chooser.selectedPaths.size(); i++)
        {
            File[] files = new File((String)this.chooser.selectedPaths.get(i)).listFiles();
            // A missing or unreadable folder gives null and is skipped.
            if (files == null)
            {
                continue;
            }
            for (int j = 0; j < files.length; j++)
            {
                if (this.chooser.endsWithAnySuffix(files[j].getName(), R.array.picture_ends))
                {
                    String path = files[j].getPath();
                    Bitmap cover = this.chooser.loadThumbnail(path);
                    Bundle data = new Bundle();
                    data.putParcelable("cover", cover);
                    data.putString("path", path);
                    // Mark pictures that are already part of the slideshow
                    for (int k = 0; k < savedPaths.size(); k++)
                    {
                        if (path.equals(savedPaths.get(k)))
                        {
                            // For pictures that are not saved, the key is absent rather than
                            // false.
                            data.putBoolean("ischecked", true);
                            break;
                        }
                    }
                    Message msg = this.chooser.handler.obtainMessage(0);
                    msg.setData(data);
                    msg.sendToTarget();
                }
            }
        }
        return null;
    }

    @Override
    protected Integer doInBackground(Integer[] params)
    {
        return loadPictures(params);
    }
}
