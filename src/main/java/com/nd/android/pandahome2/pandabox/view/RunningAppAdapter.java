/*
 * Builds the cell for each running app: it inflates or reuses a boxed layout, keeps the
 * AppTextView and the lock ImageView in an AppIconHolder stored as the view tag, and draws the app
 * icon above its label. An enabled app has its icon, and its label if blank, loaded on the calling
 * thread. A disabled app shows the default icon and its label, raises persistTaskCount and
 * schedules a TextIconLoadStarter 600 ms later. The lock icon is set on every cell but kept
 * invisible.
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
import android.widget.ImageView;

import com.nd.android.launcher.LauncherApplication;
import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.model.TextStyle;
import com.nd.android.pandahome2.model2.AppInfo;
import com.nd.android.pandahome2.pandabox.PandaBoxDrawer;
import com.nd.android.pandahome2.pandabox.skin.PandaBoxDrawables;
import com.nd.android.pandahome2.theme.ThemeConfigManager;
import com.nd.android.pandahome2.theme.ThemeStyles;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.DisplayUtil;

import java.util.ArrayList;

public class RunningAppAdapter extends ArrayAdapter
{
	private final LayoutInflater inflater;
	private final PandaBoxDrawables appManager;
	private final boolean useThemeFont;
	private final int smallScreenWidth = 320;
    private final int smallScreenHeight = 480;

    /**
     * Zeroed when a new cell is inflated and incremented for each recycled bind.
     */
    int recycleCount = 0;
    /**
     * Bound to the looper of the constructing thread, so the delayed loaders posted here run on
     * that thread.
     */
    Handler handler = new Handler(); 
    Context context;

    public RunningAppAdapter(Context context, ArrayList<AppInfo> items, boolean useThemeFont, boolean preLoad)
    {
        // Resource id 0 is passed because getView inflates its own layout.
        super(context, 0, items);
        this.context = context;
        inflater = LayoutInflater.from(context);
        appManager = PandaBoxDrawables.getInstance(context);

        this.useThemeFont = useThemeFont;

        // Building the adapter clears the application-wide adaptationReady and dataFlag flags.
        LauncherApplication.adaptationReady = false;
        LauncherApplication.dataFlag = false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
    	AppInfo item = (AppInfo) getItem(position);
        View view;
        AppIconHolder holder;

        if (convertView == null) {
    		recycleCount = 0; // reset

        	view = inflater.inflate(R.layout.panda_box_running_application_boxed, parent, false);

            // Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            holder = new AppIconHolder();
            holder.textView = (AppTextView) view.findViewById(R.id.app_text_view);
            holder.iconView = (ImageView) view.findViewById(R.id.app_text_view_locked_icon);
            
            view.setTag(holder);
       } else {
           recycleCount++;
           view = convertView;
           // Get the ViewHolder back to get fast access to the TextView
           // and the ImageView.
           holder = (AppIconHolder) view.getTag();
        }

        final Context context = getContext();

        
        DisplayMetrics dm2 = DisplayUtil.getDisplayMetrics2(context);
        // Both limits must hold: a 320 by 480 screen gets one-line labels, while a 480 by 800
        // screen does not.
        if (dm2.widthPixels <= this.smallScreenWidth && dm2.heightPixels <= this.smallScreenHeight) {	//适应小屏手机
        	holder.textView.setMaxLines(1);
        }

        TextStyle textStyle = ThemeConfigManager.getInstance().getConfig();
        
        holder.item = item;
                
        // A cached icon sets only the top drawable; the text and the last-title tag are not
        // touched in this branch.
        if( item.getIcon() != null ) {
         	 holder.textView.setCompoundDrawablesWithIntrinsicBounds(
            	        null, item.getIcon(), null, null); 
        } else {
        	
        	Drawable icon = PandaResources.getDefaultIcon(); // use the default icon first
        	
            // Enabled apps load their icon synchronously and keep the default icon when loadIcon
            // returns null.
            if( item.isEnabled(context)) {
            	
            	Drawable iconTemp = item.loadIcon(context);
            	
            	if( iconTemp != null ) {
            		icon = iconTemp;
            	}
            	
                holder.textView.setCompoundDrawablesWithIntrinsicBounds(
                                null, icon, null, null);

                if (textStyle.selectedLineSpacing == 0) {
            	// The label is stored under tag_appinfo_last_title only while that tag is empty,
            	// so the first label bound to this view is kept before a zero line spacing clears
            	// the text.
            	if (holder.textView.getTag(R.id.tag_appinfo_last_title) == null) {
            			holder.textView.setTag(R.id.tag_appinfo_last_title, item.getLabel());
            	}
            	
                holder.textView.setText(null);
                	
                } else {
                	String label = item.getLabel();
                	
                	// A null or empty label is loaded once before the text is set.
                	if((label == null)||(label.equals("")))
                	{
                		item.loadLabel(context);
                		label = item.getLabel();
                	}
                	
                            holder.textView.setText(item.getLabel());
                }
            } else {
                    holder.textView.setCompoundDrawablesWithIntrinsicBounds(
                                    null, icon, null, null);

                    holder.textView.setText(item.getLabel());

                            // Icon is showing, the left loading is just get the real icon.
                            AppTextView label = holder.textView;
                            
                            holder.textView.setCompoundDrawablesWithIntrinsicBounds(null, PandaResources.getDefaultIcon(), null, null);
                            // Lazy loading of the real icon.
                            PandaBoxDrawer.persistTaskCount++;
                            // The increment above raises persistTaskCount before this 600 ms post;
                            // while it is nonzero, CategoryFilterClickListener only shows a
                            // loading toast instead of re-sorting.
                            handler.postDelayed(new TextIconLoadStarter( this, item, label), 600);
            }
        }

        // Low-quality drawing cache is enabled on every bind, after whichever icon branch ran.
        holder.textView.setDrawingCacheEnabled(true);
        holder.textView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

        if (useThemeFont) {
                ThemeStyles.applyTextStyle(holder.textView);
        }

        // The locked-app drawable is set and then hidden on each bind, so a recycled cell in this
        // adapter always ends up with an invisible lock.
        holder.iconView.setImageDrawable(appManager.appLockedDrawable());
        holder.iconView.setVisibility(View.INVISIBLE);

        return view;
    }

}
