/*
 * Performs the login: it reads the raw text of both fields, passes it to ThemeProtocol.login, and
 * sends the returned UserRegisterInfo to the detail activity's main handler as message code 5;
 * owner.owner reaches that activity through the login button listener.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.widget.EditText;

class LoginClickListener implements View.OnClickListener {
    final LoginButtonClickListener owner;

    private final EditText passwordEdit;

    private final EditText nameEdit;

    LoginClickListener(LoginButtonClickListener owner, EditText userNameEdit, EditText passwordEdit) {
        this.owner = owner;
        this.nameEdit = userNameEdit;
        this.passwordEdit = passwordEdit;
    }

    @Override
    public void onClick(View v) {
        UserRegisterInfo user = ThemeProtocol.login(nameEdit.getText().toString(), passwordEdit.getText().toString());
        owner.owner.mainHandler.obtainMessage(5, user).sendToTarget();
    }
}
