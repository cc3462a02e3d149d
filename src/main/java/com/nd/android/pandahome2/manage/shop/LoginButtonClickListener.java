/*
 * Login button handler for the theme detail screen. It checks that both fields are filled in and,
 * if so, starts the login through a ClickProgressDialog that is given a LoginClickListener.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.CommonUtil;
import com.nd.android.util.ClickProgressDialog;

class LoginButtonClickListener implements View.OnClickListener {
    final ThemeShopThemeDetailActivity owner;

    private final EditText userNameEdit;

    private final EditText passwordEdit;

    LoginButtonClickListener(ThemeShopThemeDetailActivity owner, EditText userNameEdit, EditText passwordEdit) {
        this.owner = owner;
        this.userNameEdit = userNameEdit;
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void onClick(View v) {
        // The checks below test trimmed text, so a name made only of spaces counts as empty;
        // LoginClickListener later reads the untrimmed text from the same fields.
        String userName = userNameEdit.getText().toString();
        String password = passwordEdit.getText().toString();
        // The user name is checked first, so when both fields are empty only the user-name toast
        // appears.
        if (userName.trim().equals("")) {// 用户名为空
            Toast.makeText(owner.context, R.string.theme_shop_login_user_not_exist, 2000).show();
        } else if (password.trim().equals("")) {// 密码为空
            Toast.makeText(owner.context, R.string.theme_shop_login_user_password_exist, 2000).show();
        } else {
            // The login runs inside a ClickProgressDialog, which shows the wait text while the
            // listener below does the work.
            new ClickProgressDialog(owner.context, CommonUtil.getString(
                    R.string.theme_shop_login_wait_tip), new LoginClickListener(this, userNameEdit, passwordEdit));
        }
    }

}
