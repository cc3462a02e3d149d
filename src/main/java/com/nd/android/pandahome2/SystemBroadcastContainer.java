/*
 * Fans screen-on and screen-off broadcasts out to listeners registered per action string. register
 * installs one ActionReceiver on the given context for those two actions. Listeners added with
 * addReceiver are kept in a map from action to list, and dispatch calls them in insertion order.
 * unregister clears every listener and detaches the receiver, so register must come before it, and
 * addReceiver calls must be repeated after a new register. The single instance is created lazily
 * on the first getInstance call.
 */
package com.nd.android.pandahome2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SystemBroadcastContainer
{

	private SystemBroadcastContainer()
	{
		receivers = new HashMap( 10 );
	}

	public static SystemBroadcastContainer getInstance()
	{
		if ( instance == null )
			instance = new SystemBroadcastContainer();
		return instance;
	}

	public void register( Context context )
	{
		// Each call replaces the stored receiver, and unregister detaches only the latest one.
		receiver = new ActionReceiver( this );
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction( "android.intent.action.SCREEN_ON" );
		intentfilter.addAction( "android.intent.action.SCREEN_OFF" );
		context.registerReceiver( receiver, intentfilter );
		PandaLog.info(
				"com.nd.android.pandahome2",
				( new StringBuilder(
						"SystemBroadcastContainer added IntentFilter, " ) ).append( intentfilter.toString() )
						.toString() );
	}

	public void dispatch( String action )
	{
		List list = (List) receivers.get( action );
		// Actions with no listeners are ignored, with no log line.
		if ( list != null )
		{
			for ( Object listener : list )
				( (BroadcastListener) listener ).receivedBrocast( action );

			PandaLog.info( "com.nd.android.pandahome2",
					( new StringBuilder( "SystemBroadcastContainer execute a " ) ).append( action )
							.toString() );
		}
	}

	public void addReceiver( String action, BroadcastListener broadcastlistener )
	{
		List list = (List) receivers.get( action );
		if ( list == null )
			list = new ArrayList( 3 );
		list.add( broadcastlistener );
		receivers.put( action, list );
		PandaLog.info( "com.nd.android.pandahome2",
				( new StringBuilder( "SystemBroadcastContainer add a " ) ).append( action )
						.toString() );
	}

	public void unregister( Context context )
	{
		receivers.clear();
		context.unregisterReceiver( receiver );
		PandaLog.info( "com.nd.android.pandahome2", "SystemBroadcastContainer destroied!" );
	}

	public void removeReceiver( String action, BroadcastListener broadcastlistener )
	{
		List list = (List) receivers.get( action );
		if ( list == null )
			PandaLog.error( "com.nd.android.pandahome2",
					"SystemBroadcastContainer:Try to remove a NULL receiver!!!" );
		else
		{
			// List.remove drops only the first matching entry, and an emptied list stays in the
			// map.
			list.remove( broadcastlistener );
			receivers.put( action, list );
			PandaLog.info( "com.nd.android.pandahome2",
					( new StringBuilder( "SystemBroadcastContainer remove a " ) ).append( action )
							.toString() );
		}
	}

	private static SystemBroadcastContainer instance;
	private BroadcastReceiver receiver;
	private Map receivers;
}
