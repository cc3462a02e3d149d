/*
 * Background task that builds the statistics URL from the base stat URL plus fixed and passed
 * parameters, requests it, and logs the URL; the result is always null.
 */
package com.nd.android.softmgr.util;

import android.os.AsyncTask;

class StatTask extends AsyncTask
{

    protected String sendStat(String... names)
    {
        com.nd.android.softmgr.net.UrlBuilder builder = new com.nd.android.softmgr.net.UrlBuilder();
        builder.parse(com.nd.android.softmgr.stat.UrlManager.getStatUrl());
        builder.addParam("act", "101");
        // names[0], names[1] and names[2] arrive in the order set by StatReporter.executeStat.
        builder.addParam("resId", names[0]);
        builder.addParam("mt", "4");
        builder.addParam("statType", names[1]);
        builder.addParam("resType", names[2]);
        builder.addParam("chl", "YOUR_CHANNEL_KEY");
        com.nd.android.softmgr.net.JsonHttpUtil.requestJson(builder.toString());

        Logger.debug("PdStatics：" , builder.toString());

        return null;
    }
    
    @Override
    protected Object doInBackground(Object... names)
    {
       // The cast works because execute received a String[] as its varargs array; an Object[]
       // created by a plain varargs call would throw ClassCastException here.
       return this.sendStat((String[])names);
    }
    
}
