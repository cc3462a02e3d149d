/*
 * Exports a theme on a background thread and then closes the waiting activity. The constructor
 * only stores the activity, theme, cache and overwrite flags, and target path; all the work
 * happens in run.
 */
package com.nd.android.pandahome2.theme;

import com.nd.android.pandahome2.ThemeExporter;

// Referenced classes of package com.nd.android.pandahome2.theme:
//            ExportWaitGuideActivity

class ExportThread extends Thread
{

	final ExportWaitGuideActivity activity;
    private final ThemeConfig theme;
    private final boolean useCache;
    private final boolean overwrite;
    private final String path;

    ExportThread(ExportWaitGuideActivity exportwaitguideactivity, ThemeConfig themeconfig, boolean useCacheFlag, boolean overwriteFlag, 
            String exportPath)
    {
        super();
        activity = exportwaitguideactivity;
        theme = themeconfig;
        useCache = useCacheFlag;
        overwrite = overwriteFlag;
        path = exportPath;
    }

    public void run()
    {
        (new ThemeExporter(theme, activity.getBaseContext(), useCache, overwrite, path)).runExport();
        // finish comes only after runExport returns, so the waiting screen stays up for the whole
        // export.
        activity.finish();
    }
}
