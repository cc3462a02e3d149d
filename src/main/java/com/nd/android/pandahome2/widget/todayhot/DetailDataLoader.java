/*
 * Loads the detail record for one item and copies its fields into the activity. It sends 2001
 * before loading and 2000 once every field is set, and 3000 in between when the description is cut
 * short. The intent extras supply the detail source, the action type and the market value; the
 * first JSON item parsed from that source supplies the rest. Several activity fields hold data
 * other than their names suggest: shareUrl holds the version name and iconUrl holds the formatted
 * base-info text, and DetailHandler reads them under those names.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.os.Bundle;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.JsonParser;
import com.nd.android.util.StringUtils;

import java.util.Vector;

class DetailDataLoader implements Runnable {
    
    final TodayHotDetailActivity activity;

    DetailDataLoader(TodayHotDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiHandler.sendEmptyMessage(2001);
        Bundle extras = activity.getIntent().getExtras();
        if (extras != null) {
            activity.skinName = extras.getString("detailurl");
            activity.type = extras.getString("actionId");
            activity.packageName = extras.getString("marketUrl");
        }

        JsonParser onePlatfotm = TodayHotDetailActivity.parseFirstItem(activity.skinName);
        activity.themeId = onePlatfotm.getString("id", null);
        activity.title = onePlatfotm.getString("name", null); // 名称
        activity.size = onePlatfotm.getString("size", null); // 大小
        // The raw size is multiplied by 1000 before formatting, so "512" becomes 512000, which is
        // passed to formatSize with the second argument 2.
        activity.size = StringUtils.formatSize(Long.parseLong(activity.size) * 1000, 2);
        activity.category = onePlatfotm.getString("star", null); // 星级
        activity.shareUrl = onePlatfotm.getString("versionname", null); // 版本号
        // A missing or empty version name falls back to "1.0.0".
        if (activity.shareUrl == null || activity.shareUrl.equals("")) {
            activity.shareUrl = "1.0.0";
        }

        activity.screenshotUrl = onePlatfotm.getString("uploadtime", null); // 上传时间
        // Every T is replaced with a space, so a timestamp with a T between date and time is shown
        // with a space instead.
        if (activity.screenshotUrl.indexOf("T") != -1) {
            activity.screenshotUrl = activity.screenshotUrl.replaceAll("T", " ");
        }

        activity.version = onePlatfotm.getString("iconurl", null); // 图标地址
        activity.downloadUrl = onePlatfotm.getString("downloadurl", null); // 下载地址
        // When the price is absent, it defaults to the localized free label.
        activity.fee = onePlatfotm.getString("price", activity.getString(R.string.dynamic_wallpaper_free));
        activity.previewUrl = onePlatfotm.getString("desclength", null); // 简介长度
        activity.author = onePlatfotm.getString("desc", ""); // 简介
        // desclength is compared with the length of the desc text received. For example, 500
        // against a 120-character desc sends 3000, which reveals the intro layout.
        if (Integer.parseInt(activity.previewUrl) > activity.author.length()) {
            activity.uiHandler.sendEmptyMessage(3000);
        }

        // This check runs after the length comparison, so the placeholder text never affects
        // whether 3000 is sent.
        if (activity.author == null || activity.author.equals("")) {
            activity.author = activity.getString(R.string.click_effect_controller_empty);
        }

        // Each preview list entry adds its value string to previewUrls, in list order;
        // DetailPreviewImagesLoader later reads this array.
        JsonParser platObj = onePlatfotm.getObject("preview"); // 图集
        Vector<JsonParser> vector = platObj.getList();
        activity.previewUrls = new String[vector.size()];
        for (int i = 0; i < vector.size(); i++) {
            activity.previewUrls[i] = vector.get(i).getValue();
        }

        // The placeholders {0}, {1} and {2} take the version name, the formatted size and the
        // upload time. The result goes into iconUrl, which the 2000 case shows in introView.
        String baseInfo = activity.getString(R.string.todayhot_detail_base);
        activity.iconUrl = baseInfo.replace("{0}", activity.shareUrl).replace("{1}", activity.size).replace("{2}",
                activity.screenshotUrl);
        activity.uiHandler.sendEmptyMessage(2000);
    }
}
