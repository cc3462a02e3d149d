/*
 * Applies upgrade-screen results on the handler's thread. 10001 shows either the list or a
 * no-upgrade panel, and after either branch the header count is set, so 3 items turn {0} into 3.
 * 10003 shows the no-connection panel, and 10000 redraws the rows after icon or status changes.
 */
package com.nd.android.softmgr.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nd.android.pandahomepro.R;

/**
 * UI更新显示处理
 */
class UpgradeMessageHandler extends Handler {
		final SoftMgrUpgradeActivity activity;
    
    UpgradeMessageHandler(SoftMgrUpgradeActivity activity) {
        this.activity = activity;
    }
    
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				//检查成功
				case 10001:
					// 隐藏加载中的提示
					activity.loadingLayout.setVisibility(View.GONE);
					// With an empty list, both action buttons are disabled because there is
					// nothing to act on.
					if (activity.softList == null || activity.softList.size() == 0) {
						activity.upgradeListView.setVisibility(View.GONE);
						activity.nodataMainText.setText(activity.getString(R.string.soft_mgr_no_upgrade));
						// A check that succeeded clears the error text an earlier failed one left.
						activity.nodataErrorText.setText("");
						activity.noDataLayout.setVisibility(View.VISIBLE);
						// 没有需升级的程序时禁用按钮
						activity.updateChoiceButton.setEnabled(false);
						activity.noNotifyButton.setEnabled(false);
					} else {
						activity.noDataLayout.setVisibility(View.GONE);
						// 显示列表
						activity.upgradeListView.setVisibility(View.VISIBLE);
						// 将ListView的Adapter设置好
						if (activity.adapter == null || activity.upgradeListView.getAdapter() == null) {
							activity.adapter = new UpgradeListAdapter(activity, activity.context, activity.softList);
							activity.upgradeListView.setAdapter(activity.adapter);
							// 设置响应
							activity.upgradeListView.setOnItemClickListener(new UpgradeItemClickListener(activity,
									activity.softList,activity.messageHandler));
						} else {// 显示变化
							activity.adapter.notifyDataSetChanged();
						}
						// 有需升级的程序时使能按钮
						activity.updateChoiceButton.setEnabled(true);
						activity.noNotifyButton.setEnabled(true);
					}
          //顶部显示需要更新的应用数量
					activity.overviewText.setText(activity.getString(R.string.soft_mgr_notify_tip).replace("{0}",
									activity.softList.size() + ""));
					break;
				case 10003:
					activity.loadingLayout.setVisibility(View.GONE);
					activity.noDataLayout.setVisibility(View.VISIBLE);
					activity.upgradeListView.setVisibility(View.GONE);
					activity.nodataMainText.setText(activity.getString(R.string.common_no_data));
					// Unlike 10001, this sets an error text, which a later successful check
					// clears.
					activity.nodataErrorText.setText(R.string.common_no_connection);
					// 禁用按钮
					activity.updateChoiceButton.setEnabled(false);
					activity.noNotifyButton.setEnabled(false);
					break;
				case 10000:
					activity.loadingLayout.setVisibility(View.GONE);
					// adapter stays null until the first 10001 success, so icon notices that
					// arrive earlier only hide the loading view.
					if(activity.adapter != null){
						activity.adapter.notifyDataSetChanged();
					}
					break;
			}
		}
	}
