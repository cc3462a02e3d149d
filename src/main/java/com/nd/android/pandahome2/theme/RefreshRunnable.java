/*
 * Runnable that calls resolveSounds on the given theme config when it is run.
 */
package com.nd.android.pandahome2.theme;

// Referenced classes of package com.nd.android.pandahome2.theme:
//            ThemeConfig

class RefreshRunnable
    implements Runnable
{

	final ThemeConfig theme;

    RefreshRunnable(ThemeConfig themeconfig)
    {
        theme = themeconfig;
    }

    public void run()
    {
        theme.resolveSounds();
    }
}
