/*
 * Abstract activity base that holds one field per page view of the platform's screens, plus a
 * Context. It declares the navigation a concrete activity must supply: opening home, opening a
 * page, showing a page after another, and resetting everything. It has no logic of its own, since
 * onCreate only defers to Activity. Subclasses fill the page fields lazily and null them to drop
 * cached pages. Several field names differ from the type they hold, so go by the declared type.
 */
package com.nd.commplatform.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.nd.commplatform.user.page.BindPageView;
import com.nd.commplatform.user.page.MoneyPageView;
import com.nd.commplatform.user.page.ProfilePageView;
import com.nd.commplatform.page.account.AccountPageView;
import com.nd.commplatform.page.AlbumPageView;
import com.nd.commplatform.page.GamePageView;
import com.nd.commplatform.page.GroupPageView;
import com.nd.commplatform.page.HelpPageView;
import com.nd.commplatform.page.FriendsPageView;
import com.nd.commplatform.page.FeedbackPageView;
import com.nd.commplatform.page.TopicPageView;
import com.nd.commplatform.page.RewardPageView;
import com.nd.commplatform.page.MessagePageView;
import com.nd.commplatform.page.NotifyPageView;
import com.nd.commplatform.page.ChatPageView;
import com.nd.commplatform.page.TransferPageView;
import com.nd.commplatform.page.TaskPageView;
import com.nd.commplatform.page.GiftPageView;
import com.nd.commplatform.page.ExchangePageView;
import com.nd.commplatform.page.RankPageView;
import com.nd.commplatform.page.PreAccountPageView;
import com.nd.commplatform.page.HomePageView;
import com.nd.commplatform.page.RechargePageView;
import com.nd.commplatform.page.SettingsPageView;
import com.nd.commplatform.page.ShopPageView;
import com.nd.commplatform.page.LevelPageView;
import com.nd.commplatform.page.SearchPageView;
import com.nd.commplatform.page.SearchResultPageView;
import com.nd.commplatform.page.CouponPageView;
import com.nd.commplatform.page.BlogPageView;
import com.nd.commplatform.page.GuestPageView;

public abstract class SNSBaseActivity extends Activity {
	/**
	 * Public and left unset here; SNSControlCenterActivity assigns it in onCreate and builds every
	 * page view with it.
	 */
	public Context context;
	protected HomePageView homePage;
	protected FriendsPageView friendsPage;
	protected MessagePageView messagePage;
	protected NotifyPageView notifyPage;
	protected SearchPageView searchPage;
	/**
	 * Holds a RankPageView despite the name gamePage; rankPage holds a GiftPageView and giftPage a
	 * GamePageView, so wire pages by type, not by name.
	 */
	protected RankPageView gamePage;
	protected GiftPageView rankPage;
	protected GamePageView giftPage;
	protected AlbumPageView albumPage;
	protected TopicPageView topicPage;
	protected ChatPageView chatPage;
	protected GroupPageView groupPage;
	protected BlogPageView blogPage;
	protected GuestPageView guestPage;
	protected PreAccountPageView preAccountPage;
	protected FeedbackPageView feedbackPage;
	protected ShopPageView shopPage;
	protected HelpPageView helpPage;
	protected LevelPageView levelPage;
	protected TaskPageView taskPage;
	protected RewardPageView rewardPage;
	protected RechargePageView rechargePage;
	protected ExchangePageView exchangePage;
	protected CouponPageView couponPage;
	protected SearchResultPageView searchResultPage;
	/**
	 * Likewise moneyPage holds a TransferPageView, loginPage a BindPageView and bindPage a
	 * MoneyPageView.
	 */
	protected TransferPageView moneyPage;
	protected SettingsPageView settingsPage;
	protected AccountPageView accountPage;
	protected BindPageView loginPage;
	protected ProfilePageView profilePage;
	protected MoneyPageView bindPage;

	public abstract void openHome();

	/**
	 * The first argument is the page being left, which the implementation records in history, or
	 * -1 to record nothing.
	 */
	public abstract void showPage(int currentPage, int page);

	public abstract void openPage(int page);

	/**
	 * The implementation drops every cached page, clears history and closes the hosting activity.
	 */
	public abstract void resetPages();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
