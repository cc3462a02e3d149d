package com.nd.android.pandahome2;

/*
 * 用于接收广播消息
 */
public abstract interface BroadcastListener {
	/**
	 * Implemented by listeners notified of a broadcast; receives the broadcast's action.
	 */
	public abstract void receivedBrocast(String action);
}
