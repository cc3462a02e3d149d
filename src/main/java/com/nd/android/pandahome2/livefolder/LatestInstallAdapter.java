/*
 * Binds cursor rows of the latest-install folder to item views and adds to each app how recently
 * and how often it was used. newView inflates one of two layouts depending on grid mode and caches
 * the views and column indexes in a ViewHolder. bindView lets the parent adapter fill the common
 * fields, then reads the package's counts from the folder's four usage maps. The labels are
 * resolved once, in the constructor.
 */
package com.nd.android.pandahome2.livefolder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.launcher.FolderAdapter;
import com.nd.android.launcher.Launcher;
import com.nd.android.launcher.ShortcutInfo;
import com.nd.android.pandahome2.folder.AppImageView;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.StringUtils;

class LatestInstallAdapter extends FolderAdapter {

    final LiveFolderLatestInstall folder;
	
	/**
	 * Labels for the four usage windows; bindView picks the first window that has a positive
	 * count.
	 */
	private String todayLabel;
	private String weekLabel;
	private String monthLabel;
	private String twoMonthLabel;

    public LatestInstallAdapter(LiveFolderLatestInstall _folder, Launcher launcher, ShortcutInfo info, Cursor cs)
    {
        super(launcher, info, cs);
        this.folder = _folder;
		this.todayLabel = folder.context.getString(R.string.common_today);
		this.weekLabel = folder.context.getString(R.string.common_one_week_interner);
		this.monthLabel = folder.context.getString(R.string.common_one_month_interner);
		this.twoMonthLabel = folder.context.getString(R.string.common_two_month_interner);
    }
    
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        
        ViewHolder holder = (ViewHolder) view.getTag();
       
        String packageName = null;
        if(holder.iconView instanceof AppImageView)
        {
        	//系统应用不处理acton=1000的模式
        	Intent intent = holder.intent == null ? ((ShortcutInfo) folder.folderInfo).intent : holder.intent;
			// The package comes from the row's own intent, falling back to the folder's intent.
			// Without a component, packageName stays null.
			if(intent != null)
			{
				ComponentName cn = intent.getComponent();
				if(cn != null)
				{
					packageName = cn.getPackageName();
				}
			}
			// System apps skip setMode and keep whatever mode their recycled icon view already
			// had.
			if(!AppUtil.isSystemApp(context, packageName))
			{
				((AppImageView)holder.iconView).setMode(folder.editMode);
			}
        }
        
        int useCount = 0;
		String title = null;
        // With no package name, the title stays null and the count stays 0, so the install-time
        // text is cleared and 0 is formatted.
        if(!StringUtils.isNullOrEmpty((CharSequence) packageName))
        {
            Integer todayCount = folder.todayUseCounts.get(packageName);
            Integer weekCount = folder.weekUseCounts.get(packageName);
            Integer monthCount = folder.monthUseCounts.get(packageName);
            Integer twoMonthCount = folder.twoMonthUseCounts.get(packageName);            
            // Picks the shortest window with a positive count. With today absent and week at 3,
            // the week label and 3 are shown even when the month count is 9.
            if(todayCount != null && todayCount > 0)
            {
            	title = todayLabel;
            	useCount = todayCount;
            }
            else if(weekCount != null && weekCount > 0)
            {
            	title = weekLabel;
            	useCount = weekCount;
            }
            else if(monthCount != null && monthCount > 0)
            {
            	title = monthLabel;
            	useCount = monthCount;
            }
            else if(twoMonthCount != null && twoMonthCount > 0)
            {
            	title = twoMonthLabel;
            	useCount = twoMonthCount;
            }
            else
            {
            	// An app with no recorded use in any window still gets the two-month label, with a
            	// count of 0.
            	title = twoMonthLabel;
            	useCount = 0;
            }
        }
        
        holder.installTimeView.setText(title);
        String useText = String.format(folder.context.getString(R.string.common_use_time), useCount);
        holder.useCountView.setText(useText);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        ViewHolder holder = new ViewHolder(this);
        View itemView;
        
        // Only the list layout has install-time and use-count views; in grid mode the holder gets
        // a description view instead.
        if (!gridMode) {
            itemView = inflater.inflate(R.layout.live_folder_latest_install_application_boxed, parent, false);
            holder.iconView =  (ImageView) itemView.findViewById(R.id.icon);
            holder.installTimeView = (TextView) itemView.findViewById(R.id.install_time);
            holder.useCountView = (TextView) itemView.findViewById(R.id.use_count);
        } else {
            itemView = inflater.inflate(R.layout.application_list, parent, false);
            holder.descriptionView = (TextView) itemView.findViewById(R.id.description);
            holder.iconView = (ImageView) itemView.findViewById(R.id.icon);
        }

        holder.nameView = (TextView) itemView.findViewById(R.id.name);
        
        // _id and name must exist, or getColumnIndexOrThrow throws. The other columns may be
        // absent, which leaves their index at -1.
        holder.idColumn = cursor.getColumnIndexOrThrow("_id");
        holder.nameColumn = cursor.getColumnIndexOrThrow("name");
        holder.descriptionColumn = cursor.getColumnIndex("description");
        holder.intentColumn = cursor.getColumnIndex("intent");
        holder.iconBitmapColumn = cursor.getColumnIndex("icon_bitmap");
        holder.iconResourceColumn = cursor.getColumnIndex("icon_resource");
        holder.iconPackageColumn = cursor.getColumnIndex("icon_package");
        
        itemView.setTag(holder);

        return itemView;
    }
}
