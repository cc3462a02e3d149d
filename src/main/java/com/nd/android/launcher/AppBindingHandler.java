/*
 * Drives item binding on the looper of the thread that constructs it. The Launcher is held only
 * through a weak reference, so messages do nothing once it is collected, and nothing while paused
 * is set. Message 1 binds the pending list; messages 2 and 3, posted together the first time the
 * message queue goes idle, both pass the ordered queue to bindQueuedItems, message 3 after
 * finishBindingItems.
 */
package com.nd.android.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;

class AppBindingHandler extends Handler implements MessageQueue.IdleHandler
{
	/**
	 * While true, incoming messages are dropped, not deferred.
	 */
	public boolean paused;
	private final WeakReference launcherRef;
	private final ArrayList pendingItems;
	private final LinkedList queue;

	AppBindingHandler(Launcher launcher, ArrayList pendingItems, ArrayList allItems)
	{
		this.paused = false;
		this.launcherRef = new WeakReference(launcher);
		this.pendingItems = pendingItems;
		// Each current-screen item is pushed to the front, so those items come out first in
		// reverse list order: [A on screen 1, B on 0, C on 0] with screen 0 current gives C, B, A.
		int currentScreen = launcher.workspace.getCurrentScreen();
		int count = allItems.size();
		this.queue = new LinkedList();
		// items of the current screen are bound first
		for (int k = 0;;k++)
		{
			if (k >= count)
				return;
			WidgetItem item = (WidgetItem)allItems.get(k);
			if (item.screen == currentScreen)
				this.queue.addFirst(item);
			else
				this.queue.addLast(item);
		}
	}

	public void startLoading()
	{
		// arg1 is 0 and arg2 the size of pendingItems at send time; both reach bindItems
		// unchanged.
		obtainMessage(1, 0, pendingItems.size()).sendToTarget();
	}

	public void scheduleIdle()
	{
		// Registers on the calling thread's queue, which must be the looper thread this handler
		// uses.
		Looper.myQueue().addIdleHandler(this);
	}

	public void postLoadFinished()
	{
		obtainMessage(2).sendToTarget();
	}

	public void postBindFinished()
	{
		obtainMessage(3).sendToTarget();
	}

	@Override
	public void handleMessage(Message msg)
	{
		Launcher launcher = (Launcher)this.launcherRef.get();
		if ((launcher != null) && (!this.paused))
		{
			switch (msg.what)
			{
			// Message 1 and unknown codes return here; messages 2 and 3 fall through to
			// bindQueuedItems below.
			case 1:
				launcher.bindItems(this, this.pendingItems, msg.arg1, msg.arg2);
				return;
			case 2:
				break;
			case 3:
				launcher.finishBindingItems();
				break;
			default:
				return;
			}
			launcher.bindQueuedItems(this, this.queue);
		}
	}

	@Override
	public boolean queueIdle()
	{
		postLoadFinished();
		postBindFinished();
		// Returning false removes this idle handler after its first run.
		return false;
	}
}
