/*
 * Keeps an enabled flag per widget package in one private preferences file, and finds the managed
 * widgets among the installed app widget providers. The single instance is built when the class
 * loads, so the app context must already be available then. getWidgetProviders feeds both intent
 * helpers, and each helper writes one boolean extra per provider, keyed by package name.
 */
package com.nd.android.pandahome2.manage.pandawidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.nd.android.pandahome2.PandaAppUtils;

import java.util.ArrayList;

public class WidgetManagementConfig {
    private static final WidgetManagementConfig sharedInstance = new WidgetManagementConfig();
    private SharedPreferences preferences = PandaAppUtils.getAppContext().getSharedPreferences("widget_management_config", Context.MODE_PRIVATE);

    private WidgetManagementConfig() {
    }

    public static WidgetManagementConfig getInstance() {
        return sharedInstance;
    }

    public void putAllWidgetStates(Intent intent) {
        ArrayList<AppWidgetProviderInfo> providers = getWidgetProviders();
        for (int i = 0; i < providers.size(); i++) {
            String packageNameString = providers.get(i).provider.getPackageName();
            // Each extra is the stored flag, which defaults to true for a package that was never
            // set.
            intent.putExtra(packageNameString, isWidgetEnabled(packageNameString));
        }
    }

    public void putWidgetState(Intent intent, String widgetPackageName) {
        ArrayList<AppWidgetProviderInfo> providers = getWidgetProviders();
        for (int i = 0; i < providers.size(); i++) {
            String packageNameString = providers.get(i).provider.getPackageName();
            // Unlike the stored flags, this marks only widgetPackageName true and every other
            // provider false. A package with several providers just gets the same key written
            // again.
            if (widgetPackageName.equals(packageNameString)) {
                intent.putExtra(packageNameString, true);
            } else {
                intent.putExtra(packageNameString, false);
            }
        }
    }

    public void setWidgetEnabled(String widgetPackageName, boolean enabled) {
        // commit writes the change before returning.
        this.preferences.edit().putBoolean(widgetPackageName, enabled).commit();
    }

    public boolean isWidgetEnabled(String widgetPackageName) {
        return this.preferences.getBoolean(widgetPackageName, true);
    }

    public ArrayList<AppWidgetProviderInfo> getWidgetProviders() {
        ArrayList<AppWidgetProviderInfo> widgetProviders = (ArrayList) AppWidgetManager.getInstance(PandaAppUtils.getAppContext()).getInstalledProviders();
        ArrayList<AppWidgetProviderInfo> newWidgetProviders = new ArrayList<>();
        for (int i = 0; i < widgetProviders.size(); i++) {
            String packageNameString = widgetProviders.get(i).provider.getPackageName();
            // Keeps providers whose package name contains "com.nd.android.widget." anywhere,
            // except the three packages listed.
            if (packageNameString.contains("com.nd.android.widget.") && !"com.nd.android.widget.bookmark".equals(packageNameString) && !"com.nd.android.widget.easycontacts".equals(packageNameString) && !"com.nd.android.widget.clockweather".equals(packageNameString)) {
                newWidgetProviders.add(widgetProviders.get(i));
            }
        }
        return newWidgetProviders;
    }
}
