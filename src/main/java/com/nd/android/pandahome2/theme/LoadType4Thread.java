/*
 * Thread that runs ThemeChangeThread.loadItems for type 4 on its own thread, passing the list it
 * was given at construction.
 */
package com.nd.android.pandahome2.theme;

import java.util.List;

// Referenced classes of package com.nd.android.pandahome2.theme:
//            ThemeChangeThread

class LoadType4Thread extends Thread
{

	final ThemeChangeThread loader;
    private final List list;

    LoadType4Thread(ThemeChangeThread themechangethread, List list1)
    {
        super();
        loader = themechangethread;
        list = list1;
    }

    public void run()
    {
        loader.loadItems(list, 4);
    }
}
