/*
 * Drops an app from the upgrade service's list once it is uninstalled. The broadcast's data URI is
 * matched, ignoring case, against "package:" plus each item's package name.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

class UpgradePackageReceiver extends BroadcastReceiver {
    final SoftMgrUpgradeService service;
    
    UpgradePackageReceiver(SoftMgrUpgradeService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getDataString();
        if(data != null){
            String action = intent.getAction();
            if(action.equals(Intent.ACTION_PACKAGE_REMOVED)){
                String packName = data.substring(8);
                SoftItem temp = new SoftItem();
                temp.setIconUrl(packName);
                // A null list is skipped.
                if(service.upgradeList != null){
                    Iterator it = service.upgradeList.iterator();
                    while(it.hasNext()){
                        SoftItem item = (SoftItem) it.next();
                        if(("package:" + item.getPackageName()).equalsIgnoreCase(data)){
                            // The removal is followed at once by break, so the iterator is not
                            // advanced again. Only the first matching item is removed.
                            service.upgradeList.remove(item);
                            break;
                        }
                    }
                }
            }
        }
    }
}
