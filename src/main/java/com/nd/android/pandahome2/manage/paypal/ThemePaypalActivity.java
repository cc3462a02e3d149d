/*
 * Sells one theme through the PayPal payment library and starts its download once payment
 * succeeds. onCreate reads the theme id and title from the launching intent, starts PaypalInitTask
 * on one thread and ThemeLoadThread on another, and wires the gallery. startPayment launches the
 * library's checkout activity with request code 1. onActivityResult maps the result to a dialog
 * id, and onCreateDialog builds either the success dialog, which first sends a signed download URL
 * to DownloadService, or the failure dialog. startPayment and onActivityResult share the paying
 * flag, and startPayment uses lastClickTime, to block repeated checkouts.
 */
package com.nd.android.pandahome2.manage.paypal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.pandahome2.manage.DownloadService;
import com.nd.android.pandahome2.model.ThemeItem;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.ActivityHelper;
import com.nd.android.util.DeviceInfo;
import com.nd.android.util.Md5Util;
import com.nd.android.util.payment.space.UrlDocumentLoader;

public class ThemePaypalActivity extends Activity {
	private static boolean initialized = false;
	TextView titleView;
	TextView introView;
	Gallery gallery; 
	Context context;
	String themeId; 
	private String themeTitle;
	/**
	 * Read in onCreateDialog for the URL tag and the download id; it is dereferenced without a
	 * null check, so it must be set before a successful payment result arrives.
	 */
	ThemeItem paymentInfo;	
	LinearLayout waitPanel;
	/**
	 * True from the launch of checkout until onActivityResult; while it is set, startPayment only
	 * shows a toast.
	 */
	private boolean paying = false;
	
	
	Handler handler = new PaypalHandler(this);
	private Toast toast = null;
	/**
	 * Time of the last tap that got past the guard in startPayment; taps rejected by the guard do
	 * not move it.
	 */
	private long lastClickTime = 0L;
	AdapterView.OnItemClickListener itemClickListener = new GalleryItemClickListener(this);

	/**
	 * Nine entries; onCreateDialog picks one by a random index from 0 to 8 and puts only that
	 * index, as ts, in the download URL.
	 */
	private static final String SIGN_KEYS[] = { "SIGN_KEY_PLACEHOLDER_0",
		"SIGN_KEY_PLACEHOLDER_1",
		"SIGN_KEY_PLACEHOLDER_2",
		"SIGN_KEY_PLACEHOLDER_3",
		"SIGN_KEY_PLACEHOLDER_4",
		"SIGN_KEY_PLACEHOLDER_5",
		"SIGN_KEY_PLACEHOLDER_6",
		"SIGN_KEY_PLACEHOLDER_7",
		"SIGN_KEY_PLACEHOLDER_8" };
	
	// PayPal库尚未初始化时进行初始化
	static void initPaypal(ThemePaypalActivity activity) {
		com.paypal.android.MEP.j paypal = com.paypal.android.MEP.j.a();
		// A new instance is built only when a() returns null or b() is false, so repeated calls
		// leave an existing instance for which b() is true untouched.
		if (paypal == null || !paypal.b()) {
			com.paypal.android.MEP.j newPaypal = com.paypal.android.MEP.j.a(activity.getApplicationContext(),
					"YOUR_PAYPAL_APP_ID");
			newPaypal.a("en_US");
			newPaypal.q();
		}
	}
	
