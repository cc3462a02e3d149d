/*
 * Applies the detail loaders' results to the activity's views, keyed by message code. Each loader
 * fills activity fields before sending its code, so each case only reads fields that are already
 * set. 1000 shows the icon and 1001 the preview gallery. 2001 and 2000 switch between the loading
 * layout and the content. 2002 and 2003 end the full-description request, and 3000 reveals the
 * intro layout.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DetailHandler extends Handler {
    
    final TodayHotDetailActivity activity;
    
    DetailHandler(TodayHotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1000:
                activity.iconView.setImageBitmap(activity.iconBitmap);
                break;
            case 1001:
                // A new adapter is built from previewBitmaps each time 1001 arrives.
                activity.skinInfo = new DetailImageAdapter(activity, activity, activity.previewBitmaps);
                activity.previewGallery.setAdapter(activity.skinInfo);
                break;
            case 2000:
                activity.updateButton();
                activity.loadingLayout.setVisibility(View.GONE);
                activity.contentScroll.setVisibility(View.VISIBLE);
                activity.setRatingImage(activity.category);
                activity.nameView.setText(activity.title);
                activity.feeView.setText(activity.fee);
                // introView shows the base-info text that DetailDataLoader stored in iconUrl;
                // detailView shows the description it stored in author.
                activity.introView.setText(activity.iconUrl);
                activity.detailView.setText(activity.author);
                break;
            case 2001:
                activity.loadingLayout.setVisibility(View.VISIBLE);
                activity.contentScroll.setVisibility(View.GONE);
                break;
            case 2002:
                activity.detailView.setText(activity.fullDescription);
                activity.allInfoButton.setVisibility(View.GONE);
                break;
            case 2003:
                // On failure the short description stays in place and only the all-info button is
                // hidden.
                activity.allInfoButton.setVisibility(View.GONE);
                break;
            case 3000:
                activity.introLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
