package com.nd.android.pandahome2.manage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Background task that scans every selected folder and posts one handler message per matching
 * picture.
 */
class PictureLoadTask extends AsyncTask<Integer, Bitmap, Integer>
{
    final SlideShowChooser chooser;

    PictureLoadTask(SlideShowChooser paramSlideShowChooser)
    {
        this.chooser = paramSlideShowChooser;
    }

    protected Integer loadPictures(Integer[] paramArrayOfInteger)
    {
        // These are the paths already saved for this screen. They are used only to pre-check
        // entries.
        ArrayList localArrayList = SlideShowStorage.loadPaths(this.chooser.screen);
        for (int i = 0; i < this.chooser.selectedPaths.size(); i++)
        {
            File[] arrayOfFile = new File((String)this.chooser.selectedPaths.get(i)).listFiles();
            if (arrayOfFile == null)
            {
                continue;
            }
            for (int j = 0; j < arrayOfFile.length; j++)
            {
                // Only file names ending in a suffix from the picture_ends array are kept.
                if (this.chooser.endsWithAnySuffix(arrayOfFile[j].getName(), R.array.picture_ends))
                {
                    String str = arrayOfFile[j].getPath();
                    Bitmap localBitmap = this.chooser.loadThumbnail(str);
                    Bundle localBundle = new Bundle();
                    localBundle.putParcelable("cover", localBitmap);
                    localBundle.putString("path", str);
                    // Mark pictures that are already part of the slideshow
                    for (int k = 0; k < localArrayList.size(); k++)
                    {
                        if (str.equals(localArrayList.get(k)))
                        {
                            // The key is left unset when there is no match. Bundle.getBoolean then
                            // yields false.
                            localBundle.putBoolean("ischecked", true);
                            break;
                        }
                    }
                    // sendToTarget delivers on the handler's thread, so the rows are added there
                    // and not on this worker thread.
                    Message localMessage = this.chooser.handler.obtainMessage(0);
                    localMessage.setData(localBundle);
                    localMessage.sendToTarget();
                }
            }
        }
        // Always returns null. The results travel only through the messages above.
        return null;
    }

    @Override
    protected Integer doInBackground(Integer[] paramArrayOfInteger)
    {
        return loadPictures(paramArrayOfInteger);
    }
}