	/**
	 * Starts the payment of the loaded theme through the payment library (request 1); a second tap
	 * within 2 s, or while a payment runs, only shows a toast.
	 */
	void startPayment() {
		long now = System.currentTimeMillis();
		// Example: a tap at 10000 ms starts checkout; a tap at 11500 ms comes 1500 ms later, under
		// 2000, so it only shows the toast and lastClickTime stays at 10000.
		if (paying || now - lastClickTime < 2000L) {
			// The toast is created once and reused, so repeated rejected taps re-show the same
			// object.
			if (toast == null)
				toast = Toast.makeText(context, R.string.txt_downloading, Toast.LENGTH_SHORT);
			toast.show();
			return;
		}
		lastClickTime = now;
		com.paypal.android.MEP.j paypal = com.paypal.android.MEP.j.a();
		Intent checkout = paypal == null ? null : paypal.checkout(this, themeId, themeTitle);
		// With no library instance or no checkout intent, the failure dialog (id 2) is shown and
		// paying stays false, but lastClickTime was already updated, so a retry is accepted only
		// after 2 s.
		if (checkout == null) {
			showDialog(2);
			return;
		}
		paying = true;
		// Request code 1 is the only one onActivityResult acts on.
		startActivityForResult(checkout, 1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cleared before requestCode is checked, so any returning activity unblocks startPayment.
		paying = false;
		Log.i("ThemePaypalActivity", "onActivityResult requestCode="
				+ requestCode);
		if (requestCode == 1) {
			// -1 equals Activity.RESULT_OK and 2 is a cancelled payment; both become dialog ids
			// that onCreateDialog maps to its success and failure cases, and any other result code
			// shows nothing.
			switch (resultCode) {
			case 2:// 取消交易
				showDialog(resultCode);
				break;
			case -1:// 交易成功
				showDialog(resultCode);
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.theme_paypal);
		context = this;
		ActivityHelper.init(context);
		waitPanel = (LinearLayout) findViewById(R.id.waitPanel);
		titleView = (TextView) findViewById(R.id.theme_title);
		introView = (TextView) findViewById(R.id.theme_intro);
		new Thread(new PaypalInitTask(this)).start();
		Bundle extras = this.getIntent().getExtras();
		// getExtras() returns null when the intent has no extras, and this line then throws, so
		// the launcher must supply "id".
		themeId = extras.getString("id");
		themeTitle = getIntent().getStringExtra("title");
		
		gallery = (Gallery) findViewById(R.id.theme_gallery);
		gallery.setOnItemClickListener(itemClickListener);
		new ThemeLoadThread(this).start();
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// showDialog creates a dialog only once per id for this activity instance and then reuses
		// it, so the download steps below run only when the success dialog is first created.
		case Activity.RESULT_OK://交易成功后的处理,开始下载
			
			// The tag is both the key checked against DownloadService and the base of the download
			// URL.
			String str = paymentInfo.getTag();
			// download
			boolean isInQueue = DownloadService.isDownloading(str);

			if (isInQueue) {
				ActivityHelper.showToast(ActivityHelper.getString(context,R.string.txt_downloading));
				ActivityHelper.log("exit current " + str);
			} else {
				ActivityHelper.log("new apt " + str);
				Intent service = new Intent(context, DownloadService.class);
				service.putExtra("count", 1);

				// 生产3个安全信息
				int ts = (int) (Math.random() * 9);
				// Math.random() is below 1, so ts runs from 0 to 8 and always indexes SIGN_KEYS
				// within bounds.
				String pd = SIGN_KEYS[ts];
				String imsi = DeviceInfo.getImsi(this);
				String mid = DeviceInfo.getImei(this);
				// ms hashes id, IMEI, IMSI, ts and key joined as text; sign hashes the same parts
				// with the first four characters of ms inserted before the key, so ms must be at
				// least four characters long. Example: with ts 3, both inputs contain "3"
				// followed, in sign's case, by those four characters and then SIGN_KEYS[3].
				String ms = Md5Util.md5Base64(themeId + mid + imsi + ts + pd);
				String sign = Md5Util.md5Base64(themeId + mid + imsi + ts + ms.substring(0, 4)+ pd);

				// Adds mt=4, ts, sign, id, mobilekey (the IMEI) and imsi to the tag; the key
				// itself is never sent, only its index.
				StringBuffer urlSb = new StringBuffer(str);			
				UrlDocumentLoader.appendQueryParams(urlSb, "mt", "4");//指明要下载的是主题
				UrlDocumentLoader.appendQueryParams(urlSb, "ts", "" + ts);
				UrlDocumentLoader.appendQueryParams(urlSb, "sign", sign);
				UrlDocumentLoader.appendQueryParams(urlSb, "id", themeId);
				UrlDocumentLoader.appendQueryParams(urlSb, "mobilekey", mid);
				UrlDocumentLoader.appendQueryParams(urlSb, "imsi", imsi);
				
				service.putExtra("url", urlSb.toString());
				service.putExtra("id", paymentInfo.getId());
				service.putExtra("title", themeTitle);
				
				
				// DownloadService receives count 1, the signed url, the item id and the theme
				// title.
				startService(service);
				ActivityHelper.showToast(ActivityHelper.getString(context,R.string.txt_start_download_theme));
			}
			
			// Not cancelable, so it closes only through its button, handled by
			// PaySuccessClickListener.
			dialog = new AlertDialog.Builder(this)
			.setInverseBackgroundForced(true)
			.setTitle(R.string.PayPal)
			.setMessage(R.string.PayPal_PAY_SUCCESS)
			.setCancelable(false)
			.setPositiveButton(R.string.down_ok,
					new PaySuccessClickListener(this))
			.create();
			break;
		case 2://取消交易
		// Any id other than RESULT_OK, including 2, gets the failure dialog.
		default:
			dialog = new AlertDialog.Builder(this)
			.setInverseBackgroundForced(true)
			.setTitle(R.string.PayPal)
			.setMessage(R.string.PayPal_PAY_FAIL)
			.setCancelable(false)
			.setPositiveButton(R.string.down_ok,
				new PayFailClickListener(this))
			.create();
			break;
		}
		return dialog;
	}
		
}
