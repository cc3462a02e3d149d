/*
 * Sends view statistics (type "4") and action statistics (type "5") for a resource id, both with
 * resource type "1", each on a new background StatTask.
 */
package com.nd.android.softmgr.util;

public class StatReporter
{
    public static void reportView(String id)
    {
        String id2 = id;
        String type = "4";
        String resType = "1";
        executeStat(id2, type, resType);
    }
    
    /**
     * The three strings are positional: id, stat type, resource type, which StatTask reads by
     * index.
     */
    private static void executeStat(String id, String type,  String resType)
    {
        StatTask statTask = new StatTask();
        statTask.execute(new String[] { id, type, resType });
    }
    
    public static void reportAction(String id)
    {
        String id2 = id;
        String type = "5";
        String resType = "1";
        executeStat(id2, type, resType);
    }
}
