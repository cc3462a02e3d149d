/*
 * Opens SkinOnlineMainActivity for the owner's selectedSkin, which loadLocalSkins copies from
 * SkinPreferences. It passes that skin's package name and title under the "packagename" and
 * "catagory" extras.
 */
package com.nd.android.pandahome2.skin;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahome2.skin.online.SkinOnlineMainActivity;

class OnlineClickListener implements View.OnClickListener {

    final LocalSkinManagerActivity owner;

    OnlineClickListener(LocalSkinManagerActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, SkinOnlineMainActivity.class);

        intent.putExtra("packagename", owner.selectedSkin.packageName);
        intent.putExtra("catagory", owner.selectedSkin.title);

        owner.context.startActivity(intent);
    }

}
