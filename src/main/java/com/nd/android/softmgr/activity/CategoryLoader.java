/*
 * Runnable that fetches the category list from a region-dependent URL, puts an "all software"
 * entry at its head, and then sends code 10002, which SoftLibHandler answers by showing either the
 * list or the empty view.
 */
package com.nd.android.softmgr.activity;

import com.nd.android.pandahomepro.R;
import com.nd.android.softmgr.util.FormatUtils;

class CategoryLoader implements Runnable {
    final SoftMgrSoftLibActivity activity;

    CategoryLoader(SoftMgrSoftLibActivity _activity) {
        activity = _activity;
    }

    public void run() {
        String url = "";
        if (FormatUtils.isChinese()) {
            url = activity.categoryUrl;
        }
        else {
            // 如果非中国区，采用备用访问地址
            url = activity.categoryBackupUrl;
        }
        try {
            activity.typeList = SoftMgrUtil.fetchCategories(url);
            AppInfoBean bean = new AppInfoBean();
            // The name carries the sort id that CategorySelectListener parses, so "0" becomes sort
            // 0; the version field carries the label text instead.
            bean.setName("0");
            bean.setVersion(activity.getString(R.string.soft_mgr_all_soft));
            if (activity.typeList != null && activity.typeList.size() > 0) {
                activity.typeList.add(0, bean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent even when the fetch throws, so the 10002 branch still hides the category loading
        // view.
        activity.sendMessage(10002);
    }
}
