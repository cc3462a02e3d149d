/*
 * Holds the badge, thumbnail and title views of one list row so the row can be reused.
 */
package com.nd.android.pandahome2.manage;

import android.widget.ImageView;
import android.widget.TextView;

 class ItemViewHolder
 {
   ImageView badge;
   ImageView thumb;
   TextView title;
 }
