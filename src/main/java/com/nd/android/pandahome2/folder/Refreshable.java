/*
 * Interface with a single refresh callback for objects whose shown content can be reloaded.
 */
package com.nd.android.pandahome2.folder;

public interface Refreshable {
    void refresh();
}
