/*
 * Binds live-folder cursor rows to list or grid item views and finds each row's icon from an
 * embedded bitmap, a package resource, the intent's icon or a default. queryFolderCursor builds
 * the cursor: it first refreshes the latest-install and often-used records, then caps the result
 * at 16 rows. newView inflates the layout for the current mode and stores column indexes in an
 * ItemViewHolder tag, which bindView then reads for every row. Icons are cached per item id
 * through soft references and per resource name; refresh detaches and clears both caches and
 * closes the cursor.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahome2.PandaResources;
import com.nd.android.pandahome2.folder.Refreshable;
import com.nd.android.pandahome2.livefolder.CustomLiveFolderProvider;
import com.nd.android.pandahome2.livefolder.LatestInstallHelper;
import com.nd.android.pandahome2.livefolder.OftenUsedHelper;
import com.nd.android.pandahomepro.R;

import java.lang.ref.SoftReference;
import java.net.URISyntaxException;
import java.util.HashMap;

/**
 * Cursor adapter for the items shown in a live folder.
 */
public class FolderAdapter extends CursorAdapter implements Refreshable {
    /**
     * Strong cache of normalized package-resource icons keyed by resource name, so each resource
     * is loaded once until refresh clears it.
     */
    protected final HashMap drawableCache = new HashMap();
    /**
     * Icons decoded from blob bitmaps, keyed by item id and held by SoftReference so the VM can
     * reclaim them under memory pressure; a cleared reference triggers a fresh decode.
     */
    protected final HashMap softDrawableCache = new HashMap();

    /**
     * True when the folder's displayMode is 2; it chooses the layout in newView and decides
     * whether bindView fills in descriptions.
     */
    protected boolean gridMode;
    protected LayoutInflater inflater;
    protected final Launcher launcher;

    public FolderAdapter(final Launcher launcher, final ShortcutInfo shortcutInfo,
            final Cursor cursor) {
        // The true flag turns on auto-requery, so the adapter refreshes when the cursor's content
        // changes.
        super(launcher, cursor, true);

        gridMode = (shortcutInfo.displayMode == 2);
        inflater = LayoutInflater.from(launcher);

        this.launcher = launcher;
        // Managing the cursor ties it to the activity lifecycle; refresh stops managing it again
        // after closing it.
        this.launcher.startManagingCursor(getCursor());
    }
    
    /**
     * Queries the folder's content URI sorted by name and returns at most 16 rows. For the
     * latest-install and often-used URIs the backing records are rebuilt first, so the query sees
     * current data.
     */
    static Cursor queryFolderCursor(Context context, ShortcutInfo info){
    	if (CustomLiveFolderProvider.latestInstallAppUri.equals(info.uri)) {
			LatestInstallHelper.updateLatestInstallRecords(context);
		}
    	if (CustomLiveFolderProvider.oftenUsedAppUri.equals(info.uri)) {
			OftenUsedHelper.updateOftenUsedRecords(context);
		}
    	
        Cursor cursor = context.getContentResolver().query(info.uri, null, null, null, "name ASC");
        // When more than 16 rows come back, the cursor is closed and the query runs again with
        // LIMIT appended to the sort order; 20 matching rows become the first 16 by name.
        if(cursor.getCount() > 16){
	        cursor.close();
	        cursor = context.getContentResolver().query(info.uri, null, null, null, "name ASC LIMIT 16");
        }
        
        return cursor;
    }
    
	/**
	 * Returns the row's icon, trying the icon_bitmap blob first and then icon_resource from
	 * icon_package; it returns null if neither works, so bindView can fall back further. A column
	 * index of -1 means the column is absent.
	 */
	private Drawable loadIcon(Context context, Cursor cursor, ItemViewHolder holder) {
		Drawable result = null;
	
		byte[] data = null;
		if (holder.iconBitmapColumn != -1)
			data = cursor.getBlob(holder.iconBitmapColumn);
	
		if (data != null) {
			// Reuses the decoded drawable for this item id while its soft reference still holds
			// it.
			SoftReference drawableRef = (SoftReference) softDrawableCache.get(holder.itemId);
			Drawable drawable = null;
			if (drawableRef != null)
				drawable = (Drawable) drawableRef.get();
				
			if (drawable == null) {
				// Decodes the blob, converts it with IconUtilities.toIconBitmap and caches the
				// result under the item id before returning it.
				final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				BitmapHolderDrawable bitmapDrawable = new BitmapHolderDrawable(IconUtilities.toIconBitmap(bitmap, context));
				softDrawableCache.put(holder.itemId, new SoftReference(bitmapDrawable));
				return bitmapDrawable;
			} else
				return drawable;
		}
	
		// Resource icons need both the resource name column and the package name column.
		if (holder.iconResourceColumn != -1 && holder.iconPackageColumn != -1) {
			final String resource = cursor.getString(holder.iconResourceColumn);
			result = (Drawable) drawableCache.get(resource);
			if (result == null) {
				try {
					final PackageManager packageManager = context.getPackageManager();
					final Resources resources =
							packageManager.getResourcesForApplication(cursor.getString(holder.iconPackageColumn));
	
					// The resource name is resolved with no default type or package, so it must be
					// fully qualified in the package:type/entry form.
					final int id = resources.getIdentifier(resource, null, null);
					result = IconUtilities.normalizeDrawable(resources.getDrawable(id), context);
					drawableCache.put(resource, result);
				} catch (Exception e) {
					// drop this.  we have other places to look for icons
				}
			}
		}
		// Null when no source produced an icon; a failed resource lookup is not cached, so the
		// next bind of that resource tries again.
		return result;
	}
	
