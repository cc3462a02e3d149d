/*
 * Shows one shop theme and lets the user download or buy, apply, dig, comment on, collect and
 * share it. onCreate reads the "themeid" extra, checks the local download log, wires the views,
 * and opens a ClickProgressDialog whose listener holds the theme id. bindTheme fills the labels
 * from a ThemeItem, reading for example the price from getPath and the dig count from getVersion.
 * currentTheme is the state shared by the comment, collection, dig, image and share actions, so it
 * has to be set before they run. A download broadcast receiver is registered in onCreate and
 * released in onDestroy.
 */
package com.nd.android.pandahome2.manage.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahome2.database.DatabaseManager;
import com.nd.android.pandahome2.datacollection.service.StatReporter;
import com.nd.android.pandahome2.manage.PageInfo;
import com.nd.android.pandahome2.model.ThemeItem;
import com.nd.android.pandahome2.weibo.account.AccountManager;
import com.nd.android.pandahome2.weibo.account.WeiboResponse;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.ClickProgressDialog;
import com.nd.android.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.List;

/**
 * Theme detail screen. Loading, collection checks and changes, comments and sharing run on worker
 * threads, which report back through mainHandler or shareHandler.
 */
public class ThemeShopThemeDetailActivity extends Activity  {
	private TextView titleView;
	private TextView authorView;
	private TextView sizeView;
	private RatingBar ratingBar;
	private TextView downloadsView;
	private TextView chargeView;
	private TextView introView;
	private LinearLayout publishCommentLayout;
	LinearLayout largeImageWaitLayout;
	private Gallery largeImageGallery;
	private LinearLayout commentListLayout;
	private TextView moreCommentView;
	private LinearLayout commentWaitLayout;
	private ImageView authorOtherThemeView;
	private ImageView shareView;
	private ImageView onekeyShareView;
	private ImageView publishView;
	TextView downloadView;  //download, buy or apply button
	private TextView changeView;
	TextView collectView;
	TextView digView;
	
	Context context;
	Gallery sameAuthorGallery;
	ProgressDialog progressDialog;
	/**
	 * Built together with this activity; it is registered for the theme download broadcast in
	 * onCreate and unregistered in onDestroy, so those two calls must stay paired.
	 */
	private ThemeDetailDownloadReceiver downloadReceiver = new ThemeDetailDownloadReceiver(this);
			
	/**
	 * Starts false and is only written on the main thread, inside the result that collectTheme
	 * posts.
	 */
	boolean collected = false;
	PageInfo themeManager;
	/**
	 * Non-null when queryThemeIdFromDownloadLog found a usable download log entry; initViews and
	 * bindTheme then label the download button as apply instead of download or buy.
	 */
	String downloadedThemeId;
	/**
	 * Read by the comment dialog, dig, collection, image gallery and share code, which all assume
	 * it already holds the loaded theme.
	 */
	ThemeItem currentTheme;
	/**
	 * collectTheme, loadThemeImages and removeCollectionLocal post their UI updates through this
	 * handler.
	 */
	Handler mainHandler =  new ThemeDetailHandler(this);
	private ThemeListType themeType;
	LayoutInflater layoutInflater;
	String filePath;
	/**
	 * One listener instance shared by all eight action buttons that initViews sets up.
	 */
	private View.OnClickListener clickListener = new ThemeDetailButtonListener(this);
	/**
	 * Receives shareToWeibo's status code in Message.what.
	 */
	private Handler shareHandler = new ShareResultHandler(this );	

	

	

	
	/**
	 * Inflates one comment row and fills it through CommentViewHolder: author from getUserName,
	 * date text from getPreviewUrl, content from getDescription. The row is not attached here;
	 * showComments adds it to the list.
	 */
	View createCommentView(ThemeInfo theme){

		
		View view = layoutInflater.inflate(R.layout.theme_shop_comment_list_item, null);
		CommentViewHolder holder = new CommentViewHolder(this,view);
		holder.setAuthor(theme.getUserName());
		holder.setDate(theme.getPreviewUrl());
		holder.setContent(theme.getDescription());

		return view;
	}

	




