/*
 * Single-instance activity that shows the platform's page views inside one content layout and
 * moves between them by integer page id. createPage maps an id to a view, reusing a cached one for
 * some ids and building a new one for others, then calls prepare. showPage wraps it, pushes the
 * page being left onto a history stack, trims that stack and posts the display step. openHome,
 * bound to the back key, returns to the latest history entry or calls resetPages, which drops
 * every cached page, clears history and finishes the instance registered in ActivityHolder.
 */
package com.nd.commplatform.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.nd.commplatform.Analytics;
import com.nd.commplatform.user.page.BindPageView;
import com.nd.commplatform.user.page.MoneyPageView;
import com.nd.commplatform.user.page.ProfilePageView;
import com.nd.commplatform.util.DeviceUtil;
import com.nd.commplatform.page.account.AccountPageView;
import com.nd.commplatform.page.AlbumPageView;
import com.nd.commplatform.page.BasePageView;
import com.nd.commplatform.page.ChatPageView;
import com.nd.commplatform.page.CouponPageView;
import com.nd.commplatform.page.ExchangePageView;
import com.nd.commplatform.page.FeedbackPageView;
import com.nd.commplatform.page.FriendsPageView;
import com.nd.commplatform.page.GamePageView;
import com.nd.commplatform.page.GiftPageView;
import com.nd.commplatform.page.GroupPageView;
import com.nd.commplatform.page.GuestPageView;
import com.nd.commplatform.page.HelpPageView;
import com.nd.commplatform.page.HomePageView;
import com.nd.commplatform.page.LevelPageView;
import com.nd.commplatform.page.MessagePageView;
import com.nd.commplatform.page.NotifyPageView;
import com.nd.commplatform.page.RankPageView;
import com.nd.commplatform.page.RechargePageView;
import com.nd.commplatform.page.PreAccountPageView;
import com.nd.commplatform.page.RewardPageView;
import com.nd.commplatform.page.SearchPageView;
import com.nd.commplatform.page.SearchResultPageView;
import com.nd.commplatform.page.SettingsPageView;
import com.nd.commplatform.page.ShopPageView;
import com.nd.commplatform.page.TaskPageView;
import com.nd.commplatform.page.TopicPageView;
import com.nd.commplatform.page.TransferPageView;
import com.nd.commplatform.res.ViewIds;
import com.nd.commplatform.res.LayoutIds;
import com.nd.commplatform.common.ActivityHolder;
import com.nd.commplatform.common.AppFlags;

import java.util.Stack;

public class SNSControlCenterActivity extends SNSBaseActivity {
	LinearLayout contentLayout;

	/**
	 * Stack of Integer page ids, oldest at the bottom; it is created only in onCreate for the
	 * registered instance, so navigation relies on that path having run.
	 */
	private Stack history;
	/**
	 * Set on every createPage call, even for an id with no page; openHome compares it with 17 and
	 * 19.
	 */
	private int currentPage;

	/**
	 * Result of the latest createPage, null after an unknown id; showPage checks it to decide
	 * whether to record history and post the display.
	 */
	BasePageView currentFragment = null;

