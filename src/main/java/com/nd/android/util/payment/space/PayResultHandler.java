/*
 * Main-thread dispatcher for the pay activity that chooses its step by payload type. An Object[]
 * starts a UrlFetchTask on a new thread, a String is stored and shown in dialog 8, and a Document
 * goes through parseResponse and is handled by message code. With result code "0", codes 0 and 2
 * store two amounts and open a dialog, code 1 sends an SMS, and codes 3 and 4 store the download
 * URL and show success. UrlFetchTask posts back under the code taken from the pair, which closes
 * the request loop.
 */
package com.nd.android.util.payment.space;

import android.os.Handler;
import android.os.Message;

import java.util.Map;

import org.w3c.dom.Document;

class PayResultHandler extends Handler {
	final LittlePayActivity activity;
	
	PayResultHandler(LittlePayActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		int what = msg.what;
		Object result = msg.obj;

		// A null payload acts only for code 5 and is ignored for every other code.
		if (result == null) {
			if (what == 5) {
				activity.showPaySuccess();
			}
		} else if (result instanceof Object[]) { // 直接连接URL
			Object[] pair = (Object[]) result;
			// pair[1] must be an Integer; it becomes the code on the fetch's reply.
			UrlFetchTask urlTask = new UrlFetchTask(activity, (String) pair[0],
					(Integer) pair[1]);
			Thread thread = new Thread(urlTask);
			thread.start();
		} else if (result instanceof String) { // 请求失败时的错误提示
			activity.errorMessage = (String) result;
			activity.showDialog(8);
		} else if (result instanceof Document) { // 解析xml得到的正确处理
			Document document = (Document) result;

			Map<String, String> params = activity.parseResponse(document);

			if ("0".equals(params.get("code"))) {
				switch (what) {
				case 0:
					activity.amounts = new String[2];
					activity.amounts[0] = params.get("price");
					activity.amounts[1] = params.get("smsPrice");
					activity.showDialog(1);
					break;

				case 1:
					activity.downloadUrl = params.get("downloadUrl");
					// Here statusText holds the SMS recipient taken from tophone and is passed as
					// the destination.
					activity.statusText = params.get("tophone");

					String command = params.get("command");

					activity.sendSms(activity.statusText, command);
					break;

				case 2:
					activity.amounts = new String[2];
					activity.amounts[0] = params.get("balance");
					activity.amounts[1] = params.get("price");

					activity.showDialog(2);
					break;

				case 3:
					activity.downloadUrl = params.get("downloadUrl");

					activity.showPaySuccess();
					break;

				case 4:
					activity.downloadUrl = params.get("downloadUrl");

					activity.showPaySuccess();
					break;
				}
			} else {
				// A failed code-4 request opens dialog 4 in place of the server's description.
				if (what == 4) {
					activity.showDialog(4);
				} else {
					activity.errorMessage = params.get("description");

					activity.showDialog(8);
				}
			}
		}
	}
}
