/*
 * Publish button handler for the comment dialog. It rejects text that is blank or equal to the
 * hint string; otherwise it packs the user name, the theme key, the text and the rating into a
 * ThemeInfo and passes it to digComment on the detail activity.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.CommonUtil;

class PublishCommentDialogListener implements DialogInterface.OnClickListener {
    final ThemeShopThemeDetailActivity owner;

    private final EditText commentEdit;

    private final RatingBar ratingBar;

    PublishCommentDialogListener(ThemeShopThemeDetailActivity owner, RatingBar ratingBar, EditText commentEdit) {
        this.owner = owner;
        this.ratingBar = ratingBar;
        this.commentEdit = commentEdit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        float rate = ratingBar.getRating();
        String dexp = commentEdit.getText().toString().trim();
        // The hint comparison means that text left unchanged from the hint is treated the same as
        // an empty comment and shows the no-comment toast.
        if (dexp == null || dexp.trim().equals("") || dexp.trim().equals(CommonUtil.getString(R.string.theme_shop_comment_detail_tip))) {
            Toast.makeText(owner.context, R.string.theme_shop_publish_comment_no_tip, 2000).show();
        } else {
            ThemeInfo info = new ThemeInfo();
            // The user name is set only when the session holds a user; otherwise the ThemeInfo
            // goes out without one.
            UserRegisterInfo user = UserSessionManager.getInstance().getUserInfo();
            if (user != null) {
                info.setUserName(user.getExtraInfo());
            }
            info.setVersion(owner.currentTheme.getSize()); // the theme's comment key (commenturl)
            info.setDescription(dexp);
            // The rating is stored as its float string; for example, 3.5 stars becomes "3.5" and 4
            // stars becomes "4.0".
            info.setPrice(String.valueOf(rate));
            owner.digComment(info);
        }
    }

}
