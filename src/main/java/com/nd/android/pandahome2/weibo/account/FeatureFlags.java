package com.nd.android.pandahome2.weibo.account;

/**
 * Switches of the microblog client (WeiboModel's debug switch); debug output is off.
 */
class FeatureFlags {

    static boolean isEnabled() {
        return false;
    }
}
