package com.nd.android.launcher;

/**
 * The drag layer as the box views hold it: it starts drags through onItemAction.
 */
public interface DragController extends ItemActionListener {
}