	/**
	 * Ids 1, 3, 4, 5, 8–12, 14, 17, 18, 19, 23 and 25 reuse the cached view when present; 2, 6, 7,
	 * 16, 20, 21, 22, 24, 26, 27, 28, 31, 32 and 44 build a new view every call; 15 depends on an
	 * intent extra; any other id, such as 13 or 29, yields null.
	 */
	private BasePageView createPage(int page) {
		currentPage = page;
		switch (page) {
		case 1:
			if (this.homePage == null) {
				this.homePage = new HomePageView(context);
			}
			currentFragment = homePage;
			break;
		case 2:
			friendsPage = new FriendsPageView(context);

			currentFragment = friendsPage;
			break;
		case 3:
			if (messagePage == null) {
				messagePage = new MessagePageView(context);
			}
			currentFragment = messagePage;
			break;
		case 4:
			if (notifyPage == null) {
				notifyPage = new NotifyPageView(context);
			}
			currentFragment = notifyPage;
			break;
		case 5:
			if (searchPage == null) {
				searchPage = new SearchPageView(context);
			}
			currentFragment = searchPage;
			break;
		case 6:
			gamePage = new RankPageView(context);

			currentFragment = gamePage;
			break;
		case 7:

			rankPage = new GiftPageView(context);

			currentFragment = rankPage;
			break;
		case 8:
			if (giftPage == null) {
				giftPage = new GamePageView(context);
			}
			currentFragment = giftPage;
			break;
		case 9:
			if (albumPage == null) {
				albumPage = new AlbumPageView(context);
			}
			currentFragment = albumPage;
			break;
		case 10:
			if (topicPage == null) {
				topicPage = new TopicPageView(context);
			}
			currentFragment = topicPage;
			break;
		case 11:
			if (chatPage == null) {
				chatPage = new ChatPageView(context);
			}
			currentFragment = chatPage;
			break;
		case 12:
			if (groupPage == null) {
				groupPage = new GroupPageView(context);
			}
			currentFragment = groupPage;
			break;
		case 14:
			if (guestPage == null) {
				guestPage = new GuestPageView(context);
			}
			currentFragment = guestPage;
			break;
		case 15:
			// the extra decides whether the page is rebuilt; it is consumed here
			String key = new StringBuilder(String.valueOf(
					PreAccountPageView.class.getName())).append(
					"_getPreAccount").toString();
			// The default true means a missing extra rebuilds the page; only an explicit false
			// with a cached page reuses it, and once the extra is removed the next call falls back
			// to true and rebuilds.
			boolean clear = getIntent().getBooleanExtra(key, true);
			getIntent().removeExtra(key);
			if ((clear) || (this.preAccountPage == null)) {
				this.preAccountPage = new PreAccountPageView(context);
			}
			currentFragment = this.preAccountPage;
			break;
		case 16:

			feedbackPage = new FeedbackPageView(context);

			currentFragment = feedbackPage;
			break;
		case 17:
			if (shopPage == null) {
				shopPage = new ShopPageView(context);
			}
			currentFragment = shopPage;
			break;
		case 18:
			if (levelPage == null) {
				levelPage = new LevelPageView(context);
			}
	
			currentFragment = levelPage;
			break;
		case 19:
			if (taskPage == null) {
				taskPage = new TaskPageView(context);
			}
	
			currentFragment = taskPage;
			break;
		case 20:
			rewardPage = new RewardPageView(context);
	
			currentFragment = rewardPage;

			break;
		case 21:
			rechargePage = new RechargePageView(context);
	
			currentFragment = rechargePage;
			break;
		case 22:
			exchangePage = new ExchangePageView(context);
	
			currentFragment = exchangePage;
			break;
		case 23:
			if (this.helpPage == null)
				this.helpPage = new HelpPageView(context);
	
			currentFragment = this.helpPage;
			break;
		case 24:
			couponPage = new CouponPageView(context);
	
			currentFragment = couponPage;
			break;
		case 25:
			if (searchResultPage == null) {
				searchResultPage = new SearchResultPageView(context);
			}
	
			currentFragment = searchResultPage;
			break;
		case 26:
			moneyPage = new TransferPageView(context);
	
			currentFragment = moneyPage;
			break;
		case 27:
			settingsPage = new SettingsPageView(context);
			currentFragment = settingsPage;
			break;
		case 28:
			profilePage = new ProfilePageView(context);
			currentFragment = profilePage;
			break;
		case 31:
			bindPage = new MoneyPageView(context);
			currentFragment = bindPage;
			break;
		case 32:
			// Checked before the rebuild, so onFirstShow runs only when no BindPageView existed
			// yet: the first time after start or after resetPages nulls the field.
			boolean first = loginPage == null;
			loginPage = new BindPageView(context);

			currentFragment = loginPage;
			if (first) {
				loginPage.onFirstShow();
			}
			break;
		case 44:
			accountPage = new AccountPageView(context);
			currentFragment = accountPage;
			break;
		default:
			currentFragment = null;
		}

		if (currentFragment != null) {
			// Reused pages are prepared again as well, so prepare runs on every show.
			currentFragment.prepare();
		}
		return currentFragment;
	}

