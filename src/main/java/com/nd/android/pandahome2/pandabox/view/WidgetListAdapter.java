/*
 * Adapter for the widget list of AllPandaWidgetSlidingView. It inflates a boxed row per
 * AppWidgetInfo and fills in its title and subtitle. The widget's icon is scaled to fit the space
 * left in the view's cell once the text block has been measured. The cell size is read from the
 * sliding view on every getView call, and rows are recycled through an AllWidgetViewHolder kept in
 * the tag.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.pandahome2.custom.widget.model.AppWidgetInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.DisplayUtil;

import java.util.List;

class WidgetListAdapter extends BaseAdapter {
   final AllPandaWidgetSlidingView view;
   /**
    * Both panel sizes are recomputed in every getView call from the cell size minus margins.
    */
   private int panelWidth = 0;
   private int panelHeight = 0;
   private Context context;
   private List items;
   private LayoutInflater inflater;
   private LinearLayout.LayoutParams firstLayoutParams;
   private LinearLayout.LayoutParams secondLayoutParams;
   /**
    * Captured from the subtitle of each freshly inflated row. It restores the normal color on rows
    * that show a size or count, because uninstalled rows turn the subtitle red.
    */
   private ColorStateList subtitleColors;

   public WidgetListAdapter(AllPandaWidgetSlidingView view, Context context, List items) {
	   this.view = view;
      this.context = context;
      this.items = items;
      this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
      // The same params objects are shared by every
      // row.
      this.firstLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // The text block gets a 10 dp top margin.
      this.firstLayoutParams.setMargins(0, DisplayUtil.dipToPx(context, 10.0F), 0, 0);
      this.secondLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // The icon gets margins of 10 dp left and right and 5 dp on top.
      this.secondLayoutParams.setMargins(DisplayUtil.dipToPx(context, 10.0F), DisplayUtil.dipToPx(context, 5.0F), DisplayUtil.dipToPx(context, 10.0F), 0);
   }

    @Override
	public int getCount() {
        return this.items.size();
    }

    @Override
	public Object getItem(int pos) {
        return this.items.get(pos);
    }

    @Override
	public long getItemId(int pos) {
        // Ids are just positions, so they change whenever items move.
        return (long)pos;
    }

    @Override
	public View getView(int position, View view, ViewGroup parent) {
        AllWidgetViewHolder holder;
        if (view == null) {
            holder = new AllWidgetViewHolder(this.view);
            // Inflated without a parent, so the layout's root params are dropped. The shared
            // params objects set below supply the sizing instead.
            view = this.inflater.inflate(R.layout.panda_box_add_widget_boxed, null);
            holder.icon = (ImageView) view.findViewById(R.id.widget_preview);
            holder.title = (TextView) view.findViewById(R.id.widget_name);
            holder.subtitle = (TextView) view.findViewById(R.id.widget_specification);
            this.subtitleColors = holder.subtitle.getTextColors();
            holder.container = (RelativeLayout) view.findViewById(R.id.widget_info);
            holder.container.setLayoutParams(this.firstLayoutParams);
            // Titles stay on one line and are cut with an ellipsis at the end.
            holder.title.setLines(1);
            holder.title.setSingleLine(true);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.icon.setLayoutParams(this.secondLayoutParams);
            view.setTag(holder);
        } else {
        	holder = (AllWidgetViewHolder) view.getTag();
        }
        AppWidgetInfo widget = (AppWidgetInfo) this.items.get(position);
        // The title text comes from widget.previewImage. A cellWidth of 2 appends the upgradable
        // marker in parentheses.
        holder.title.setText(widget.previewImage);
        if (widget.cellWidth == 2) {
            holder.title.setText(widget.previewImage + "(" + this.context.getString(R.string.common_upgradable) + ")");
        }
        // A cellWidth of 3 shows the uninstalled text in red; -65536 is opaque red as an ARGB int.
        // Any other value shows the size or the count.
        if (widget.cellWidth != 3) {
            holder.subtitle.setTextColor(this.subtitleColors);
            if (widget.items == null) {
                // With no item list the subtitle shows the span, so spanX 4 and spanY 2 give
                // "4x2". Otherwise it shows the item count, for example "(3)".
                holder.subtitle.setText(new StringBuilder(String.valueOf(widget.spanX)).append("x").append(widget.spanY).toString());
            } else {
                holder.subtitle.setText("(" + widget.items.size() + ")");
            }
        } else {
            holder.subtitle.setText(R.string.text_uninstalled);
            holder.subtitle.setTextColor(-65536);
        }
        Drawable drawable = holder.icon.getDrawable();
        if (drawable != null) {
            // Clears the callback of the drawable being replaced before the new image is set.
            drawable.setCallback(null);
        }
        // Measuring with (0, 0) uses unspecified specs, so the text block reports its natural
        // height before the icon space is computed.
        holder.container.measure(0, 0);
        int measureH = 0;
        
        this.panelWidth = this.view.getCellWidth() - DisplayUtil.dipToPx(this.context, 10.0F);
        // For example, a 200 px cell height with a 60 px text block and 15 dp equal to 15 px at
        // density 1 leaves a 125 px panel for the preview.
        this.panelHeight = this.view.getCellHeight() - holder.container.getMeasuredHeight() - DisplayUtil.dipToPx(this.context, 15.0F);
        
        holder.icon.setScaleType(ImageView.ScaleType.FIT_START);
        int thisH = widget.icon.getIntrinsicHeight();
        // Scale the preview down to fit the panel height, never up
        measureH = (float)this.panelHeight / (float)thisH > 1.0F ? 1 : 0;
        float scale = (float)this.panelHeight / (float)thisH;
        if (measureH != 0) {
            scale = 1.0F;
        }
        // The drawable is converted and scaled into a new bitmap on every bind.
        Bitmap bitmap = BitmapUtils.drawableToBitmap(widget.icon);
        bitmap = BitmapUtils.scaleBitmap(bitmap, scale);
        holder.icon.setImageBitmap(bitmap);
        return view;
    }
}
