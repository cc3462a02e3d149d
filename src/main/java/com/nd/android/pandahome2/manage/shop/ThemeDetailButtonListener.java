/*
 * Dispatches taps on the theme detail screen by view id to actions on
 * ThemeShopThemeDetailActivity. These cover the comment dialog, sharing a comment or the theme,
 * collecting or removing, switching to the image view, download or apply, digging, and the
 * author's other themes. Several branches report a numbered stat event after acting. The collect
 * and download branches depend on activity state set elsewhere: collected comes from
 * ThemeDetailHandler's message 7, and downloadedThemeId is set when that handler binds a theme.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.launcher.Launcher;
import com.nd.android.pandahome2.PandaSettings;
import com.nd.android.pandahome2.ThemeCommand;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;

class ThemeDetailButtonListener implements View.OnClickListener {
    /**
     * Package-visible because the dialog listeners below are built with this listener rather than
     * with the activity.
     */
    final ThemeShopThemeDetailActivity activity;

    ThemeDetailButtonListener(ThemeShopThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.theme_shop_comment_publish: {
            activity.showDialog(1);
            break;
        }
        case R.id.theme_shop_onekey_share: {
            // 分享到微薄分享的是评论
            activity.sendComment();
            StatReporter.getInstance(activity.context).reportEvent(1010);
            break;

        }
        case R.id.theme_shop_theme_share: {
            // 分享发布的是主题
            activity.shareTheme();
            StatReporter.getInstance(activity.context).reportEvent(1011);
            break;
        }
        // A collected theme goes through a removal confirmation whose OK and cancel listeners both
        // receive this listener. An uncollected theme calls ensureLogin directly, and only that
        // path reports event 1007.
        case R.id.theme_shop_theme_collect: {
            // 注册用户则进行点击收藏，否则弹出登录界面
            if (activity.collected) {
                // 该主题已经收藏，弹出确认对话框
                AlertDialog dialog = new AlertDialog.Builder(activity.context)
                        .setTitle(R.string.theme_shop_collection_remove_dialog_title)
                        .setMessage(R.string.theme_shop_collection_remove_dialog_content)
                        .setPositiveButton(R.string.alert_dialog_ok, new ReloadClickListener(this))
                        .setNegativeButton(R.string.common_button_cancell, new DismissClickListener(this)).create();
                dialog.show();
            } else {
                // 该主题尚未收藏,直接调用收藏接口
                activity.ensureLogin();
                StatReporter.getInstance(activity.context).reportEvent(1007);
            }
            break;
        }
        case R.id.theme_shop_theme_detail_change: {
            // 切换到图片显示
            activity.showLoading();
            break;
        }
        case R.id.theme_shop_theme_download: {
            // A non-null downloadedThemeId means the package is already downloaded, so the button
            // applies the theme instead of downloading it.
            if (activity.downloadedThemeId != null) {
                SharedPreferences p = activity.getSharedPreferences("config", Context.MODE_PRIVATE);
                // The flag in the private "config" preferences defaults to true, so the prompt
                // shows unless it was stored as false. The dialog cannot be cancelled, and the
                // checkbox is passed to both the switch and don't-switch listeners.
                if (p.getBoolean("is_notify_apply_theme", true)) {
                    View dialogView = activity.getLayoutInflater().inflate(R.layout.app_encrypt_show_first_run, null);
                    ((TextView) dialogView.findViewById(R.id.tv_content)).setText(R.string.apply_theme_hint);
                    final CheckBox checkBox = (CheckBox) dialogView.findViewById(R.id.cb_not_notify);
                    new AlertDialog.Builder(activity.context).setTitle(R.string.app_encrypt_app_notify_title).setView(dialogView)
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_switch, new ApplyThemeYesListener(this, checkBox))
                            .setNegativeButton(R.string.common_not_switch,
                                    new ApplyThemeNoListener(this, checkBox)).create()
                            .show();
                } else {
                    // Applying without a prompt sets the theme name and broadcasts it, then sets
                    // the no-restore flag before bringing Launcher up with NEW_TASK and CLEAR_TOP.
                    ThemeCommand.setThemeName(activity.downloadedThemeId);
                    ThemeCommand.broadcastApplyTheme();

                    Intent intent = new Intent();
                    intent.setClass(activity.context, Launcher.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    PandaSettings.getInstance().setNoRestoreFlag(true);
                    activity.startActivity(intent);
                }
            } else {
                // 资源尚未下载,称为下载按钮
                final ThemeDownloadHelper downloadHelper = new ThemeDownloadHelper();
                downloadHelper.download(activity.context, activity.currentTheme);
            }
            break;
        }
        case R.id.theme_shop_theme_detail_dig: {
            activity.digTheme(activity.digView);
            break;
        }
        case R.id.theme_shop_author_other_theme_view: {
            String author2 = activity.currentTheme.getAuthor2();
            // A null or whitespace-only author2 means there is nothing to list, so a toast is
            // shown. Otherwise the main screen opens with the author list type and author2 as
            // "author_name".
            if (author2 == null || author2.trim().equals("")) {
                // 该作者并没有其他主题
                Toast.makeText(activity.context, AppUtil.getAppString(R.string.theme_shop_author_no_exsit), 2000).show();
            } else {
                // 作者关联主题显示
                Intent intent = new Intent(activity, ThemeShopMainActivity.class);
                intent.putExtra("type", ThemeListType.AUTHORTHEME.getCode());
                intent.putExtra("author_name", activity.currentTheme.getAuthor2());
                activity.startActivity(intent);
            }
            break;
        }
        default:
            break;
        }
    }
}
