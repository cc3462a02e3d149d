/*
 * Applies the detail screen's results on the handler's thread. 10001 fills in the texts once
 * details are loaded, 10002 shows the no-connection panel with a refresh button, and 10003 sets
 * the icon. 10004 hides the preview spinner and shows the preview if one loaded, and 10005 shows
 * the intro text or reveals the all-info button.
 */
package com.nd.android.softmgr.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

/**
 * UI更新显示处理
 */
class DetailMessageHandler extends Handler {
    final SoftMgrDetailActivity activity;
    
    DetailMessageHandler(SoftMgrDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
    	switch (msg.what) {
    	case 10001 :
    		activity.loadingLayout.setVisibility(View.GONE);
    		String desc = activity.getString(R.string.soft_mgr_detail_base);
    		
    		// Each null field becomes a default so that replace never gets a null, and the size
    		// shows 0B whenever the task id is null.
    		String detailInfo = activity.item.getDetailInfo() == null ? "" : activity.item.getDetailInfo();
    		String size = activity.item.getTaskId() == null ? "0B" : activity.item.getSizeText();
    		String channel = activity.item.getChannel() == null ? "" : activity.item.getChannel();
    		String count = activity.item.getCacheDir() == null ? "0" : activity.item.getCacheDir();
    		String intro = activity.item.getDescription() == null ? "" : activity.item.getDescription();
    		
    		// Fills the placeholders {0} to {4} in the template; for example, a template "Size:
    		// {1}" with a size text of 2MB gives "Size: 2MB", and placeholders the template lacks
    		// are simply skipped.
    		desc = desc.replace("{0}", detailInfo).replace("{1}", size)
    							 .replace("{2}", channel).replace("{3}", count)
    							 .replace("{4}", intro);
    		
    		activity.introMainView.setText(desc);
    		String extra = activity.item.getExtraData() == null ? "" : activity.item.getExtraData();
    		activity.introDetailView.setText(Html.fromHtml(extra));
    		activity.allIntroLayout.setVisibility(View.VISIBLE);
    		activity.allInfoButton.setOnClickListener(new DescriptionToggleListener(activity));
    		//显示内容界面
    		activity.contentScroll.setVisibility(View.VISIBLE);
    		//加载预览图
    		activity.showPreImageLoading();
    		break;
			case 10002:
				activity.loadingLayout.setVisibility(View.GONE);
				activity.noDataLayout.setVisibility(View.VISIBLE);
	    	TextView tv = (TextView)activity.noDataLayout.findViewById(R.id.tv_nodata_error);
	    	Button btn = (Button)activity.noDataLayout.findViewById(R.id.btn_nodata_reflash);
	    	tv.setText(R.string.common_no_connection);
	    	btn.setOnClickListener(new DetailActionListener(activity));
				break;
			case 10003:
				activity.iconView.setImageBitmap(activity.item.getIcon());
				break;
			case 10004:
				activity.preImageLoadingLayout.setVisibility(View.GONE);
				// previewBitmap stays null when loading failed, so the image view is then left
				// unchanged.
				if(activity.previewBitmap != null){
					activity.previewImage.setImageBitmap(activity.previewBitmap);
				}
				break;
			case 10005:
				activity.allIntroLoadingLayout.setVisibility(View.GONE);
				String info = (String) msg.obj;
				// A null obj leaves the detail text alone and shows the all-info button instead.
				if(info != null){
					activity.introDetailView.setText(info);
				}else{
					activity.allInfoButton.setVisibility(View.VISIBLE);
				}
				break;
    	}
    }
    
    }
