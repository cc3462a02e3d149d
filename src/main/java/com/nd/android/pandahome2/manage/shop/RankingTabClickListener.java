/*
 * Opens the theme shop list in ranking mode. The intent carries the RANKING list code, the
 * activity's current first type as an ordinal, and a period index chosen by the clicked view.
 */
package com.nd.android.pandahome2.manage.shop;

import android.content.Intent;
import android.view.View;

import com.nd.android.pandahomepro.R;

class RankingTabClickListener implements View.OnClickListener   {
	final ThemeShopRankingThemeTabMainActivity activity;
	
	RankingTabClickListener(ThemeShopRankingThemeTabMainActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context,ThemeShopMainActivity.class);
		intent.putExtra("type",ThemeListType.RANKING.getCode());
		intent.putExtra("ranking_theme_first_type",activity.getCurrentFirstType().getOrdinal());
		
		// A view whose id matches none of the three cases leaves out "ranking_theme_second_type",
		// so the started screen gets no period extra.
		switch(v.getId())  {
		case R.id.ranking_theme_weekly:  {
			intent.putExtra("ranking_theme_second_type",RankingPeriod.WEEKLY.getIndex());
			break;
		}
		case R.id.ranking_theme_monthly:  {
			intent.putExtra("ranking_theme_second_type",RankingPeriod.MONTHLY.getIndex());
			break;
		}
		case R.id.ranking_theme_total:  {
			intent.putExtra("ranking_theme_second_type",RankingPeriod.TOTAL.getIndex());
			break;
		}
		}

		activity.context.startActivity(intent);
	}
}
