/*
 * Turns file entries into list rows with an icon and a name, inflating or recycling a row layout
 * and caching its views in a holder. Special entries (type above 0) get their icon and name filled
 * in each time they are shown, from the icon loader or from fixed resources. Plain files get an
 * icon once, chosen by directory status or extension, then normalized and remembered through
 * iconLoaded. Icons and names are written back into the FileEntry, so the entry itself acts as the
 * cache.
 */
package com.nd.android.pandahome2.fileselector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.resource.IconLoader;
import com.nd.android.pandahome2.theme.ThemeBitmaps;
import com.nd.android.pandahomepro.R;

import java.io.File;
import java.util.List;

public class FileItemAdapter extends ArrayAdapter {
	private final LayoutInflater inflater;
	private Context context;
	/** 默认的图标 */
	private Drawable defaultIcon;

	public FileItemAdapter(Context context, int textViewResourceId,
			List objects) {
		// Rows are inflated in getView, so no layout id is handed to the superclass.
		super(context, 0, objects);
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// This is the fallback used when normalizing a file icon throws.
		defaultIcon = this.context.getResources().getDrawable(
				R.drawable.image48);
	}

	/**
	 * 获得视图
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		FileEntry file = (FileEntry) getItem(position);
		View view;
		FileRowViewHolder holder;
		if (convertView == null) {
			view = inflater.inflate(R.layout.list_item_icon_text, parent, false);
			holder = new FileRowViewHolder();
			holder.label = (TextView) view.findViewById(R.id.text);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (FileRowViewHolder) view.getTag();
		}
		// The colour is reset to black on every call because a recycled row may still carry the
		// blue of a special entry.
		holder.label.setTextColor(Color.BLACK);
		if (file.type > 0) {
			switch (file.type) {
			case 7:// 图标
				// Data for type 7 is the "packageName|iconName" string the navigator builds when
				// it opens an icon group.
				String value =file.getData() + "";
				Drawable d = IconLoader.loadIcon(
						context, value);
				if (d == null) {
					d = context.getResources().getDrawable(R.drawable.unknow32);
				}
				file.setIcon(d);
				file.setName("");
				break;
			case 8:// 图标组
				file.setIcon(context.getResources().getDrawable(
						R.drawable.folder48));
				if (file.getData() instanceof IconGroup) {
					file.setName(((IconGroup) file.getData()).title);
				}
				break;
			case 9:// 第三方图标入口
				file.setIcon(context.getResources().getDrawable(
						R.drawable.folder48));
				file.setName(context.getString(R.string.select_third_icons));
				break;
			default:
				break;
			}
		} else if (!file.iconLoaded) {
			if ((file.getIcon() == null) && (!file.hasNoFile())) {
				File f = file.getFile();
				String name = f.getName();
				// Takes everything after the last dot, and a name without a dot yields the whole
				// name. For example, "readme" gives "readme" and falls through to the unknown
				// icon, while "a.tar.zip" gives "zip".
				String ext = name.substring(name.lastIndexOf('.') + 1,
						name.length());
				if (f.isDirectory()) {
					file.setIcon(context.getResources().getDrawable(
							R.drawable.folder48));
				} else if ("apt".equalsIgnoreCase(ext)) {
					file.setIcon(context.getResources().getDrawable(
							R.drawable.theme_apt));
				} else if ("zip".equalsIgnoreCase(ext)) {
					file.setIcon(context.getResources().getDrawable(
							R.drawable.zip32));
				} else if ("txt".equalsIgnoreCase(ext)) {
					file.setIcon(context.getResources().getDrawable(
							R.drawable.text48));
				} else if ("pdf".equalsIgnoreCase(ext)) {
					file.setIcon(context.getResources().getDrawable(
							R.drawable.pdf32));
				} else if ("xml".equalsIgnoreCase(ext)) {
					file.setIcon(context.getResources().getDrawable(
							R.drawable.xml32));
				} else if ("jpg".equalsIgnoreCase(ext)
						|| "png".equalsIgnoreCase(ext)
						|| "gif".equalsIgnoreCase(ext)
						|| "a".equalsIgnoreCase(ext)
						|| "b".equalsIgnoreCase(ext)) {
					// Image files are shown as their own picture, loaded from the absolute path.
					file.setIcon(ThemeBitmaps.loadDrawable(file.getFile()
							.getAbsolutePath(), false));
				} else {
					file.setIcon(context.getResources().getDrawable(
							R.drawable.unknow32));
				}
			}
			try {
				if (file.getIcon() != null) {
					Drawable d;
					d = IconUtilities.normalizeDrawable(file.getIcon(), this
							.getContext());
					file.setIcon(d);
				}
			} catch (Exception e) {
				file.setIcon(defaultIcon);
			}
			// The flag is set even when normalizing failed, so the type and extension checks run
			// only once per entry.
			file.iconLoaded = true;
		}
		final TextView l = holder.label;
		l.setSingleLine(true);
		l.setMarqueeRepeatLimit(100);
		l.setEllipsize(TextUtils.TruncateAt.MARQUEE);

		holder.icon.setImageDrawable(file.getIcon());
		String title = file.getName();
		if (title != null) {
			int index = title.lastIndexOf('.');
			// An index above 0 strips the extension but keeps names that start with a dot. For
			// example, "photo.jpg" shows "photo", "a.b.c" shows "a.b", and ".nomedia" stays whole.
			if (index > 0) {
				title = title.substring(0, index);
			}
			l.setText(title);

		} else {
			l.setText("");
		}
		if (file.type > 0) {
			l.setTextColor(Color.BLUE);
		}
		return view;
	}
}
