/*
 * Shows a login form for the collection view and wires its two buttons. The login listener gets
 * the username and password fields and a context, which is the parent activity when this one is
 * embedded and itself otherwise. The register listener gets only this activity.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;

import com.nd.android.pandahomepro.R;

public class ThemeShopCollectionShowNoLoginActivity extends Activity {

    /**
     * Created at field initialization, before onCreate runs, so it exists before any listener can
     * use it.
     */
    Handler handler = new CollectionNoLoginHandler(this);
    private LayoutInflater inflater;
    Context context;
    Activity parentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_shop_collection_no_login_layout);

        context = this;

        parentActivity = getParent();
        inflater = this.getLayoutInflater();

        // getParent returns null when the activity is not embedded in another, so the fallback is
        // this activity.
        Context parentContext = parentActivity == null ? context : parentActivity;
        EditText etName = (EditText) findViewById(R.id.theme_shop_login_username);
        EditText etPassword = (EditText) findViewById(R.id.theme_shop_login_password);

        Button buttonLogin = (Button) findViewById(R.id.theme_shop_login_button);
        buttonLogin.setOnClickListener(new CollectionNoLoginLoginClickListener(this, etName, etPassword, parentContext));

        Button buttonRegister = (Button) findViewById(R.id.theme_shop_register_button);
        buttonRegister.setOnClickListener(new CollectionNoLoginRegisterClickListener(this));
    }

}