	@Override
	public final void openHome() {


		hideKeyboard();
		if ((this.history != null) && (!this.history.isEmpty())) {
			// firstElement is the bottom of the stack, the oldest page recorded.
			int firstPage = ((Integer) this.history.firstElement())
					.intValue();
			boolean show = true;

			// With 8 as the oldest entry and 17 or 19 current, back closes everything instead of
			// stepping; with 32 oldest and 17 or 19 current it jumps straight to 32.
			if ((firstPage == 8)
					&& ((this.currentPage == 17) || (this.currentPage == 19))) {
				resetPages();
				show = false;
			} else if ((firstPage == 32)
					&& ((this.currentPage == 17) || (this.currentPage == 19))) {
				showPage(-1, firstPage);
				show = false;
			}

			if (show) {
				int lastPage = ((Integer) this.history.lastElement())
						.intValue();
				// Otherwise the newest entry is shown and showPage pops it: history [1, 3] goes to
				// page 3 and leaves [1].
				showPage(-1, lastPage);
			}
		} else {
			// With no history, back closes the control center.
			resetPages();
		}
	}

	@Override
	public final void openPage(int page) {

		// Passing -1 as the previous page means nothing is pushed onto history.
		showPage(-1, page);
	}

	@Override
	public final void showPage(int previousPage, int page) {

		hideKeyboard();

		createPage(page);

		// Leaving 32 for 11 with the account page enabled swaps the result for page 44, so
		// currentFragment and currentPage become 44 while history trimming still uses 11.
		if ((previousPage == 32) && (page == 11)
				&& (DeviceUtil.isAccountPageEnabled(this.context))) {

			createPage(44);
		}

		if (currentFragment != null) {

			if (previousPage != -1) {
				history.push(Integer.valueOf(previousPage));
			}

			// Pops from the top until the target id is gone, cutting history back past its earlier
			// entry: [1, 3, 5] with showPage(7, 3) pushes 7, then pops 7, 5 and 3, leaving [1].
			while ((this.history.contains(Integer.valueOf(page)))
					&& (!this.history.empty())) {
				this.history.pop();
			}

			// The display step is queued on the layout's UI thread, so it runs after this call
			// returns and after any swap to page 44.
			this.contentLayout.post(new ShowPageRunnable(this));
		}
	}

	@Override
	public final void resetPages() {

		hideKeyboard();

		// Nulling every slot forces createPage to build fresh views next time.
		this.homePage = null;
		this.friendsPage = null;
		this.messagePage = null;
		this.notifyPage = null;
		this.searchPage = null;
		this.gamePage = null;
		this.rankPage = null;
		this.giftPage = null;
		this.albumPage = null;
		this.topicPage = null;
		this.chatPage = null;
		this.groupPage = null;
		this.blogPage = null;
		this.guestPage = null;
		this.preAccountPage = null;
		this.feedbackPage = null;
		this.shopPage = null;
		this.helpPage = null;
		this.levelPage = null;
		this.taskPage = null;
		this.rewardPage = null;
		this.rechargePage = null;
		this.exchangePage = null;
		this.couponPage = null;
		this.searchResultPage = null;
		this.moneyPage = null;
		this.settingsPage = null;
		this.accountPage = null;
		this.loginPage = null;
		this.profilePage = null;
		this.bindPage = null;

		this.history.clear();

		// Finishes the registered instance and clears the static slot so a later onCreate can
		// register itself; Analytics code 2 follows only when AppFlags.statEnabled is set.
		ActivityHolder.controlCenter.finish();
		ActivityHolder.controlCenter = null;

		if (AppFlags.statEnabled) {
			Analytics.report(2,
					AppFlags.statParam);
		}
	}

	public final void hideKeyboard() {

		// "input_method" is the InputMethodManager service name; the first child's window token is
		// used, and nothing happens when the layout is missing or empty.
		InputMethodManager lInputMethodManager = (InputMethodManager) getSystemService("input_method");

		if ((this.contentLayout != null)
				&& (this.contentLayout.getChildCount() > 0)) {
			lInputMethodManager.hideSoftInputFromWindow(this.contentLayout
					.getChildAt(0).getWindowToken(), 0);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The layout is set before the single-instance check, so a duplicate inflates it and then
		// finishes with history and contentLayout left null.
		setContentView(LayoutIds.controlCenter);

		// only one control center may be open at a time
		if (ActivityHolder.controlCenter != null) {
			finish();
		} else {
			ActivityHolder.controlCenter = this;

			this.context = this;

			this.contentLayout = ((LinearLayout) findViewById(ViewIds.contentLayout));

			this.history = new Stack();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				// Back is routed to the registered instance rather than this one, any exception is
				// printed and swallowed, and flag stays false for back.
				ActivityHolder.controlCenter.openHome();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;
	}

}
