/*
 * Builds the grid cell for each AppInfo: it inflates or reuses a cell, keeps the AppTextView in a
 * holder stored as the view tag, and draws the app icon above the label. A cached icon is shown
 * directly. Otherwise an enabled app has its icon, and its label if blank, loaded on the calling
 * thread. A disabled app shows the default icon and its label, and an AppLabelLoadStarter is
 * scheduled 600 ms later on the adapter's handler. The theme's selected line spacing decides
 * whether a label is shown at all.
 */
package com.nd.android.pandahome2.pandabox.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.theme.ThemeConfigManager;
import com.nd.android.pandahome2.theme.ThemeStyles;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;

public class AppIconAdapter extends ArrayAdapter
{
	private final LayoutInflater inflater;
	private final boolean useThemeFont;
	/**
	 * Cells on displays no larger than 320 by 480 pixels in both dimensions get a one-line label.
	 */
	private final int smallScreenWidth = 320;
    private final int smallScreenHeight = 480;
	
    /**
     * Reset to zero whenever a new cell is inflated and incremented each time a recycled view is
     * rebound.
     */
    int reuseCount = 0;
    private int recycleCount = 0;
    
    /**
     * Created on the thread that constructs the adapter, so the delayed label loads posted here
     * run on that thread's looper.
     */
    Handler handler = new Handler();
    
    Context context;
    
    public AppIconAdapter(Context context, ArrayList<AppInfo> items, boolean useThemeFont, boolean preLoad) 
    {
        // Resource id 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default binding.
        super(context, 0, items);
        this.context = context;
        
        inflater = LayoutInflater.from(context);
        this.useThemeFont = useThemeFont;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {       
    	// Items must be AppInfo; the cast from the raw ArrayAdapter throws ClassCastException for
    	// anything else.
    	AppInfo item = (AppInfo) getItem(position);
    	AppItemHolder holder;
    	View view;
    	
    	if( convertView == null ) {
    		reuseCount = 0;
            view = inflater.inflate(R.layout.panda_box_application_icon, parent, false);

            // Creates a ViewHolder and stores a reference to the child view
            // we want to bind data to.
            holder = new AppItemHolder();
            holder.titleView = (AppTextView) view.findViewById(R.id.app_text_view);

            view.setTag(holder);
        } else {
            reuseCount++;
        	view = convertView;
            // Get the ViewHolder back to get fast access to the text view.
            holder = (AppItemHolder) view.getTag();
        }

        final Context context = getContext();
        
        DisplayMetrics dm2 = DisplayUtil.getDisplayMetrics2(context);
        // Both limits must hold: a 320 by 480 screen qualifies, while a 480 by 800 screen keeps
        // multi-line labels.
        if (dm2.widthPixels <= smallScreenWidth && dm2.heightPixels <= smallScreenHeight) {	//适应小屏手机
        	holder.titleView.setMaxLines(1);
        }

        TextStyle textStyle = ThemeConfigManager.getInstance().getConfig();
        
        holder.appInfo = item;
        
        // With a cached icon the label is used as it is, and a selected line spacing of 0 hides it
        // by setting null text.
        if( item.getIcon() != null ) {  // this is in cache
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                                null, item.getIcon(), null, null); 
                holder.titleView.setText(textStyle.selectedLineSpacing == 0 ? null : item.getLabel());
        } else {
        	Drawable icon = PandaResources.getDefaultIcon(); // use the default icon first

            // isEnabled decides between loading now and deferring; enabled apps keep the default
            // icon when loadIcon returns null.
            if (item.isEnabled(context)) {
            	Drawable iconTemp = item.loadIcon(context);
            	
            	if( iconTemp != null ) {
            	  icon = iconTemp;
            	}
            	
                holder.titleView.setCompoundDrawablesWithIntrinsicBounds(
                                null, icon, null, null);

                if (textStyle.selectedLineSpacing == 0) {
                    // Icon only, the text label is cleared.
                	if (holder.titleView.getTag(R.id.tag_appinfo_last_title) == null) {
                    	holder.titleView.setTag(R.id.tag_appinfo_last_title, item.getLabel());
                    }
                    holder.titleView.setText(null);
                } else {
                	String label = item.getLabel();
                	
                	// A null or empty label is loaded once before the text is set.
                	if((label == null)||(label.equals("")))
                	{
                		item.loadLabel(context);
                		label = item.getLabel();
                	}
                	
                            holder.titleView.setText(item.getLabel());
                }
            } else {
                    // icon disabled show the default icon (share with other type app icon)
                    holder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                    holder.titleView.setText(item.getLabel());

                   // Icon is showing, the left loading is just get the real icon.
                    AppTextView label = holder.titleView;

                    // Lazy loading of the real icon.
                    handler.postDelayed(new AppLabelLoadStarter(this, item, label), 600);
            }
        }

        // Low-quality drawing cache is enabled on every bind, whichever icon branch ran.
        holder.titleView.setDrawingCacheEnabled(true);
        holder.titleView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        // The theme text style is applied only when the adapter was built with useThemeFont.
        if (useThemeFont) {
                ThemeStyles.applyTextStyle(holder.titleView);
        }

        return view;   
    }
}
