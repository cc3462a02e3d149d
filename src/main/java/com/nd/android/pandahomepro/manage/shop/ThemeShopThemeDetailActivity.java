/*
 * Shows the detail screen of one shop theme, filling its views from a PaymentInfo in themeInfo and
 * offering dig, comment, collect, share and download or apply actions. On start it checks the
 * local download log to see whether the theme is already stored, then loads the detail through a
 * BackgroundTask, while galleries, comments and related themes are driven by adapters, listeners
 * and worker tasks. The click listeners and tasks get the activity itself, and the static helpers
 * here take it as their first argument and work on its package-visible fields. Results from the
 * worker threads shown here return to the UI through updateHandler. themeInfo must be set before
 * the comment dialog, dig, collect, share or Weibo code runs, since each of them reads it.
 */
package com.nd.android.pandahomepro.manage.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahomepro.R;
import com.nd.android.pandahomepro.db.DownloadLogDatabase;
import com.nd.android.pandahomepro.manage.SearchResult;
import com.nd.android.pandahomepro.manage.account.AccountInfo;
import com.nd.android.pandahomepro.manage.account.AccountManager;
import com.nd.android.pandahomepro.model.PaymentInfo;
import com.nd.android.pandahomepro.weibo.OAuthToken;
import com.nd.android.pandahomepro.weibo.WeiBoLoginActivity;
import com.nd.android.pandahomepro.weibo.WeiBoManager;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.BackgroundTask;
import com.nd.android.util.DeviceUtil;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

public class ThemeShopThemeDetailActivity extends Activity {
	/**
	 * Created with the activity; it is registered in onCreate and unregistered in onDestroy, so
	 * the two calls must stay paired.
	 */
	private DownloadStatusReceiver downloadReceiver = new DownloadStatusReceiver(this);
	/**
	 * Theme id from the download log when this theme is already on the device, or null; a non-null
	 * value turns the download button into an apply button.
	 */
	String localThemeId;
	SearchResult themeShopHelper;
	/**
	 * Where the screen was opened from; the collection list makes the collect button offer removal
	 * instead.
	 */
	ThemeListType themeType;
	LayoutInflater layoutInflater;
	private LinearLayout publishCommentLayout;
	LinearLayout commentDetailLayout;
	LinearLayout waitLayoutComment;
    LinearLayout waitLayoutLargeImage;
	/**
	 * Detail of the shown theme; it is read by the comment dialog, digging, collecting, sharing
	 * and the price and dig labels, so it must be loaded before those run.
	 */
	PaymentInfo themeInfo;
	Gallery largeImageGallery;
	Gallery relatedThemeGallery;
	private ImageView themeImageView;
	private ImageView shareView;
	TextView downloadButton;
	private TextView collectView;
	private TextView changeView;
	private ImageView publishCommentView;
	TextView digView;
	TextView moreCommentView;
	TextView titleView;
	TextView authorView;
	TextView downloadsView;
	TextView chargeView;
	TextView introView;
	TextView sizeView;
	RatingBar ratingBar;
	Context context;
	ProgressDialog progressDialog;
	/**
	 * Path of the image file attached when sharing by intent or to Weibo.
	 */
	String sharedImagePath;

