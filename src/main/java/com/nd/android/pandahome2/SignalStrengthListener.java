/*
 * Forwards GSM signal strength changes to the notification bar's SIM state display, and ignores
 * them while the bar reports airplane mode.
 */
package com.nd.android.pandahome2;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;

class SignalStrengthListener extends PhoneStateListener
{
	SignalStrengthListener( PandaNotificationBar pandaNotificationBar )
	{
		lastSignal = 100;
		notificationBar = pandaNotificationBar;
	}

	@Override
	public void onSignalStrengthsChanged( SignalStrength signalstrength )
	{
		super.onSignalStrengthsChanged( signalstrength );
		if ( !notificationBar.airplaneMode )
		{
			// The raw GSM reading is passed through unchanged; no scaling happens here.
			notificationBar.updateSimState( signalstrength.getGsmSignalStrength() );
		}
	}

	private int lastSignal;
	final PandaNotificationBar notificationBar;
}
