package com.nd.android.pandahome2.skin.model;

import com.nd.android.pandahome2.manage.shop.ShopPageState;

import java.util.List;

public class WidgetListResult extends ShopPageState {
    private List items;

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }

    /**
     * No list came back: the request failed or the answer was empty.
     */
    public boolean isFailed() {
        return items == null;
    }
}
