/*
 * Serves the hot-software list from the database cache while the update stamp in the config
 * preferences is unchanged, and otherwise from the network. A network result is returned at once
 * and written to the database on a separate thread through HotSoftSaveTask.
 */
package com.nd.android.pandahome2.hotsoft;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.nd.android.util.HttpUtil;

import java.util.List;

public class HotSoftRepository {
	private Context context;
	
	public HotSoftRepository(Context context) {
		this.context = context;
	}
	
    final void replaceCache(List softs) {
    	// Locking on the class keeps two save threads from interleaving their delete and insert;
    	// new rows go in only if the delete reported success.
    	synchronized (HotSoftRepository.class) {
    		if(HotSoftDao.deleteAll(context)) {
    			HotSoftDao.insertAll(context, softs);
    		}
    	}
    }
    
    private List fetchRemote() {
    	List softs = HotSoftRemoteLoader.loadHotSofts(Build.VERSION.SDK_INT);
    	
    	Thread t = new Thread(new HotSoftSaveTask(this, softs));
    	t.start();
    	
    	return softs;
    }
    
    /**
     * On a stamp change it stores the new stamp before returning false, so later calls with the
     * same stamp read the cache.
     */
    private boolean isUpToDate() {
    	  SharedPreferences settings = context.getSharedPreferences(
      		    "config", Context.MODE_PRIVATE);
      		
      		String oldstamp = settings.getString("update", "");
      		String curstamp = HttpUtil.currentUpdateStamp();
      		
      		if (!curstamp.equals(oldstamp)) {
      			SharedPreferences.Editor editor = settings.edit();
    			editor.putString("update", curstamp);
    			editor.commit();
    			return false;
      		}
      		return true;
    }
    
	public List getHotSofts() {
		List softs;
		
		if (isUpToDate()) {
			softs = HotSoftDao.queryAll(context);
			// An empty cache also falls back to the network.
			if (softs == null || softs.isEmpty()) {
				softs = fetchRemote();            			
			}
		} else {
			softs = fetchRemote();
		}
	
		return softs;
	}
}
