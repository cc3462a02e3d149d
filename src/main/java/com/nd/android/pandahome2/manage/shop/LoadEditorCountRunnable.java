/*
 * Background task that fetches the theme count for ThemeSortType.EDITOR and sends it to the
 * owner's handler as message code 2, with an array holding the sort type and the count as a
 * string.
 */
package com.nd.android.pandahome2.manage.shop;

class LoadEditorCountRunnable implements Runnable {
    final ThemeShopForThemeCatagoryActivity owner;

    LoadEditorCountRunnable(ThemeShopForThemeCatagoryActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int count = ThemeProtocol.fetchCount(ThemeSortType.EDITOR);
        owner.handler.obtainMessage(
                2, new Object[] {
                        ThemeSortType.EDITOR, String.valueOf(count) })
                .sendToTarget();

    }
}
