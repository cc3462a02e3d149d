package com.nd.android.util.payment.space;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.nd.android.pandahome2.manage.DownloadService;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Buys a paid theme, by premium SMS or from the platform-currency account, through the pay server.
 * Extras: themeid, title, and ndaction ("downloadsms", "downloadcash" for a bound account,
 * "downloadbindcash" for one that is to be bound); without ndaction the buyer chooses. Every server
 * reply is XML whose code "0" lets the step go on; when the theme is paid its downloadUrl is handed
 * to the download service.
 */
public class LittlePayActivity extends Activity {

	static final String PAY_URL = "http://pay.example/pay.ashx";

	static final String SMS_SENT_ACTION = "com.nd.android.util.payment.space.SMS_SENT";

	String ndAction;

	final Handler handler = new PayResultHandler(this);

	SharedPreferences prefs;

	/** Two amounts shown by the price (price, SMS price) and account (balance, price) dialogs. */
	String[] amounts;

	String downloadUrl;

	/** The number the pay SMS goes to. */
	String statusText;

	String errorMessage;

	private String themeId;

	private String title;

	private SmsSendResultReceiver smsReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("little_pay", MODE_PRIVATE);
		themeId = getIntent().getStringExtra("themeid");
		title = getIntent().getStringExtra("title");
		ndAction = getIntent().getStringExtra("ndaction");
		dispatchAction();
	}

	@Override
	protected void onDestroy() {
		if (smsReceiver != null)
			unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	/**
	 * Starts the step the action names: the SMS price, or the account's balance and price; else the
	 * choice of the way to pay.
	 */
	final void dispatchAction() {
		if ("downloadsms".equals(ndAction))
			handler.sendMessage(handler.obtainMessage(6, new Object[] { buildUrl("price", null), 0 }));
		else if ("downloadcash".equals(ndAction) || "downloadbindcash".equals(ndAction))
			handler.sendMessage(handler.obtainMessage(6, new Object[] { buildOrderUrl(), 2 }));
		else
			showDialog(0);
	}

	final String buildBindUrl() {
		return buildUrl("smsbind", null);
	}

	final String buildOrderUrl() {
		return buildUrl("order", null);
	}

	final String buildStatusUrl() {
		return buildUrl("status", null);
	}

	final String buildPayUrl(String password) {
		return buildUrl("pay", password);
	}

	private String buildUrl(String action, String password) {
		StringBuffer url = new StringBuffer(PAY_URL);
		UrlDocumentLoader.appendQueryParams(url, "act", action);
		UrlDocumentLoader.appendQueryParams(url, "themeid", encode(themeId));
		UrlDocumentLoader.appendQueryParams(url, "imei", DeviceInfo.getImei(this));
		if (password != null)
			UrlDocumentLoader.appendQueryParams(url, "password", encode(password));
		return url.toString();
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * The text of each element of the reply by its name (code, description, price, smsPrice,
	 * balance, tophone, command, downloadUrl ...).
	 */
	final Map<String, String> parseResponse(Document document) {
		Map<String, String> params = new HashMap<String, String>();
		NodeList elements = document.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			Element element = (Element) elements.item(i);
			if (element.getElementsByTagName("*").getLength() == 0)
				params.put(element.getTagName(), element.getTextContent().trim());
		}
		return params;
	}

	/**
	 * Sends the pay SMS; the result comes to SmsSendResultReceiver.
	 */
	final void sendSms(String to, String command) {
		if (smsReceiver == null) {
			smsReceiver = new SmsSendResultReceiver(this);
			registerReceiver(smsReceiver, new IntentFilter(SMS_SENT_ACTION));
		}
		PendingIntent sent = PendingIntent.getBroadcast(this, 0, new Intent(SMS_SENT_ACTION).setPackage(getPackageName()),
				PendingIntent.FLAG_IMMUTABLE);
		SmsManager.getDefault().sendTextMessage(to, null, command, sent, null);
	}

	/**
	 * The theme is paid: its download starts (when the server gave its address) and the buyer is
	 * told.
	 */
	final void showPaySuccess() {
		if (downloadUrl != null && downloadUrl.length() > 0) {
			Intent download = new Intent(this, DownloadService.class);
			download.putExtra("count", 1);
			download.putExtra("url", downloadUrl);
			download.putExtra("id", themeId);
			download.putExtra("title", title);
			startService(download);
		}
		showDialog(9);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(R.string.pay_dialog_title).setCancelable(false);
		EditText input;
		switch (id) {
		case 0:
			return builder.setItems(R.array.pay_dialog_options, new PayOptionListener(this)).create();
		case 1:
			return builder.setMessage(getString(R.string.pay_dialog_sms_price, amounts[0], amounts[1]))
					.setPositiveButton(R.string.pay_dialog_pay, new FirstSmsPayCheckListener(this))
					.setNeutralButton(R.string.pay_dialog_back, new ReshowDialogListener(this))
					.setNegativeButton(R.string.pay_dialog_cancel, new CancelDialogListener(this)).create();
		case 2:
			return builder.setMessage(getString(R.string.pay_dialog_account, amounts[0], amounts[1]))
					.setPositiveButton(R.string.pay_dialog_pay, new CashPayListener(this))
					.setNegativeButton(R.string.pay_dialog_cancel, new CancelDialogListener(this)).create();
		case 3:
			input = new EditText(this);
			return builder.setMessage(R.string.pay_dialog_password).setView(input)
					.setPositiveButton(R.string.pay_dialog_pay, new InputPayListener(this, input))
					.setNegativeButton(R.string.pay_dialog_cancel, new ExitClickListener(this)).create();
		case 4:
			input = new EditText(this);
			return builder.setMessage(R.string.pay_dialog_password_wrong).setView(input)
					.setPositiveButton(R.string.pay_dialog_pay, new EditTextPayListener(this, input))
					.setNegativeButton(R.string.pay_dialog_cancel, new QuitClickListener(this)).create();
		case 8:
			return builder.setMessage(errorMessage)
					.setPositiveButton(R.string.pay_dialog_retry, new RetryDialogListener(this))
					.setNegativeButton(R.string.pay_dialog_cancel, new ExitDialogListener(this)).create();
		case 9:
			return builder.setMessage(R.string.pay_dialog_success)
					.setPositiveButton(R.string.alert_dialog_ok, new FinishClickListener(this))
					.setNeutralButton(R.string.pay_dialog_detail, new PayDetailClickListener(this)).create();
		case 10:
			return builder.setMessage(R.string.pay_dialog_sms_confirm)
					.setPositiveButton(R.string.pay_dialog_pay, new FirstSmsPayConfirmListener(this))
					.setNegativeButton(R.string.pay_dialog_cancel, new CancelDialogListener(this)).create();
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// the amounts and the error change between showings
		if (id == 1)
			((AlertDialog) dialog).setMessage(getString(R.string.pay_dialog_sms_price, amounts[0], amounts[1]));
		else if (id == 2)
			((AlertDialog) dialog).setMessage(getString(R.string.pay_dialog_account, amounts[0], amounts[1]));
		else if (id == 8)
			((AlertDialog) dialog).setMessage(errorMessage);
	}
}
