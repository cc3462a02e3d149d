/*
 * Handles login results posted to the no-login collection screen. Message code 1 carries either a
 * UserRegisterInfo or null: null shows a failure toast, otherwise the session is saved and the
 * theme shop main screen opens on the collection list. Every other code goes straight to the base
 * Handler.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;

class CollectionNoLoginHandler extends Handler {
    private final ThemeShopCollectionShowNoLoginActivity activity;

    CollectionNoLoginHandler(ThemeShopCollectionShowNoLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // 登录
            UserRegisterInfo registerInfo = (UserRegisterInfo) msg.obj;
            // Toasts and the new intent use parentActivity when it is set, and otherwise the
            // activity's own context.
            Context context = activity.parentActivity == null ? activity.context : activity.parentActivity;
            if (registerInfo == null) {
                // 登录出错
                Toast.makeText(context, R.string.theme_shop_login_faile_tip, 2000).show();
            } else {
                // 登录成功
                UserSessionManager.getInstance().saveUserInfo(registerInfo);
                Intent intent = new Intent(context, ThemeShopMainActivity.class);
                intent.putExtra("type", ThemeListType.COLLECTIONTHEME.getCode());
                activity.startActivity(intent);
            }
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
}