	/**
	 * Returns ThemeProtocol.fetchThemeDetail's result directly, with no caching in this class.
	 */
	ThemeItem getThemeById(String id)
	{
		return ThemeProtocol.fetchThemeDetail(id);
	}

	
	/**
	 * Expects msg.obj to be Object[]{List<ThemeInfo>, Boolean}, where the Boolean decides whether
	 * the more-comments link shows. The list area is cleared first, so each call replaces the
	 * comments already shown rather than adding to them. An empty list gets a single placeholder
	 * text instead of rows.
	 */
	void showComments(Message msg)  {
		commentWaitLayout.setVisibility(View.GONE);
		Object[] objs = (Object[])msg.obj;
		List<ThemeInfo> comments = (List<ThemeInfo>)objs[0];
		Boolean first = (Boolean)objs[1];
		if(first)
			moreCommentView.setVisibility(View.VISIBLE);
		else
			moreCommentView.setVisibility(View.GONE);
		
		this.commentListLayout.removeAllViews();

		if(comments.isEmpty())  {
			TextView textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			textView.setTextColor(R.color.black);
			textView.setPadding(10, 0, 0, 0);
			textView.setText(R.string.theme_shop_comment_no);
			this.commentListLayout.addView(textView);
		}else{
			for(ThemeInfo bo: comments)
			{
				View commentView = this.createCommentView(bo);
				this.commentListLayout.addView(commentView);
			}
		}
		
		
	}
	
