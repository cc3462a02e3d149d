/*
 * Checks the user name and password fields when the login view is tapped. If both are non-blank,
 * it opens a ClickProgressDialog whose ThemeMessageClickListener receives this listener and the
 * two strings. The user name is checked first, so at most one toast appears per tap.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;

class CollectionNoLoginLoginClickListener implements View.OnClickListener {
    /**
     * Package-visible, unlike the other fields; this listener instance is handed to
     * ThemeMessageClickListener.
     */
    final ThemeShopCollectionShowNoLoginActivity activity;
    private final EditText userNameInput;
    private final EditText passwordInput;
    private final Context context;
    CollectionNoLoginLoginClickListener (ThemeShopCollectionShowNoLoginActivity activity, EditText userNameInput, EditText passwordInput, Context context) {
        this.activity = activity;
        this.userNameInput = userNameInput;
        this.passwordInput = passwordInput;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // 登录信息校验
        final String userName = userNameInput.getText().toString();
        // Trimming is used only for the blank test, so whitespace-only input counts as empty,
        // while the untrimmed strings are what get passed on to the login.
        final String password = passwordInput.getText().toString();
        if (userName.trim().equals("")) {
            // 用户名为空
            Toast.makeText(context, R.string.theme_shop_login_user_not_exist,
                    2000).show();
        } else if (password.trim().equals("")) {
            // 密码为空
            Toast.makeText(context, R.string.theme_shop_login_user_password_exist,
                    2000).show();
        } else {
            // 整体信息正确登录
            // 弹出带点击事件的加载界面
            new ClickProgressDialog(context, AppUtil
                    .getAppString(R.string.theme_shop_login_wait_tip),
                    new ThemeMessageClickListener(this, userName, password));
        }
    }
}
