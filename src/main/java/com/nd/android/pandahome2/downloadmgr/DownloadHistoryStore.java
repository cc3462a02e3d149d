/*
 * Keeps the download history as one serialized HashMap of DownloadItem objects in a fixed cache
 * file on external storage. Every public operation reads the whole map through readHistory,
 * changes it in memory and writes it back whole through writeHistory, so there is no partial
 * update. Entries are keyed by the item name with dots replaced by underscores, followed by the
 * package name. Reading goes through an ObjectInputStream that only resolves classes passing
 * isHistoryClass. Any disallowed class makes the whole read fail, and the caller then sees null.
 */
package com.nd.android.pandahome2.downloadmgr;

import android.content.Context;

import com.nd.android.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DownloadHistoryStore {
    private static final String FILE_DOWNLOAD_CACHE = "/sdcard/PandaHome2/caches/downloads/download_histoty.cache";

    /**
     * Exact class names accepted when deserializing, in addition to anything in DownloadItem's own
     * package.
     */
    private static final Set<String> HISTORY_TYPES = new HashSet<String>(Arrays.asList(
            "java.util.HashMap", "java.lang.String", "java.lang.Number",
            "java.lang.Integer", "java.lang.Long", "java.lang.Short",
            "java.lang.Byte", "java.lang.Double", "java.lang.Float",
            "java.lang.Boolean", "java.lang.Character", "java.lang.Enum"));

    /**
     * Strips every leading "[" to find an array's element type. A one-character remainder is a
     * primitive array, for example "[[I" leaves "I" and passes. An object array
     * "[Ljava.lang.String;" is reduced to "java.lang.String" and then checked against
     * HISTORY_TYPES.
     */
    private static boolean isHistoryClass(String name) {
        String base = name;
        while (base.startsWith("[")) {
            base = base.substring(1);
        }
        if (name.startsWith("[")) {
            if (base.length() == 1) {
                return true;
            }
            if (base.startsWith("L") && base.endsWith(";")) {
                base = base.substring(1, base.length() - 1);
            }
        }
        String itemClass = DownloadItem.class.getName();
        // The prefix keeps the trailing dot, so classes in DownloadItem's package and in any
        // package below it are accepted.
        String ownPackage = itemClass.substring(0, itemClass.lastIndexOf('.') + 1);
        return base.startsWith(ownPackage) || HISTORY_TYPES.contains(base);
    }

    /**
     * Returns null when the file is missing, cannot be read, or any exception occurs. Otherwise it
     * returns only the items whose downloaded file still exists, each with its status refreshed
     * from DownloadService.
     */
    public static List loadDownloadItems(Context context) {
        List result = null;
        try {
            HashMap<String, DownloadItem> historyThemeItems = readHistory();
            if (historyThemeItems == null) {
                return null;
            }

            Iterator iter = historyThemeItems.keySet().iterator();
            result = new ArrayList<DownloadItem>();
            while (iter.hasNext()) {
                DownloadItem item = historyThemeItems.get(iter.next());
                // Entries whose file has been removed from storage are left out of the result but
                // stay in the cache file.
                if (FileUtil.fileExists(item.getFilePath())) {
                    item.setStatus(DownloadService.getDownloadStatus(
                            context, item));
                    result.add(item);
                }
            }
        } catch (Exception e) {
            result = null;
        }
        return result;
    }

    public static void deleteHistoryFile() {
        if (FileUtil.fileExists(FILE_DOWNLOAD_CACHE)) {
            File file = new File(FILE_DOWNLOAD_CACHE);
            file.delete();
        }
    }


    /**
     * Puts the item into the map, replacing any entry with the same key, and rewrites the file.
     * For example, name "Theme.v2" with package "com.a" gives the key "Theme_v2com.a". If the
     * existing file cannot be read, a new map is started, and saving it replaces the old contents.
     * Errors are swallowed.
     */
    public static void saveItem(DownloadItem item) {
        try {
            HashMap<String, DownloadItem> historyThemeItems = readHistory();
            if (historyThemeItems == null) {
                historyThemeItems = new HashMap<String, DownloadItem>();
            }

            String key = item.getName().replaceAll("\\.", "_") + item.getPackageName();
            historyThemeItems.put(key, item);
            writeHistory(historyThemeItems);
        } catch (Exception e) {
        }
    }

    /**
     * Overwrites the cache file with the given map. Any failure, such as a missing parent
     * directory making FileOutputStream throw, is swallowed, and nothing is written.
     */
    private static void writeHistory(HashMap historyThemeItems) {

        ObjectOutputStream out = null;
        File file = new File(FILE_DOWNLOAD_CACHE);
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(historyThemeItems);
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns null when the file is absent, or when reading or the class check fails. The
     * exception is printed in that case.
     */
    public static HashMap<String, DownloadItem> readHistory() {
        if (FileUtil.fileExists(FILE_DOWNLOAD_CACHE)) {
            ObjectInputStream objectInputStream = null;
            FileInputStream fileInputStream = null;
            HashMap<String, DownloadItem> themeItems = null;
            try {
                fileInputStream = new FileInputStream(FILE_DOWNLOAD_CACHE);
                objectInputStream = new ObjectInputStream(
                        fileInputStream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        if (!isHistoryClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(),
                                    "unexpected class in download history");
                        }
                        // Only names accepted by isHistoryClass reach normal class resolution. Any
                        // other name stops readObject with InvalidClassException.
                        return super.resolveClass(desc);
                    }
                };

                themeItems = (HashMap<String, DownloadItem>)objectInputStream.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the ObjectInputStream also closes the file stream beneath it. The file
                // stream is closed on its own only when the ObjectInputStream was never built, for
                // example when the stream header could not be read.
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return themeItems;
        }
        return null;
    }
    
    /**
     * Uses the same key rule as saveItem. When there is no readable history, nothing is written.
     */
    public static void removeItem(DownloadItem item) {
        try {
            HashMap<String, DownloadItem> historyThemeItems = readHistory();
            String key = item.getName().replaceAll("\\.", "_") + item.getPackageName();
            if (historyThemeItems != null) {
                historyThemeItems.remove(key);
                writeHistory(historyThemeItems);
            }
        } catch (Exception e) {
        }
        
    }
    
    /**
     * Returns false when the history is missing or unreadable, and also when any exception is
     * thrown while building the key.
     */
    public static boolean containsItem(DownloadItem item) {
        boolean result = false;
        try {
            HashMap<String, DownloadItem> historyThemeItems = readHistory();
            if (historyThemeItems == null) {
                return false;
            }
            String key = item.getName().replaceAll("\\.", "_") + item.getPackageName();
            result = historyThemeItems.containsKey(key);
        } catch (Exception e) {
        }
        return result;
    }
}
