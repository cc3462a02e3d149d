/*
 * Previews the saved capture tmp.jpg and offers four actions: share through a system chooser,
 * upload to Weibo, save a timestamped copy, or close. The capture is decoded once in onCreate and
 * shown scaled with a grow-in animation. The full-size bitmap is what gets re-encoded for sharing
 * and saving. Weibo sharing runs on a worker thread: WeiboShareRunnable restores the account and
 * either calls sendToWeibo, whose status code goes to WeiboSendResultHandler, or asks
 * WeiboAuthHandler to open login, whose result comes back through onActivityResult.
 */
package com.nd.android.pandahome2.cutscreen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.pandahome2.weibo.account.AccountManager;
import com.nd.android.pandahome2.weibo.account.WeiboResponse;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ShowScreenCutActivity extends Activity implements View.OnClickListener {
	private final int timeout = 10000;
	Context context;

	private Animation scaleAnimation = null;
	Bitmap bitmap;
	Bitmap preview;

	/**
	 * The same folder ScreenCutHelper writes tmp.jpg into, resolved once when the class is
	 * initialised.
	 */
	static final String screenCutDir = Environment
			.getExternalStorageDirectory() + "/ScreenCutPicture/";
	ImageView previewView;

	/**
	 * Writes the bitmap as a quality-70 JPEG under screenCutDir, creating the folder if needed.
	 * Failures are only printed, so callers must check the file themselves, as the save button
	 * does through its length.
	 */
	private void saveBitmap(String fileName, Bitmap bitmapTosave) {
		FileOutputStream os = null;
		try {
			File dir = new File(screenCutDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			os = new FileOutputStream(screenCutDir + fileName);
			if (os != null) {
				bitmapTosave.compress(Bitmap.CompressFormat.JPEG, 70, os);
			}
			os.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created by startWeiboShare and dismissed by the auth and send-result handlers.
	 */
	ProgressDialog progressDialog;

	/**
	 * Both handlers bind to the thread that creates the activity, so the worker thread's messages
	 * run their UI code there.
	 */
	Handler authHandler = new WeiboAuthHandler(this);

	private Handler sendResultHandler = new WeiboSendResultHandler(this);

	private void startWeiboShare() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.weibo_on_sending));
		progressDialog.show();
		new Thread(new WeiboShareRunnable(this)).start();
	}

	/**
	 * Runs on the worker thread and uploads tmp.jpg itself, not a re-encoded copy. The share text
	 * has {0} replaced by the current time. The response's status code is posted as msg.what; -1
	 * means there was no response or an exception was thrown.
	 */
	final void sendToWeibo() {
		String contextString = AppUtil.getContextString(this,
				R.string.screen_cut_share_txt);
		// Pattern gives year-month-day and 24-hour hours:minutes:seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowString = sdf.format(new Date());
		contextString = contextString.replace("{0}", nowString);

		String imgPath = screenCutDir + "tmp.jpg";
		Uri imgUri = Uri.parse(imgPath);
		File imgFile = new File(imgUri.toString());
		int result = -1;
		FileInputStream in = null;
		try {
			in = new FileInputStream(imgFile);
			WeiboResponse resp = AccountManager.uploadPicture(context,
					contextString, in);
			if (resp != null)
				result = resp.getStatusCode();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Message msg = new Message();
		msg.what = result;
		sendResultHandler.sendMessage(msg);
	}

	/**
	 * True only when an active network exists and reports itself connected; no active network
	 * yields false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return null != info && info.isConnected();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 1000, the login opened by WeiboAuthHandler, with result code 100000 is
		// handled. A true login flag restarts the share.
		if (requestCode == 1000 && resultCode == 100000) {
			boolean isSuccess = data.getBooleanExtra(
					"extra_weibo_login_result", false);
			if (isSuccess) {
				startWeiboShare();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_SC_share:
			Intent innerIntent = new Intent(Intent.ACTION_SEND);
			String contextString = AppUtil.getContextString(this,
					R.string.screen_cut_share_txt);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowString = sdf.format(new Date());
			contextString = contextString.replace("{0}", nowString);

			saveBitmap("tmp2.jpg", bitmap);
			String imgPath = "file://" + screenCutDir + "tmp2.jpg";
			Uri imgUri = Uri.parse(imgPath);
			innerIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
			innerIntent.setType("text/plain");
			innerIntent.putExtra(Intent.EXTRA_TEXT, contextString);
			innerIntent.putExtra(Intent.EXTRA_SUBJECT, "PandaHome ScreenCut");
			innerIntent.putExtra("sms_body", contextString);
			innerIntent.putExtra(Intent.EXTRA_STREAM, imgUri);

			CharSequence title = getText(R.string.screen_cut_share_app);
			startActivity(Intent.createChooser(innerIntent, title));
			break;
		case R.id.btn_SC_shareToSina:
			// With no network, the toast is shown and the method stops before any dialog or thread
			// is started.
			if (!isNetworkAvailable()) {
				Toast.makeText(this, getString(R.string.weibo_no_net),
						Toast.LENGTH_SHORT).show();
				return;
			}
			startWeiboShare();
			break;
		case R.id.btn_SC_save:
			// A millisecond timestamp name keeps each saved copy distinct. The success toast
			// appears only if the written file is non-empty, because saveBitmap swallows errors.
			String savedName = System.currentTimeMillis() + ".jpg";
			saveBitmap(savedName, bitmap);
			if (new File(screenCutDir + savedName).length() > 0) {
				Toast.makeText(this,
						getText(R.string.screen_cut_picSaveSuccess),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_SC_cancel:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_sceencut);
		this.context = this;

		// Grows from zero to full size around the view's centre over 500 ms.
		scaleAnimation = new ScaleAnimation(0, 1F, 0, 1F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		scaleAnimation.setDuration(500);

		setTitle(getString(R.string.screen_cut_preview));
		File file = new File(screenCutDir + "tmp.jpg");
		String filepath = file.getAbsolutePath();

		bitmap = BitmapFactory.decodeFile(filepath);
		// A missing or unreadable capture closes the activity at once. onDestroy still runs and
		// skips the null bitmaps.
		if (bitmap == null) {
			finish();
			return;
		}

		// The preview factor is 0.8 when the capture's shape matches the screen orientation and
		// 0.6 otherwise. For example, a 480x762 capture in portrait gives 0.8. Any other
		// orientation value leaves the factor at 0.
		float scale = 0f;
		switch (getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			if (bitmap.getWidth() > bitmap.getHeight()) {
				scale = 0.8f;
			} else {
				scale = 0.6f;
			}
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			if (bitmap.getWidth() > bitmap.getHeight()) {
				scale = 0.6f;
			} else {
				scale = 0.8f;
			}
			break;
		}
		preview = BitmapUtils.scaleBitmap(bitmap, scale);
		previewView = (ImageView) this.findViewById(R.id.im_show);
		previewView.setScaleType(ImageView.ScaleType.CENTER);

		previewView.setImageBitmap(preview);

		previewView.startAnimation(scaleAnimation);
		ImageView btn_share = (ImageView) findViewById(R.id.btn_SC_share);
		ImageView btn_shareToSina = (ImageView) findViewById(R.id.btn_SC_shareToSina);
		// The Weibo button is hidden when unsupported, but its click listener is still attached
		// below.
		if (!StringUtils.isWeiboSupported()) {
			btn_shareToSina.setVisibility(ImageView.GONE);
		}
		ImageView btn_save = (ImageView) findViewById(R.id.btn_SC_save);
		ImageView btn_cancel = (ImageView) findViewById(R.id.btn_SC_cancel);
		btn_share.setOnClickListener(this);
		btn_shareToSina.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// The capture and its scaled preview (a new bitmap) are recycled here, so nothing may draw
		// them after onDestroy.
		if (bitmap != null) {
			bitmap.recycle();
		}
		if (preview != null) {
			preview.recycle();
		}
		super.onDestroy();
	}

}
