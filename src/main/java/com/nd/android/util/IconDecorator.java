package com.nd.android.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.CallLog;

import com.nd.android.pandahome2.PandaSettings;

/**
 * Puts the count of missed calls on the dialer icon and of unread messages on the messaging
 * icon, each when its setting is on and the count is above zero.
 */
public final class IconDecorator {
	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

	private IconDecorator() {
	}

	public static Drawable decorateDialerIcon(Context context, Drawable icon) {
		return drawCount(context, icon, missedCalls(context));
	}

	public static Drawable decorateMessageIcon(Context context, Drawable icon) {
		return drawCount(context, icon, unreadMessages(context));
	}

	/**
	 * The missed calls not yet seen; 0 while the setting is off.
	 */
	public static int missedCalls(Context context) {
		if (!PandaSettings.getInstance().isMissCallCountEnabled()) {
			return 0;
		}
		return count(context, CallLog.Calls.CONTENT_URI,
				CallLog.Calls.TYPE + "=? AND " + CallLog.Calls.NEW + "=?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
	}

	/**
	 * The unread messages of the inbox; 0 while the setting is off.
	 */
	public static int unreadMessages(Context context) {
		if (!PandaSettings.getInstance().isUnreadMsgCountEnabled()) {
			return 0;
		}
		return count(context, SMS_INBOX, "read=?", new String[] { "0" });
	}

	/**
	 * Rows matching the selection; 0 when the provider is missing or not readable.
	 */
	static int count(Context context, Uri uri, String selection, String[] args) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(uri, null, selection, args, null);
			return c == null ? 0 : c.getCount();
		} catch (RuntimeException e) {
			return 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * The icon with a red disc holding count at its top right corner.
	 */
	static Drawable drawCount(Context context, Drawable icon, int count) {
		if (count <= 0 || icon == null) {
			return icon;
		}
		int w = Math.max(1, icon.getIntrinsicWidth());
		int h = Math.max(1, icon.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		icon.setBounds(0, 0, w, h);
		icon.draw(canvas);

		float radius = Math.min(w, h) / 5.0f;
		Paint disc = new Paint(Paint.ANTI_ALIAS_FLAG);
		disc.setColor(0xffe02020);
		canvas.drawCircle(w - radius, radius, radius, disc);

		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(0xffffffff);
		text.setTextAlign(Paint.Align.CENTER);
		text.setTextSize(radius * 1.3f);
		String label = count > 99 ? "99" : String.valueOf(count);
		canvas.drawText(label, w - radius, radius - (text.descent() + text.ascent()) / 2, text);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
