/*
 * Worker loop for LittlePayService that takes queued tasks one at a time and asks the service to
 * pull a download URL from each task's XML. A found URL goes to the service handler as message
 * 100. An empty or missing URL puts the task back at the tail of the queue.
 */
package com.nd.android.util.payment.space;

import android.util.Log;

import java.util.concurrent.TimeUnit;

class DownloadQueueThread extends Thread {
	final LittlePayService service;
	
	DownloadQueueThread(LittlePayService service) {
		this.service = service;
	}
	
	public void run() {
		while (service.running) {
			// The loop ends only when a stop was requested and the queue is drained; message 101
			// makes the service stop itself.
			if (service.stopRequested && (service.taskQueue.size() == 0)) {
				service.handler.obtainMessage(101).sendToTarget();
				break;
			}

			try {
				DownloadTask task = (DownloadTask) service.taskQueue
						.take();
				if (task != null) {
					// Tasks that reach 20 attempts are dropped, neither processed nor requeued.
					if (task.retryCount < 20) {
						try {
							task.retryCount++;

							String url = service.resolveDownloadUrl(task.action);

							if ((url == null) || url.equals(""))
								service.taskQueue.offer(task);
							else {
								String[] strArray = { url, task.themeId,
										task.title };
								service.handler.obtainMessage(100, strArray)
										.sendToTarget();
							}
							// A 30-second pause follows every attempt, found or not, which spaces
							// out the retries.
							TimeUnit.SECONDS.sleep(30);
						} catch (Exception ex) {
							Log.e("LittlePayService", ex.getMessage());
						}
					}
				}
			} catch (InterruptedException ex) {
				Log.e("LittlePayService", ex.getMessage());
			}
		}
	}
}