	/**
	 * Releases what the adapter holds: it clears callbacks on cached drawables so they no longer
	 * reference views, empties both caches, then closes the cursor.
	 */
	@Override
	public void refresh() {
        // cleanup
        Log.d("Folder","cleanup..");
        Cursor fCursor = getCursor();

        for (Object element : drawableCache.values())
            ((Drawable)element).setCallback(null);
        
        drawableCache.clear();

        // Soft references may already be cleared, so only drawables that are still live get
        // detached.
        for (Object ref : softDrawableCache.values()) {
            Drawable drawable = (Drawable) ((SoftReference)ref).get();
            if (drawable != null)
                drawable.setCallback(null);
        }
        softDrawableCache.clear();

        // stopManagingCursor runs in finally, so the activity drops the cursor even if close
        // throws.
        if (fCursor != null) {
            try {
                fCursor.close();
            }
            finally {
                launcher.stopManagingCursor(fCursor);
            }
        }
    }

    /**
     * Fills a recycled view from the current row, using the column indexes that newView cached in
     * its holder.
     */
    @Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ItemViewHolder holder = (ItemViewHolder) view.getTag();

		// A malformed intent URI leaves holder.intent null; when there is no intent column,
		// noIntent is set instead.
		if (holder.intentColumn != -1) {
			try {
				holder.intent = Intent.parseUri(cursor.getString(holder.intentColumn), 0);
			} catch (URISyntaxException e) {
				// Ignore
				holder.intent = null;
			}
		} else
			holder.noIntent = true;

		// The item id is the key for the soft icon cache, so it must be set before loadIcon runs.
		holder.itemId = cursor.getLong(holder.idColumn);

		Drawable icon = loadIcon(context, cursor, holder);
		// Fallback order: the cached or loaded icon, then the IconCache icon for the intent, then
		// the default icon.
		if (icon == null) {
			if (holder.intent != null) {
            	IconCache manager = LauncherUtils.getDataManager(context);
            	icon = manager.getIconForIntent(holder.intent);
			}
	
			if (icon == null)
				icon = PandaResources.getDefaultIcon();
		}
		
		holder.nameView.setText(cursor.getString(holder.nameColumn));

		// foundIcon is false only when the default icon itself is null, and in that case the icon
		// view is hidden.
		final boolean foundIcon = icon != null;
		
		if (!gridMode) {
			holder.iconView.setVisibility(foundIcon ? View.VISIBLE : View.GONE);
			if (foundIcon)
				holder.iconView.setImageDrawable(icon);
		} else {
			holder.iconView.setVisibility(foundIcon ? View.VISIBLE : View.GONE);
			if (foundIcon)
				holder.iconView.setImageDrawable(icon);

			// Grid rows show the description only when the column exists and the row's value is
			// non-null; otherwise the view is hidden.
			if (holder.descriptionColumn != -1) {
				String description = cursor.getString(holder.descriptionColumn);
				if (description != null) {
					holder.descriptionView.setText(description);
					holder.descriptionView.setVisibility(View.VISIBLE);
				} else
					holder.descriptionView.setVisibility(View.GONE);
			} else
				holder.descriptionView.setVisibility(View.GONE);
		}
	}

    /**
     * Inflates the layout for the current mode and stores views and column indexes in a new
     * ItemViewHolder set as the view's tag. The _id and name columns are required and throw if
     * missing; the other columns may be absent and are stored as -1.
     */
    @Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	com.nd.android.pandahome2.appencrypt.AppEncryptUtils.log(null,"newView..");
        final ItemViewHolder holder = new ItemViewHolder();

        View view;
        if (!gridMode) {
            view = inflater.inflate(R.layout.folder_application_boxed, parent, false);
        } else {
            view = inflater.inflate(R.layout.application_list, parent, false);
            // Only the grid layout has a description view, which is why bindView uses it only in
            // grid mode.
            holder.descriptionView = (TextView)view.findViewById(R.id.description);
        }

        holder.nameView = (TextView)view.findViewById(R.id.name);
        holder.iconView = (ImageView)view.findViewById(R.id.icon);

        holder.idColumn = cursor.getColumnIndexOrThrow("_id");
        holder.nameColumn = cursor.getColumnIndexOrThrow("name");
        holder.descriptionColumn = cursor.getColumnIndex("description");
        holder.intentColumn = cursor.getColumnIndex("intent");
        holder.iconBitmapColumn = cursor.getColumnIndex("icon_bitmap");
        holder.iconResourceColumn = cursor.getColumnIndex("icon_resource");
        holder.iconPackageColumn = cursor.getColumnIndex("icon_package");

        view.setTag(holder);
        return view;
    }
}
