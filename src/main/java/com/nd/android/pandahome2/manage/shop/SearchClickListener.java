/*
 * Search button handler. A blank keyword hides the result area, clears the search container and
 * shows a toast; any other keyword is trimmed with trimKeyword, the results are shown, and the
 * keyboard is hidden.
 */
package com.nd.android.pandahome2.manage.shop;

import android.view.View;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.CommonUtil;

class SearchClickListener implements View.OnClickListener {
    final ThemeShopSearchActivity owner;

    SearchClickListener(ThemeShopSearchActivity owner) {
        this.owner = owner;

    }

    @Override
    public void onClick(View v) {
        // The raw text goes into owner.keyword before the check, so even a blank entry replaces
        // the previous keyword.
        owner.keyword = owner.keywordInput.getText().toString();
        if (owner.keyword.trim().equals("")) {
            owner.resultContainer.setVisibility(View.GONE);
            owner.searchContainer.removeAllViews();
            Toast.makeText(owner.context, R.string.theme_shop_search_no_keyword, 2000).show();
        } else {
            owner.keyword = owner.keywordInput.getText().toString();
            owner.showSearchResult(owner.trimKeyword(owner.keyword));
            CommonUtil.hideKeyboard(owner.context, owner.keywordInput);
        }
    }

}