	/**
	 * Each theme can be dug once per local dig log. If an entry for the id already exists, only a
	 * toast is shown. Otherwise CacheWriteRunnable gets the id on a new thread, and the label
	 * shows the count from getVersion plus one: a version of "12" makes it end in "(13)".
	 */
	void digTheme(TextView view)
	{
		DatabaseManager db = null;
		try{
			db = new DatabaseManager(this.context);
			// The id is turned into a String by concatenation, and that same String goes to
			// hasDigLog and CacheWriteRunnable.
			String themeId = "" + currentTheme.getId(); 
			if(db.hasDigLog(themeId)){
				AppUtil.logAndToast(AppUtil.getAppString(R.string.txt_digg_it_yet));
				db.close();
			}else{
				Thread saveThread = new Thread(new CacheWriteRunnable(this,themeId));
				saveThread.start();
				
				int count = AppUtil.parseIntSafe(currentTheme.getVersion());
				count++;
				view.setText(getString(R.string.theme_dig) + "(" +count + ")");
			}
		}finally{
			if(db != null){
				db.close();
			}
		};
	};
	
	

	

	
	/**
	 * Does nothing for a null theme. Downloads come from getDownloadUrl, size from getIconUrl,
	 * price from getPath, rating from getDate, intro from getTitle and the dig count from
	 * getVersion.
	 */
	void bindTheme(ThemeItem theme)
	{	
		if(theme != null) {
			// With no logged-in user, the collect button shows the store tip. Otherwise
			// ThemeDetailCollectionCheckTask runs on a new thread, with the getConfirmPassword
			// value passed as setCookie.
			UserRegisterInfo info = UserSessionManager.getInstance().getUserInfo();
			if(info == null ){
				this.collectView.setText(R.string.theme_shop_store_tip);
			}else{
				final String setCookie = info.getConfirmPassword(); 
				new Thread(new ThemeDetailCollectionCheckTask(this, setCookie)).start();
			}
			titleView.setText(StringUtils.normalize(theme.getName()));
			this.authorView.setText(StringUtils.normalize(theme.getAuthor2()));
			// An empty or null download count is shown as 0.
			String tmp = StringUtils.normalize(theme.getDownloadUrl());
			if(tmp == null || tmp.equals(""))
				tmp = "0";
			
			tmp = String.format(this.getString(R.string.theme_shop_download_tip), tmp);
			downloadsView.setText(tmp);
			
			
			tmp = StringUtils.normalize(theme.getIconUrl());
			if(tmp == null)
				tmp = "0.0";
			// The size string is divided by 1000 and rounded half-up to two places: "1536" gives
			// 1.536 and is shown as 1.54. A null value shows 0.0.
			float fTmp = Float.parseFloat(tmp) / 1000;
			fTmp = new BigDecimal(fTmp).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			tmp = String.format(AppUtil.getAppString(R.string.theme_size), "" + fTmp);
			sizeView.setText(tmp);
			String price = StringUtils.normalize(theme.getPath());

			// pb starts as the raw price and ends as the display text; an empty price is treated
			// as "0", which means free.
			String pb = price;

			if(pb.equals(""))
				price = "0";
			// For free themes, the button label follows the "state" extra when there is no
			// download log entry, and offers apply when there is one.
			if(price.equals("0"))
			{
				pb = this.getString(R.string.text_for_free);
				if(downloadedThemeId == null)
				{
					// -1: not downloaded yet, 0: downloading, 1: ready to apply
					int imgId = this.getIntent().getIntExtra("state", -1);
					// A missing "state" extra defaults to -1, so the button offers "Download".
					// Values other than -1, 0 and 1 leave the button as it is.
					if(imgId == -1)  {
							this.downloadView.setText(this.getString(R.string.theme_shop_theme_downloading));
							this.downloadView.setBackgroundResource(R.drawable.top_button_selector);	
					
					}else if(imgId == 0)  {
						this.downloadView.setText(R.string.theme_shop_theme_download_now);
						this.downloadView.setBackgroundResource(R.drawable.panda_feedback_btn_press);
	
					}else if(imgId == 1)  {
						this.downloadView.setText(R.string.theme_shop_theme_apply);
						this.downloadView.setBackgroundResource(R.drawable.panda_feedback_btn_press);
					}
				}
				else  {
					this.downloadView.setText(R.string.theme_shop_theme_apply);
					this.downloadView.setBackgroundResource(R.drawable.top_button_selector);
				}
			}else  {
				// Paid themes show the price through theme_shop_theme_price and offer buy until a
				// download log entry exists, then apply.
				pb = String.format(this.getString(R.string.theme_shop_theme_price), pb);
				if(downloadedThemeId == null)
				{
					this.downloadView.setText(this.getString(R.string.market_buy));
					this.downloadView.setBackgroundResource(R.drawable.top_button_selector);
				}else  {
					this.downloadView.setText(R.string.theme_shop_theme_apply);
					this.downloadView.setBackgroundResource(R.drawable.top_button_selector);	
				}
			}		
				// Set after both branches, so the charge label shows either the free text or the
				// formatted price.
				this.chargeView.setText(pb);
			
			tmp = StringUtils.normalize(theme.getDate());
			
			// A null rating hides the bar. A non-numeric value leaves the bar unchanged, because
			// the exception is ignored.
			try {  
				if(tmp == null)
					ratingBar.setVisibility(View.GONE);
				else
					ratingBar.setRating(Float.valueOf(tmp));
		    } catch(Exception e) {

		    }

			// A blank intro is replaced by the no-content text.
			tmp = StringUtils.normalize(theme.getTitle());
			if(tmp.trim().equals(""))
				tmp = this.getString(R.string.theme_shop_theme_content_no);
			this.introView.setText(tmp);
			
			// The count is appended only when getVersion is non-null; a version of "12" appends
			// "(12)" to the dig text.
			String digs = theme.getVersion();
			if(theme.getVersion() != null)
				this.digView.setText(this.getString(R.string.theme_dig) + "(" + digs +")");
			else
				this.digView.setText(this.getString(R.string.theme_dig));
		}		
	}
	
