/*
 * Array adapter that shows each FileEntry as an icon beside a single-line marquee label. Views are
 * recycled through a FileItemViewHolder kept in the view tag. Each entry's icon is picked from its
 * file type and normalized only once; after that, iconLoaded lets later binds reuse it.
 */
package com.nd.android.pandahome2.fileselector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.List;

public class FileListAdapter extends ArrayAdapter {
	
	private Context listContext ;	
    private final LayoutInflater listInflater;
	

	public FileListAdapter(Context context, int simpleListItem1, List entries) {
		// Passes 0 as the layout id because getView inflates its own layout and never uses
		// ArrayAdapter's default view.
		super(context, 0, entries);
		listContext = context ;
        listInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FileEntry entry = (FileEntry)getItem(position);		
		FileItemViewHolder holder = null;
		
		if (convertView == null) {
			
		 convertView = listInflater.inflate(R.layout.list_item_icon_text, parent, false);
            holder = new FileItemViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.text);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            
            convertView.setTag(holder);
        } else {
            holder = (FileItemViewHolder)convertView.getTag();
        }
		
		
		// The icon is resolved and normalized on the first bind only. Entries that already carry
		// an icon skip type selection and are only normalized.
		if (!entry.iconLoaded) {
			
			
			if (entry.getIcon()==null) {
				
				if (!entry.hasNoFile()) {
				
					File nodeFile = entry.getFile() ;

					String name = nodeFile.getName() ;
					// Takes the text after the last dot, so "theme.apt" gives "apt". A name with
					// no dot gives the whole name, since lastIndexOf returns -1 and substring then
					// starts at 0.
					String ext = name.substring(name.lastIndexOf(".")+1,name.length());

					// Directories are tested before extensions, so a folder named "x.zip" still
					// gets the folder icon. Unmatched extensions fall back to the generic icon.
					if (nodeFile.isDirectory())
			    		entry.setIcon(listContext.getResources().getDrawable(R.drawable.folder48));					
					else if ("apt".equalsIgnoreCase(ext))
			    		entry.setIcon(listContext.getResources().getDrawable(R.drawable.theme_apt));
					else if ("zip".equalsIgnoreCase(ext))
						entry.setIcon(listContext.getResources().getDrawable(R.drawable.zip32));		
					else if ("txt".equalsIgnoreCase(ext))
						entry.setIcon(listContext.getResources().getDrawable(R.drawable.text48));	
					else if ("pdf".equalsIgnoreCase(ext))
						entry.setIcon(listContext.getResources().getDrawable(R.drawable.pdf32));				
					else if ("xml".equalsIgnoreCase(ext))
						entry.setIcon(listContext.getResources().getDrawable(R.drawable.xml32));	
					else if ("jpg".equalsIgnoreCase(ext) || "png".equalsIgnoreCase(ext) || "gif".equalsIgnoreCase(ext) || "a".equalsIgnoreCase(ext) || "b".equalsIgnoreCase(ext))
						entry.setIcon(listContext.getResources().getDrawable(R.drawable.image48));	
					else
						entry.setIcon(listContext.getResources().getDrawable(R.drawable.unknow32));
					
				}

			}

			// Runs after type selection, so every icon shown has passed through
			// IconUtilities.normalizeDrawable with the adapter's context.
			Drawable icon = IconUtilities.normalizeDrawable(entry.getIcon(),getContext());
			entry.setIcon(icon);
			entry.iconLoaded = true ;
			
		}		

		holder.label.setSingleLine(true);
		holder.label.setMarqueeRepeatLimit(100);
		holder.label.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		holder.icon.setImageDrawable(entry.getIcon());
		holder.label.setText(entry.getName());

		return convertView;
	}

	

}
