/*
 * Keeps the upgrade list in step with package installs and removals by matching the broadcast's
 * "package:" data against each entry. It drops the entry when the package is removed, or when the
 * installed version is at least the listed one. It then asks the screen to redraw through message
 * 10001.
 */
package com.nd.android.softmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 已经安装应用管理监听安装应用变化。
 */
class UpgradeListPackageReceiver extends BroadcastReceiver {
    final SoftMgrUpgradeActivity upgradeActivity;

    UpgradeListPackageReceiver(final SoftMgrUpgradeActivity _activity) {
        upgradeActivity = _activity;
    }

    public void onReceive(Context context, Intent intent) {
        String data = intent.getDataString();
        // Without a data string there is no package to match, so nothing is removed and no message
        // is sent.
        if (data == null) {
            return;
        }
        String action = intent.getAction();

        // The loop stops at the first match, so a removal from softList inside the for-each is
        // never followed by another iterator step.
        for (SoftItem item : upgradeActivity.softList) {
            if (("package:" + item.getPackageName()).equalsIgnoreCase(data)) {
                if (action.equals("android.intent.action.PACKAGE_REMOVED")) {//卸载
                    upgradeActivity.softList.remove(item);
                }
                else if (action.equals("android.intent.action.PACKAGE_ADDED")) {
                    PackageManager pm = upgradeActivity.getPackageManager();
                    PackageInfo pi = null;
                    try {
                        // A package that cannot be found leaves pi null, and the entry is kept.
                        pi = pm.getPackageInfo(item.getPackageName(), 0);
                    }
                    catch (Exception e) {
                    }
                    if (pi != null) {
                        String currentVer = pi.versionName;
                        // A missing version name counts as "0.0.0", the lowest version.
                        if (currentVer == null) {
                            currentVer = "0.0.0";
                        }

                        String serverVer = item.getVersion();
                        if (serverVer == null) {
                            serverVer = "0.0.0";
                        }
                        // Compares digit groups one by one, so "1.10.0" is newer than "1.2".
                        // The entry is removed once the installed version is at least the listed
                        // version.
                        if (compareVersions(currentVer, serverVer) >= 0) {
                            //安装了最新版本
                            upgradeActivity.softList.remove(item);
                        }
                    }
                }
                break;
            }
        }
        // Sent whenever data is present, even when no entry matched.
        upgradeActivity.sendMessage(upgradeActivity.messageHandler, 10001);
    }

    /**
     * Strips leading non-digits, splits on runs of non-digits and drops leading zeros in each
     * group. Groups then compare by length first and by text second, which orders numbers of any
     * size without parsing them. A missing group counts as empty, the same as "0", so "1.0" and
     * "1" compare equal.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.replaceFirst("^\\D+", "").split("\\D+");
        String[] pb = b.replaceFirst("^\\D+", "").split("\\D+");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            String x = i < pa.length ? pa[i].replaceFirst("^0+", "") : "";
            String y = i < pb.length ? pb[i].replaceFirst("^0+", "") : "";
            if (x.length() != y.length()) {
                return x.length() - y.length();
            }
            int c = x.compareTo(y);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }
}
