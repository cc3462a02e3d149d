/*
 * Toggles the launcher click effect. When the effect is 0 (off), it opens ClickEffectDialog so the
 * user can pick one. Otherwise it sets the effect to 0, broadcasts a theme-apply intent with type
 * 1 and shows a toast.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.nd.android.pandahome2.theme.ThemeManager;
import com.nd.android.pandahome2.widget.action.ActionCallback;
import com.nd.android.pandahomepro.R;

class ClickEffectAction implements ActionCallback {
		private Context mContext;
		
		public ClickEffectAction(Context context){
			this.mContext = context;
		}
		
		@Override
		public void trigger() {
			int clickEffect = ThemeManager.getClickEffect(mContext);
			// 0 means no click effect: let the user pick one, otherwise turn it off
			if (clickEffect == 0) {
				Intent intent = new Intent(mContext, ClickEffectDialog.class);
				// NEW_TASK is needed because mContext is not guaranteed to be an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			} else {
				ThemeManager.setClickEffect(mContext, 0);
				// Tells receivers of "nd.panda.theme.apply" that type 1 changed, so they can
				// reapply the theme without the effect.
				mContext.sendBroadcast(new Intent("nd.panda.theme.apply").putExtra("type", 1));
				Toast.makeText(mContext, R.string.click_effect_close, Toast.LENGTH_SHORT).show();
			}
		}

	}