	/**
	 * Empties the same-author gallery right away, so old entries disappear while CommentLoadThread
	 * reloads with the author and theme id.
	 */
	final void reloadSameThemes(String author,String themeId)  {
		SameThemeAdapter adapter = (SameThemeAdapter)this.sameAuthorGallery.getAdapter();
		adapter.clear();
		adapter.notifyDataSetChanged();
		new CommentLoadThread(this,author, themeId).start();	
	}
	
	/**
	 * Shows the comment wait indicator before the loader thread starts; showComments hides it
	 * again. reset is passed unchanged to ThemeDetailCommentsLoader.
	 */
	void loadCommentPage(boolean reset)  {
		this.commentWaitLayout.setVisibility(View.VISIBLE);
		new Thread(new ThemeDetailCommentsLoader(this,reset)).start();
	}
	
	/**
	 * Needs setContentView to have run, and it reads downloadedThemeId and themeType, so onCreate
	 * sets both of those before calling it.
	 */
	private void initViews()  {
		publishCommentLayout = (LinearLayout)this.findViewById(R.id.theme_shop_publish_comment_layout);
		// The publish-comment row is hidden outside Chinese locales.
		if(!AppUtil.isChineseLocale())
			publishCommentLayout.setVisibility(View.GONE);
		
		titleView = (TextView) this.findViewById(R.id.theme_shop_theme_detail_title);
		authorView = (TextView) this.findViewById(R.id.theme_shop_theme_detail_author);
		sizeView = (TextView) this.findViewById(R.id.theme_shop_theme_detail_size);
		ratingBar = (RatingBar)this.findViewById(R.id.theme_shop_theme_detail_ratingBar);
		downloadsView = (TextView) this.findViewById(R.id.theme_shop_theme_detail_downloads);
		chargeView = (TextView) this.findViewById(R.id.theme_shop_theme_detail_charge);
		introView = (TextView) this.findViewById(R.id.theme_shop_theme_intro);
		
		largeImageWaitLayout = (LinearLayout)this.findViewById(R.id.wait_layout_large_image);
		
		largeImageGallery = (Gallery)this.findViewById(R.id.theme_shop_theme_detail_image_large);
		ThemeImageAdapter largeImageAdapter = new ThemeImageAdapter(this);
		this.largeImageGallery.setAdapter(largeImageAdapter);
		this.largeImageGallery.setOnItemClickListener(new ThemeDetailImageItemClickListener(this));
		
		commentWaitLayout = (LinearLayout)this.findViewById(R.id.wait_layout_comment);

		
		commentListLayout = (LinearLayout)this.findViewById(R.id.theme_shop_commentDetail);
		moreCommentView = (TextView)this.findViewById(R.id.theme_shop_view_morecomment);
		moreCommentView.setOnClickListener(new ThemeDetailRefreshClickListener(this));
		
		sameAuthorGallery = (Gallery)this.findViewById(R.id.theme_shop_gallery_same);
		SameThemeAdapter adapter = new SameThemeAdapter(this);
		sameAuthorGallery.setAdapter(adapter);
		sameAuthorGallery.setOnItemClickListener(new ThemeDetailItemClickListener(this));		
		shareView = (ImageView)this.findViewById(R.id.theme_shop_theme_share);
		publishView = (ImageView)this.findViewById(R.id.theme_shop_comment_publish);
		authorOtherThemeView  = (ImageView)this.findViewById(R.id.theme_shop_author_other_theme_view);
		digView = (TextView)this.findViewById(R.id.theme_shop_theme_detail_dig);
		changeView = (TextView)this.findViewById(R.id.theme_shop_theme_detail_change);
		collectView = (TextView)this.findViewById(R.id.theme_shop_theme_collect);
		this.downloadView = (TextView)this.findViewById(R.id.theme_shop_theme_download);
		// Shows apply as soon as the download log has this theme, before bindTheme runs.
		if(downloadedThemeId != null)
			downloadView.setText(R.string.theme_shop_theme_apply);

		// When opened from the collection list, the collect button starts as remove.
		if(this.themeType == ThemeListType.COLLECTIONTHEME){
			collectView.setText(R.string.theme_shop_collection_remove);
		}
		
		shareView.setOnClickListener(clickListener);
		publishView.setOnClickListener(clickListener);
		this.authorOtherThemeView.setOnClickListener(clickListener);
		digView.setOnClickListener(clickListener);
		changeView.setOnClickListener(clickListener);
		collectView.setOnClickListener(clickListener);
		downloadView.setOnClickListener(clickListener);
		
		onekeyShareView = (ImageView)this.findViewById(R.id.theme_shop_onekey_share);      
		onekeyShareView.setOnClickListener(clickListener);
		// Hidden when one-key share is not supported, although its listener is already set.
		if(!StringUtils.isOneKeyShareSupported()){
			onekeyShareView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Shows the comment wait indicator and hands the comment to LoadListRunnable on a new thread.
	 */
	void digComment(ThemeInfo comment)  {
		this.commentWaitLayout.setVisibility(View.VISIBLE);
		new Thread(new LoadListRunnable(this,comment)).start();
	}
	
	/**
	 * Starts ThemeDetailRunnable for the id on a new thread; nothing here waits for it to finish.
	 */
	private void fetchTheme(String themeId)  {
		new Thread(new ThemeDetailRunnable(this,themeId)).start();

	}

	/**
	 * Result code 0 means added and 9 means already collected. Both mark the theme collected. Any
	 * other code is a failure. The request runs on a worker thread and the result is shown through
	 * mainHandler.
	 */
	private void collectTheme(final String setcookie,final String extraInfo)
	{
		new Thread(new Runnable() {
			public void run() {
			    // Runs on the worker thread and reads currentTheme there, so currentTheme must be
			    // set before collecting.
			    final int result = ThemeProtocol.addFavorite(setcookie,extraInfo, currentTheme.getId());
				// The collected flag, the button text and the toast are all changed inside this
				// posted Runnable, not on the worker thread.
				mainHandler.post(new Runnable() {
					public void run() {
						String message = null;

					    if(result == 0){ //SUCCESS  
						    message = AppUtil.getAppString(R.string.theme_shop_collection_success);
						    collected = true;
						    collectView.setText(R.string.theme_shop_collection_remove);
					    }else if(result == 9){//already in the collection
					    	message = AppUtil.getAppString(R.string.theme_shop_collection_exists);
					    	collected = true;
						    collectView.setText(R.string.theme_shop_collection_remove);
					    }else {   //FAIL
						  collected = false;
						  collectView.setText(R.string.theme_shop_store_tip);
					      message = AppUtil.getAppString(R.string.theme_shop_collection_failed);
						}
						Toast.makeText(context, message, 2000).show();
					}
				});
			}
		}).start();
	}
	
	
	
	/**
	 * Looks up the DOWN_LOG row whose id equals themeId and returns its ThemeID column. It returns
	 * null when no row matches or the stored value is "99". Single quotes are doubled so the id
	 * stays one SQL string literal: O'x becomes 'O''x'. A null themeId is concatenated as the text
	 * null.
	 */
	final String queryThemeIdFromDownloadLog(String themeId)
	{
		DatabaseManager db = null;
		Cursor cur = null;
		try{
			db = new DatabaseManager(this);
			String queryThemeSQL = "select * from DOWN_LOG where id ='" + (themeId == null ? null : themeId.replace("'", "''")) + "'";
			cur = db.query(queryThemeSQL);
			if(cur == null || cur.getCount() <= 0)
				return null;
			int index = cur.getColumnIndex("ThemeID");
			// Only the first matching row is used.
			cur.moveToFirst();
			themeId = cur.getString(index);
			if(themeId.equals("99"))
				return null;
			else
				return themeId;
		}finally{
			if(cur != null){
				cur.close();
			}
			db.close();
		}
	}
	
	/**
	 * Fetches the large poster at the URL into the image cache on a worker thread, then shows it in
	 * the gallery.
	 */
	final void loadThemeImages(final String url) {
		new Thread(new Runnable() {
			public void run() {
				ThemeProtocol.cacheFile(url);
				mainHandler.post(new Runnable() {
					public void run() {
						// Runs only after cacheFile has returned, so the gallery redraws once the
						// fetch has finished.
						refreshImageGallery();
					}
				});
			}
		}).start();
	}

	/**
	 * Hands currentTheme to the large-image adapter and notifies it, so the gallery redraws with
	 * that theme's images.
	 */
	final void refreshImageGallery()  {
		ThemeImageAdapter adapter = (ThemeImageAdapter)this.largeImageGallery.getAdapter();
		adapter.setTheme(this.currentTheme);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * On success, "refresh_list" is broadcast with the theme id so that lists drop the theme, and
	 * this screen closes. On failure the screen stays open. The request runs on a worker thread and
	 * the result is shown through mainHandler.
	 */
	private void removeCollectionLocal(final String setcookie,final String themeId)  {
		new Thread(new Runnable() {
			public void run() {
				final boolean ret = ThemeProtocol.deleteFavorite(setcookie, themeId);
				mainHandler.post(new Runnable() {
					public void run() {
						if(ret)   {
							Toast.makeText(context, R.string.theme_shop_collection_remove_success_tip, Toast.LENGTH_LONG).show();
							Intent intent = new Intent("refresh_list");
							intent.putExtra("themeid", themeId);
							sendBroadcast(intent);
							// Reached only on success, after the broadcast has been sent.
							finish();
						}else {
							Toast.makeText(context, R.string.theme_shop_collection_remove_fail_tip, Toast.LENGTH_LONG).show();
						};
					}
				});
			}
		}).start();
	}
	
	/**
	 * Shows a sending dialog, keeps it in progressDialog, then starts LoginCheckRunnable, which
	 * holds this activity and so can reach that field. onActivityResult calls this again after a
	 * successful login return.
	 */
	final void sendComment()  {
		this.progressDialog = new ProgressDialog(this.context);
		this.progressDialog.setMessage(this.getString(R.string.weibo_on_sending));
		this.progressDialog.show();
		
		Thread authorThread = new Thread(new LoginCheckRunnable(this));
		authorThread.start();
	}

	/**
	 * Uploads the share text and the image at filePath through AccountManager.uploadPicture, then
	 * reports a status code to shareHandler.
	 */
	final void shareToWeibo()  {
		String txt = AppUtil.getContextString(this.context, R.string.txt_share_txt);
		String url;
		if(AppUtil.isChineseLocale())
			url = "http://mobile.themes.example/Theme/Android/" + this.currentTheme.getId() + ".html";			
		else
			url = "http://market.themeshop.example/theme/ThemeDetail.aspx?id=" + this.currentTheme.getId();
		// {0} in the share text becomes a locale-dependent theme page address built from the theme
		// id.
		txt = txt.replace("{0}", url);

		File f = new File(this.filePath);
		FileInputStream fis = null;
		// Stays -1 when uploadPicture returns null or throws something that is not an IOException.
		// MalformedURLException and SocketTimeoutException are IOException subclasses, so every
		// I/O failure maps to -10000.
		int statusCode = -1;
		try {
			fis = new FileInputStream(f);
			WeiboResponse response = AccountManager.uploadPicture(this.context, txt, fis);
			if(response != null)
				statusCode = response.getResultCode();
		} catch (Exception e) {
			// network failures are reported with their own code
			if(e instanceof MalformedURLException ||
					e instanceof IOException ||
					e instanceof SocketTimeoutException)
				statusCode = -10000;
			
			e.printStackTrace();
		}
		
		// Sent after the failures caught above as well, with the code in what.
		Message msg = new Message();
		msg.what = statusCode;
		shareHandler.sendMessage(msg);
	}

	
	/**
	 * Requires a logged-in user and a loaded currentTheme, because both are dereferenced directly.
	 */
	final void removeCollection() {
		UserRegisterInfo info = UserSessionManager.getInstance().getUserInfo();
		final String setcookie = info.getConfirmPassword();

		removeCollectionLocal(setcookie,this.currentTheme.getId());
	}
	
	/**
	 * Does nothing in a Chinese locale. Elsewhere it goes on to collect, showing the login form
	 * first when there is no session.
	 */
	final void ensureLogin()  {
		if(!AppUtil.isChineseLocale())  {
			collectIfLoggedIn();
		}

	}
	
	/**
	 * With no user session, this shows managed dialog 2, the login form. Otherwise it collects
	 * with the user's getConfirmPassword and getExtraInfo values.
	 */
	private void collectIfLoggedIn()  {
		UserRegisterInfo info = UserSessionManager.getInstance().getUserInfo();
		if(info == null)
			this.showDialog(2);
		else  {
			final String setcookie = info.getConfirmPassword(); 
			final String extraInfo = info.getExtraInfo();
			collectTheme(setcookie,extraInfo);
		}
	}
	
	/**
	 * Only request 1000 returning result 100000 is handled. data is read directly, and the comment
	 * is sent again only when its login-result extra is true.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		if(requestCode == 1000 && resultCode == 100000) {   //returned from weibo login
			boolean bindedWeibo = data.getBooleanExtra("extra_weibo_login_result", false);
			if(bindedWeibo)
				this.sendComment();
		}
	}
	
	final void shareTheme()  {
		String txt = AppUtil.getContextString(this.context, R.string.txt_share_txt);
		if(AppUtil.isChineseLocale())  {
			txt = txt.replace("{0}", "http://mobile.themes.example/Theme/Android/" + this.currentTheme.getId() + ".html");			
		}else
			txt = txt.replace("{0}", "http://market.themeshop.example/theme/ThemeDetail.aspx?id=" + this.currentTheme.getId());
		
		Uri uri = Uri.parse("file://" + this.filePath);
		final Intent intent = new Intent(Intent.ACTION_SEND);
		String[] tos = { "" };
		intent.putExtra(Intent.EXTRA_EMAIL, tos);
		intent.putExtra(Intent.EXTRA_TEXT, txt);
		intent.putExtra(Intent.EXTRA_SUBJECT,
				AppUtil.getContextString(this.context,
						R.string.txt_share_subject));
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("text/plain");
		intent.putExtra( "sms_body", txt);
		startActivity(Intent.createChooser(intent, AppUtil
				.getContextString(this.context,
						R.string.home_apps_share_title)));		
		
	}
	
	
	
	
	
	/**
	 * Opens a ClickProgressDialog with the loading text and a ChargeCheckClickListener for this
	 * activity; onCreate calls this when the "luck" extra is "1".
	 */
	public void showLoading()  {
		new ClickProgressDialog(this.context,AppUtil.getAppString(R.string.txt_loading),new ChargeCheckClickListener(this));
	}
	
	/**
	 * Order matters here. context and layoutInflater are set before initViews and the dialogs use
	 * them, and downloadedThemeId and themeType are set before initViews reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.theme_shop_theme_detail);
		context = this;
		layoutInflater = this.getLayoutInflater();
		// AppUtil.appContext is pointed at this activity here and again on each resume.
		AppUtil.appContext = this;
		IntentFilter filter = new IntentFilter("com.nd.android.pandahome2.theme.download");
		// Paired with unregisterReceiver in onDestroy.
		this.registerReceiver(this.downloadReceiver, filter);

			Intent intent = this.getIntent();
			String themeId = intent.getStringExtra("themeid");
			downloadedThemeId = queryThemeIdFromDownloadLog(themeId);
			// A missing "type" extra is read as -1 before fromOrdinal maps it.
			this.themeType = ThemeListType.fromOrdinal(intent.getIntExtra("type", -1));
			initViews();
			String luck = this.getIntent().getStringExtra("luck");
			// Only the exact value "1" takes the showLoading path. Anything else, including a
			// missing extra, opens the dialog tied to ThemeDetailLoadThemeClickListener with the
			// theme id.
			if(luck != null && luck.equals("1"))
				showLoading();
			else
				new ClickProgressDialog(context,AppUtil.getAppString(R.string.txt_loading),new ThemeDetailLoadThemeClickListener(this,themeId),true);	
			
			StatReporter.getInstance(this).reportEvent(1006);

	}

	/**
	 * Builds managed dialogs: 1 is the comment form with rating, text and a dig button, and 2 is
	 * the login form; any other id goes to the base class. Activity keeps a managed dialog after
	 * it is first created, so values read here, such as the dig count from currentTheme, are the
	 * ones from its first display.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1: {
			View view = this.layoutInflater.inflate(R.layout.theme_shop_publish_comment, null);
			RatingBar rate = (RatingBar) view.findViewById(R.id.theme_shop_comment_rating);
			EditText edit = (EditText)view.findViewById(R.id.theme_shop_comment_content);
			edit.setTag(true);
			edit.setOnClickListener(new ClearTextClickListener(this,edit));

			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context);
			Button btn = (Button)view.findViewById(R.id.theme_shop_comment_dig);
			String ds = currentTheme.getVersion();
			if(ds != null)
				btn.setText(getString(R.string.theme_dig) + "(" + ds +")");
			else
				btn.setText(getString(R.string.theme_dig));
			btn.setOnClickListener(new ButtonClickListener(this,btn));
			dialogBuilder.setView(view);
			dialogBuilder.setPositiveButton(R.string.common_button_confirm, new PublishCommentDialogListener(this,rate,edit));
			dialogBuilder.setNegativeButton(R.string.common_button_cancell, new DismissDialogListener(this));
			dialog = dialogBuilder.create();
			break;
		}
		case 2:  {
			View view = this.layoutInflater.inflate(R.layout.theme_shop_login,null);
			AlertDialog.Builder builder = new AlertDialog.Builder(this.context).setTitle(R.string.theme_shop_collection_login_dialog_title);
			builder.setView(view);
			AlertDialog alert = builder.create();
			
			EditText emailEdit = (EditText)view.findViewById(R.id.theme_shop_login_username);
			EditText passwordEdit = (EditText)view.findViewById(R.id.theme_shop_login_password);
			Button loginBtn = (Button)view.findViewById(R.id.theme_shop_login_button);
			Button quitBtn = (Button)view.findViewById(R.id.theme_shop_quit_button);
			loginBtn.setOnClickListener(new LoginButtonClickListener(this,emailEdit,passwordEdit));
			// The quit button dismisses this same AlertDialog, which is why the dialog is created
			// before the listeners are attached.
			quitBtn.setOnClickListener(new DialogDismissClickListener(this, alert));
			dialog = alert;
			break;
		}
		}
		if (dialog == null)
			dialog = super.onCreateDialog(id);
		return dialog;
	}


	@Override
	protected void onDestroy()  {
		super.onDestroy();
		// Releases the receiver registered in onCreate; without this call the destroyed activity
		// would leak its registration.
		this.unregisterReceiver(this.downloadReceiver);
	}
	@Override
	protected void onResume() {
		// Assigned before super.onResume, so AppUtil.appContext points at this activity again
		// whenever it returns to the front.
		AppUtil.appContext = this;
		super.onResume();
	}

}
