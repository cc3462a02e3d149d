/*
 * Applies results posted by the detail screen's loaders and listeners on the handler's thread.
 * Code 1 binds a theme and starts the image, comment and similar-theme loads. 2 shows comments,
 * and 3 appends one similar theme to the gallery. 4 hides the wait layout and refreshes images,
 * and 5 stores a login result. 6 starts Weibo authorization, and 7 updates the collect button.
 * These codes must match the senders, such as ThemeDetailCommentsLoader (2) and
 * ThemeDetailCollectionCheckTask (7).
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahome2.model.ThemeBase;
import com.nd.android.pandahome2.model.ThemeItem;
import com.nd.android.pandahome2.weibo.WeiBoLoginActivity;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppContext;
import com.nd.android.util.AppUtil;

class ThemeDetailHandler extends Handler {
    private final ThemeShopThemeDetailActivity activity;

    ThemeDetailHandler(ThemeShopThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // 读取主题显示列表主题
        case 1: {
            ThemeItem theme = (ThemeItem) msg.obj;
            // A null theme returns at once, which also skips the super.handleMessage call at the
            // end.
            if (theme != null) {
                AppContext.getInstance().currentTheme = theme;
                if (theme != null) {
                    String url = theme.getSourceUrl();
                    activity.loadThemeImages(url);
                }
                // 显示主题
                activity.currentTheme = theme;
                // ThemeDetailButtonListener's download button reads this id to choose between
                // applying and downloading.
                activity.downloadedThemeId = activity.queryThemeIdFromDownloadLog(activity.currentTheme.getId());

                activity.bindTheme(theme);
                // 主题评论
                if (AppUtil.isChineseLocale()) {
                    activity.loadCommentPage(true);
                }
                // 同类主题显示
                activity.reloadSameThemes(theme.getPreviewUrl(), theme.getId());
            } else {
                return;
            }
            break;
        }
        case 2:
            activity.showComments(msg);
            break;
        case 3: {
            ThemeBase theme = (ThemeBase) msg.obj;
            SameThemeAdapter sameadapter = (SameThemeAdapter) activity.sameAuthorGallery.getAdapter();
            sameadapter.addItem(theme);
            sameadapter.notifyDataSetChanged();
            // The gallery is recentred after each added item; for example, 5 items select index 2.
            activity.sameAuthorGallery.setSelection(sameadapter.getCount() / 2);
            break;
        }
        case 4:
            activity.largeImageWaitLayout.setVisibility(View.GONE);
            activity.refreshImageGallery();
            break;
        case 5:
            // 异步登录结果
            UserRegisterInfo registerInfo = (UserRegisterInfo) msg.obj;
            if (registerInfo == null) {
                // A null result means the login failed. On success only the session is saved, and
                // unlike CollectionNoLoginHandler no screen is opened.
                Toast.makeText(activity.context, R.string.theme_shop_login_faile_tip, 2000).show();
            } else {
                UserSessionManager.getInstance().saveUserInfo(registerInfo);
            }
            break;
        case 6:
            // 微博授权
            activity.progressDialog.dismiss();
            Toast.makeText(activity.context, activity.getString(R.string.weibo_auth_tip), Toast.LENGTH_SHORT).show();
            Intent authoIntent = new Intent(activity.context, WeiBoLoginActivity.class);
            authoIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 1000 lets the activity recognise the Weibo login result when it comes
            // back.
            activity.startActivityForResult(authoIntent, 1000);
            break;
        case 7:
            // 处理收藏异步更新回调
            Object[] data = (Object[]) msg.obj;
            // Unboxes the Boolean from ThemeDetailCollectionCheckTask's payload;
            // ThemeDetailButtonListener reads this flag to choose between removing and collecting.
            activity.collected = (Boolean) data[0];
            // 根据结果改变是否收藏按钮
            if (activity.collected) {
                activity.collectView.setText(R.string.theme_shop_collection_remove);
            } else {
                activity.collectView.setText(R.string.theme_shop_store_tip);
            }
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