	private ImageView oneKeyShareView;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.theme_shop_theme_detail);
        context = this;
        layoutInflater = getLayoutInflater();
        // Set again in onResume so that it points back here after another screen has been in
        // front.
        ActivityHelper.currentActivity = this;
        // Listens for the download broadcast action for the whole life of the activity.
        IntentFilter filter = new IntentFilter("com.nd.android.pandahomepro.theme.download");
		registerReceiver(downloadReceiver, filter);
		
		Intent intent = getIntent();
		String themeId = intent.getStringExtra("themeid");
		// The "themeid" extra is looked up as a download-log id, so localThemeId is null for
		// themes not downloaded yet.
		localThemeId = queryThemeId(themeId);
		themeType = ThemeListType.fromInt(intent.getIntExtra("type", -1));
		publishCommentLayout = (LinearLayout) findViewById(R.id.theme_shop_publish_comment_layout);
		// Outside the Chinese version the comment publishing area is hidden.
		if (!ActivityHelper.isChineseVersion())
			publishCommentLayout.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.theme_shop_theme_detail_title);
		authorView = (TextView) findViewById(R.id.theme_shop_theme_detail_author);
		sizeView = (TextView) findViewById(R.id.theme_shop_theme_detail_size);
        ratingBar = (RatingBar) findViewById(R.id.theme_shop_theme_detail_ratingBar);
		downloadsView = (TextView) findViewById(R.id.theme_shop_theme_detail_downloads);
		chargeView = (TextView) findViewById(R.id.theme_shop_theme_detail_charge);
		introView = (TextView) findViewById(R.id.theme_shop_theme_intro);
		
		waitLayoutLargeImage = (LinearLayout) findViewById(R.id.wait_layout_large_image);
		largeImageGallery = (Gallery) findViewById(R.id.theme_shop_theme_detail_image_large);
		LargeImageAdapter largeImageAdapter = new LargeImageAdapter(this);
		largeImageGallery.setAdapter(largeImageAdapter);
		largeImageGallery.setOnItemClickListener(new LargeImageItemClickListener(this));
		
		waitLayoutComment = (LinearLayout) findViewById(R.id.wait_layout_comment);
		commentDetailLayout = (LinearLayout) findViewById(R.id.theme_shop_commentDetail);
		moreCommentView = (TextView) findViewById(R.id.theme_shop_view_morecomment);
		moreCommentView.setOnClickListener(new MoreCommentClickListener(this));
		
		relatedThemeGallery = (Gallery) findViewById(R.id.theme_shop_gallery_same);
		RelatedThemeAdapter relatedThemeAdapter = new RelatedThemeAdapter(this);
		relatedThemeGallery.setAdapter(relatedThemeAdapter);
		relatedThemeGallery.setOnItemClickListener(new RelatedThemeItemClickListener(this));
		
		shareView = (ImageView) findViewById(R.id.theme_shop_theme_share);
		publishCommentView = (ImageView) findViewById(R.id.theme_shop_comment_publish);
		themeImageView = (ImageView) findViewById(R.id.theme_shop_author_other_theme_view);
		digView = (TextView) findViewById(R.id.theme_shop_theme_detail_dig);
		changeView = (TextView) findViewById(R.id.theme_shop_theme_detail_change);
		collectView = (TextView) findViewById(R.id.theme_shop_theme_collect);
		downloadButton = (TextView) findViewById(R.id.theme_shop_theme_download);
		// Already downloaded themes offer apply instead of download; showThemeInfo can still
		// change this label later for paid themes.
		if (localThemeId != null) {
			downloadButton.setText(R.string.theme_shop_theme_apply);
		}
		if (themeType == ThemeListType.COLLECTIONTHEME) {
			collectView.setText(R.string.theme_shop_collection_remove);
		}
		
		shareView.setOnClickListener(clickListener);
		publishCommentView.setOnClickListener(clickListener);
		themeImageView.setOnClickListener(clickListener);
		digView.setOnClickListener(clickListener);
		changeView.setOnClickListener(clickListener);
        collectView.setOnClickListener(clickListener);
		downloadButton.setOnClickListener(clickListener);
		
		oneKeyShareView = (ImageView) findViewById(R.id.theme_shop_onekey_share);
		oneKeyShareView.setOnClickListener(clickListener);
		// The one-key share button is removed on devices that DeviceUtil reports as unable to
		// share.
		if(!DeviceUtil.isShareSupported()){
			oneKeyShareView.setVisibility(View.GONE);
		}
		

		// A "luck" extra of exactly "1" takes the ThemeDetailLoader path; any other value or no
		// extra loads by the themeid extra through ThemeDetailCallback.
		String luck = getIntent().getStringExtra("luck");
		if (luck != null && luck.equals("1")) {
			loadThemeDetail();
		}
		else {
			new BackgroundTask(context, ActivityHelper.getResString(R.string.txt_loading), new ThemeDetailCallback(this, themeId), '\0');
		}

	}
	@Override
    protected Dialog onCreateDialog(final int id) {
    	Dialog dialog = null;
    	switch (id) {
		// Id 1 is the comment dialog, which holds a rating, text field and dig button; confirm and
		// cancel go to SubmitCommentListener and CancelCommentListener.
		case 1:
			View commentView = layoutInflater.inflate(R.layout.theme_shop_publish_comment, null);
			final RatingBar commentRating = (RatingBar) commentView.findViewById(R.id.theme_shop_comment_rating);
			final EditText commentContent = (EditText) commentView.findViewById(R.id.theme_shop_comment_content);
			commentContent.setTag(true);
			commentContent.setOnClickListener(new CommentTextClickListener(this, commentContent));
			Button digButton = (Button) commentView.findViewById(R.id.theme_shop_comment_dig);
			// Reads themeInfo, so this dialog can only be requested after the detail has loaded. A
			// count of "12" gives the label dig text followed by "(12)".
			String digCount = themeInfo.getDigCount();
			if(digCount != null)
				digButton.setText(new StringBuilder(String.valueOf(getString(R.string.theme_dig))).append("(").append(digCount).append(")").toString());
			else
				digButton.setText(getString(R.string.theme_dig));
			digButton.setOnClickListener(new DigClickListener(this, digButton));
			dialog = new AlertDialog.Builder(context)
	                .setView(commentView )
	                .setPositiveButton(R.string.common_button_confirm, new SubmitCommentListener(this, commentRating, commentContent))
	                .setNegativeButton(R.string.common_button_cancell, new CancelCommentListener(this))
	                .create();
			break;
		// Id 2 is the shop login dialog, shown by collectCurrentTheme outside the Chinese version
		// when no shop account exists.
		case 2:
			View loginView = layoutInflater.inflate(R.layout.theme_shop_login, null);
			final AlertDialog loginDialog = new AlertDialog.Builder(context).setTitle(R.string.theme_shop_collection_login_dialog_title).setView(loginView).create();
			final EditText loginId = (EditText) loginView.findViewById(R.id.theme_shop_login_username);
			final EditText password = (EditText) loginView.findViewById(R.id.theme_shop_login_password);
			final Button loginButton = (Button) loginView.findViewById(R.id.theme_shop_login_button);
			final Button quitLogin = (Button) loginView.findViewById(R.id.theme_shop_quit_button);
			loginButton.setOnClickListener(new LoginButtonListener(this, loginId, password));
			quitLogin.setOnClickListener(new QuitLoginListener(this, loginDialog));
			dialog = loginDialog;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
    }

    /**
     * Field initializers run while the activity is constructed, before onCreate, so these
     * listeners and handlers already exist when onCreate hands them out.
     */
    private OnClickListener clickListener = new ThemeActionListener(this);
    Handler messageHandler = new WeiboAccountHelper(this);

    // Looks up the theme id recorded in the download log; "99" counts as no local theme.
    private String queryThemeId(String fileName) {
    	DownloadLogDatabase downloadLog = null;
    	Cursor cursor = null;
    	try {
    		downloadLog = new DownloadLogDatabase(this);
    		// Quotes are doubled so that an id containing an apostrophe stays inside the SQL
    		// literal; a null id is concatenated as the text "null".
    		String escapedId = fileName == null ? null : fileName.replace("'", "''");
			cursor = downloadLog.rawQuery("select * from DOWN_LOG where id ='" + escapedId +"'");
			if (cursor != null && cursor.getCount() > 0) {
		        int index = cursor.getColumnIndex("ThemeID");
				cursor.moveToFirst();
				String themeId = cursor.getString(index);
				if (themeId.equals("99")) {
					return null;
				}
				else {
					return themeId;
				}
			}
			else {
				return null;
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
	    	downloadLog.closeDatabase();
			}
	}

	/**
	 * Expects message.obj to be an Object array whose first element is the List of ThemeComment
	 * and whose second is a Boolean saying whether more comments exist.
	 */
	static void showComments(ThemeShopThemeDetailActivity activity, Message message) {
		activity.waitLayoutComment.setVisibility(View.GONE);
		Object[] result = (Object[]) message.obj;
		List comments = (List) result[0];
		// When the flag is true the "more comments" link is shown, otherwise it is hidden.
		if ((Boolean) result[1]) {
			activity.moreCommentView.setVisibility(View.VISIBLE);
		}
		else {
			activity.moreCommentView.setVisibility(View.GONE);
		}
		// The layout is cleared first so that reloading comments replaces the old rows instead of
		// appending to them.
		activity.commentDetailLayout.removeAllViews();
		// An empty list yields one placeholder row with the "no comments" text rather than an
		// empty area.
		if (comments.isEmpty()) {
			TextView emptyView = new TextView(activity.context);
			emptyView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0F);
			emptyView.setTextColor(activity.getResources().getColor(R.color.black));
			emptyView.setPadding(10, 0, 0, 0);
			emptyView.setText(R.string.theme_shop_comment_no);
			activity.commentDetailLayout.addView(emptyView);
		}
		else {
			for (ThemeComment comment : (List<ThemeComment>) comments) {
				View itemView = activity.layoutInflater.inflate(R.layout.theme_shop_comment_list_item, null);
				CommentViewHolder holder = new CommentViewHolder(activity, itemView);
				holder.setAuthor(comment.getAuthor());
				holder.setDate(comment.getDate());
				holder.setContent(comment.getContent());
				activity.commentDetailLayout.addView(itemView);
			}
		}
	}

	/**
	 * The download log records themes already dug; a theme found there only gets a toast and no
	 * request.
	 */
	static void digTheme(ThemeShopThemeDetailActivity activity, TextView view) {
		DownloadLogDatabase downloadLog = null;
		try {
			downloadLog = new DownloadLogDatabase(activity.context);
			String themeId = "" + activity.themeInfo.getThemeId();
			if (downloadLog.isThemeDug(themeId)) {
				ActivityHelper.showToast(ActivityHelper.getResString(R.string.txt_digg_it_yet));
				return;
			}
			new Thread(new DigThemeTask(activity, themeId)).start();
			// The label shows the loaded count plus one without waiting for the server, so "12"
			// becomes dig text with "(13)"; themeInfo itself is left unchanged.
			int digCount = ActivityHelper.toInt(activity.themeInfo.getDigCount()) + 1;
			view.setText(new StringBuilder(String.valueOf(activity.getString(R.string.theme_dig))).append("(").append(digCount).append(")").toString());
		} finally {
			if (downloadLog != null) {
				downloadLog.closeDatabase();
			}
		}
	}

	static void publishComment(ThemeShopThemeDetailActivity activity, ThemeComment comment) {
		activity.waitLayoutComment.setVisibility(View.VISIBLE);
		new Thread(new PublishCommentTask(activity, comment)).start();
	}

	/**
	 * Clears the related-theme gallery before RelatedThemeLoader starts, so old entries disappear
	 * while the new ones load.
	 */
	static void loadRelatedThemes(ThemeShopThemeDetailActivity activity, String first, String second) {
		RelatedThemeAdapter adapter = (RelatedThemeAdapter) activity.relatedThemeGallery.getAdapter();
		adapter.clear();
		adapter.notifyDataSetChanged();
		new RelatedThemeLoader(activity, first, second).start();
	}

	/**
	 * Shows the comment wait indicator, then LoadCommentsTask runs on its own thread with the
	 * given flag.
	 */
	static void loadComments(ThemeShopThemeDetailActivity activity, boolean flag) {
		activity.waitLayoutComment.setVisibility(View.VISIBLE);
		new Thread(new LoadCommentsTask(activity, flag)).start();
	}

	/**
	 * A null info leaves every view unchanged. Each field goes through DeviceUtil.safeText before
	 * it is shown.
	 */
	static void showThemeInfo(ThemeShopThemeDetailActivity activity, PaymentInfo info) {
		if (info != null) {
			activity.titleView.setText(DeviceUtil.safeText(info.getTitle()));
			activity.authorView.setText(DeviceUtil.safeText(info.getAuthor()));
			String downloads = DeviceUtil.safeText(info.getDownloadCount());
			String downloadTip = String.format(activity.getString(R.string.theme_shop_download_tip),
					downloads == null || downloads.equals("") ? "0" : downloads);
			activity.downloadsView.setText(downloadTip);
			String size = DeviceUtil.safeText(info.getSize());
			// The raw size is divided by 1000 and rounded half up to two decimals; for example
			// "2048" gives 2.048 and then 2.05.
			float sizeValue = Float.parseFloat(size == null ? "0.0" : size) / 1000.0F;
			float roundedSize = new BigDecimal(sizeValue).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			activity.sizeView.setText(String.format(ActivityHelper.getResString(R.string.theme_size), "" + roundedSize));
			String price = DeviceUtil.safeText(info.getPrice());
			// An empty price counts as "0", which is treated as free.
			if (price.equals("")) {
				price = "0";
			}
			String charge;
			if (price.equals("0")) {
				charge = activity.getString(R.string.text_for_free);
				// Free themes get the downloading label only when they are not on the device, so
				// an apply label set in onCreate is kept.
				if (activity.localThemeId == null) {
					activity.downloadButton.setText(activity.getString(R.string.theme_shop_theme_downloading));
				}
			}
			else {
				charge = String.format(activity.getString(R.string.theme_shop_theme_price), price);
				activity.downloadButton.setText(activity.getString(R.string.market_buy));
			}
			activity.chargeView.setText(charge);
			String rating = DeviceUtil.safeText(info.getRating());
			try {
				// A null rating hides the bar; a value such as "3.5" sets 3.5 stars, and text that
				// cannot be parsed is ignored by the catch.
				if (rating == null) {
					activity.ratingBar.setVisibility(View.GONE);
				}
				else {
					activity.ratingBar.setRating(Float.valueOf(rating));
				}
			} catch (Exception e) {
				// an unparsable rating leaves the bar unchanged
			}
			String intro = DeviceUtil.safeText(info.getIntro());
			// An intro that is blank after trimming is replaced by the "no content" text.
			String introText = intro.trim().equals("") ? activity.getString(R.string.theme_shop_theme_content_no) : intro;
			activity.introView.setText(introText);
			String digCount = info.getDigCount();
			if (info.getDigCount() != null) {
				activity.digView.setText(new StringBuilder(String.valueOf(activity.getString(R.string.theme_dig))).append("(").append(digCount).append(")").toString());
			}
			else {
				activity.digView.setText(activity.getString(R.string.theme_dig));
			}
		}
	}

	static void refreshLargeImages(ThemeShopThemeDetailActivity activity) {
		LargeImageAdapter adapter = (LargeImageAdapter) activity.largeImageGallery.getAdapter();
		adapter.setThemeInfo(activity.themeInfo);
		adapter.notifyDataSetChanged();
	}

	/**
	 * The user name comes from AccountManager in the Chinese version and from ShopAccountManager
	 * elsewhere; both paths expect an account to exist.
	 */
	static void removeCurrentFromCollection(ThemeShopThemeDetailActivity activity) {
		if (ActivityHelper.isChineseVersion()) {
			activity.removeFromCollection(AccountManager.getInstance(activity.context).getAccount().userName, activity.themeInfo.getThemeId());
		}
		else {
			activity.removeFromCollection(ShopAccountManager.getInstance().getAccount().getUserName(), activity.themeInfo.getThemeId());
		}
	}

	/**
	 * Adds the theme to the user's collection, first making sure there is an account to send.
	 */
	static void collectCurrentTheme(ThemeShopThemeDetailActivity activity) {
		if (ActivityHelper.isChineseVersion()) {
			AccountManager accountManager = AccountManager.getInstance(activity.context);
			if (AccountManager.isLoggedIn()) {
				AccountInfo account = accountManager.getAccount();
				activity.addToCollection(account.userName, account.password);
			}
			else {
				// When not logged in, a toast asks for login and AccountManager shows its login,
				// with separate listeners for failure and success.
				Toast.makeText(activity.context, ActivityHelper.getResString(R.string.theme_shop_collection_login_tip), 2000).show();
				AccountManager.showLogin(activity.context, new CollectLoginFailListener(activity), new CollectLoginSuccessListener(activity, accountManager));
			}
		}
		else {
			// Outside the Chinese version a missing shop account opens dialog 2 instead of
			// collecting.
			ShopAccount account = ShopAccountManager.getInstance().getAccount();
			if (account == null) {
				activity.showDialog(2);
			}
			else {
				activity.addToCollection(account.getUserName(), account.getPassword());
			}
		}
	}

	/**
	 * The "{0}" placeholder in the share text is replaced with a theme page link whose host
	 * depends on the Chinese or international version and whose path ends in the theme id.
	 */
	static void shareTheme(ThemeShopThemeDetailActivity activity) {
		String text = ActivityHelper.getContextString(activity.context, R.string.txt_share_txt);
		if (ActivityHelper.isChineseVersion())
			text = text.replace("{0}", "http://themes-cn.example/Theme/Android/" + activity.themeInfo.getThemeId() + ".html");
		else
			text = text.replace("{0}", "http://market-intl.example/theme/ThemeDetail.aspx?id=" + activity.themeInfo.getThemeId());
		Uri imageUri = Uri.parse("file://" + activity.sharedImagePath);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_SUBJECT, ActivityHelper.getContextString(activity.context, R.string.txt_share_subject));
		intent.putExtra(Intent.EXTRA_STREAM, imageUri);
		intent.setType("text/plain");
		// The same text is also put under "sms_body" so that messaging apps chosen in the picker
		// get the body too.
		intent.putExtra("sms_body", text);
		activity.startActivity(Intent.createChooser(intent, ActivityHelper.getContextString(activity.context, R.string.home_apps_share_title)));
	}
    
    /**
     * Built when the activity is constructed; the collection workers post their result toasts here
     * so that they run on the thread that created the handler.
     */
    Handler updateHandler = new UpdateHandler(this);
    
    final void addToCollection(final String userId, final String passwd) {
    	// The request runs on a worker thread and the result is shown through updateHandler.
    	new Thread(new Runnable() {
    		public void run() {
		    	final int result = ThemeDownloader.addCollection(userId, passwd, themeInfo.getThemeId());
		    	updateHandler.post(new Runnable() {
		    		public void run() {
						// Result 0 shows the success toast, 9 shows the already-collected toast,
						// and any other value shows the failure toast.
						if (result == 0) {
							Toast.makeText(context, ActivityHelper.getResString(R.string.theme_shop_collection_success), 2000).show();
						}
						else if (result == 9) {
							Toast.makeText(context, ActivityHelper.getResString(R.string.theme_shop_collection_exists), 2000).show();
						}
						else {
							Toast.makeText(context, ActivityHelper.getResString(R.string.theme_shop_collection_failed), 2000).show();
						}
		    		}
		    	});
    		}
    	}).start();
    }
    
    /**
     * Shares to Weibo with the saved OAuth token when a user id is stored, otherwise starts the
     * Weibo login and waits for its result.
     */
    final void shareToWeibo() {
		SharedPreferences preferences=getSharedPreferences("weibo", Context.MODE_PRIVATE);
		String id=preferences.getString("user_id", null);
		// A stored id that is empty or only spaces counts as not logged in.
		if(id!=null && id.trim().length()!=0)
		{
			String token=preferences.getString("token", null);
			String tokenSecret=preferences.getString("tokenSecret", null);
			OAuthToken oauthToken=new OAuthToken();
			oauthToken.setToken(token);
			oauthToken.setTokenSecret(tokenSecret);
			WeiBoManager.setOAuthToken(oauthToken);
			
			String text = ActivityHelper.getContextString(context, R.string.txt_share_txt);
			if(ActivityHelper.isChineseVersion())
				text = text.replace("{0}", "http://themes-cn.example/Theme/Android/" + themeInfo.getThemeId()+".html");
			else
				text = text.replace("{0}", "http://market-intl.example/theme/ThemeDetail.aspx?id=" + themeInfo.getThemeId());
			// Shows a progress dialog held in progressDialog, then ShareWeiboTask sends the text
			// and the image file on a worker thread.
			File imageFile = new File(sharedImagePath);
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(getString(R.string.weibo_on_sending));
			progressDialog.show();
			Thread thread = new Thread(new ShareWeiboTask(this,text,imageFile));
			thread.start();
		}
		else
		{
			// Login is started with request code 1000, which onActivityResult uses to retry the
			// share.
			Toast.makeText(this, getString(R.string.weibo_auth_tip), Toast.LENGTH_SHORT).show();
			Intent intent=new Intent(this, WeiBoLoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intent, 1000);
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Only request 1000 with result code 100000 is handled, and sharing is retried only when
    	// the extra "extra_weibo_login_result" is true.
    	if(requestCode==1000 && resultCode==100000)
    	{
    		if(data.getBooleanExtra("extra_weibo_login_result", false))
    			shareToWeibo();
    	}
    }

	/**
	 * Runs the removal on a worker thread and reports the outcome through updateHandler.
	 */
	final void removeFromCollection(final String userId, final String themeId) {
		// The request runs on a worker thread and the result is shown through updateHandler.
		new Thread(new Runnable() {
			public void run() {
				final boolean removed = ThemeDownloader.removeCollection(userId, themeId);
				updateHandler.post(new Runnable() {
					public void run() {
						// On success a "refresh_list" broadcast carrying the theme id is sent and
						// this screen closes; on failure it stays open with a toast.
						if (removed) {
							Toast.makeText(context, R.string.theme_shop_collection_remove_success_tip, Toast.LENGTH_LONG).show();
							Intent intent = new Intent("refresh_list");
							intent.putExtra("themeid", themeId);
							sendBroadcast(intent);
							finish();
						}
						else {
							Toast.makeText(context, R.string.theme_shop_collection_remove_fail_tip, Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * The path taken by onCreate for the "luck" extra, loading through ThemeDetailLoader with a
	 * loading message.
	 */
	public final void loadThemeDetail() {
		new BackgroundTask(context, ActivityHelper.getResString(R.string.txt_loading), new ThemeDetailLoader(this), (byte) 0);
	}

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Balances the registerReceiver call in onCreate.
    	unregisterReceiver(downloadReceiver);
    }
    
	@Override
	protected void onResume() {
		ActivityHelper.currentActivity = this;
		super.onResume();
	}
}
