/*
 * Fills a grid of fixed-size icon cells from a list of maps, each giving an "iconUrl". Entries
 * naming a web address are first fetched by downloadIcons into one storage folder and then decoded
 * from that folder by getView, while other names are read from the app's "preview/" assets.
 * downloadFile streams one address into one file and reports each failure by printing it rather
 * than throwing.
 */
package com.nd.android.pandahome2.widget.todayhot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.pandahomepro.R;
import com.nd.android.util.AppUtil;
import com.nd.android.util.DisplayUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class ComponentGridAdapter extends BaseAdapter {
	/**
	 * Cell width: starts as 129 and the constructor replaces it with DisplayUtil.dipToPx of that
	 * value; field initializers run before the constructor body, so the conversion sees 129.
	 */
	int itemWidth = 129;

	public ComponentGridAdapter(List items, Context context) {
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		DisplayUtil.getDisplayMetrics2(this.context);
		itemWidth = DisplayUtil.dipToPx(this.context, itemWidth);
	}

	private List items;

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Last view built by getView; each call overwrites it.
	 */
	private View currentView;

	/**
	 * Copies the response body of remoteUrl into file in 1024-byte chunks. The output stream is
	 * opened before any network work, so a missing parent folder ends in the outer
	 * FileNotFoundException branch with nothing downloaded, which is why downloadIcons creates the
	 * folder first.
	 */
	public static void downloadFile(final File file, final String remoteUrl) {
		try {
			HttpURLConnection httpURLConnection = null;
			OutputStream os = new FileOutputStream(file);
			InputStream is = null;
			try {
				file.createNewFile();
				byte[] bs = new byte[1024];
				int len;
				URL url = new URL(remoteUrl);
				httpURLConnection = (HttpURLConnection) url
						.openConnection();
				httpURLConnection.connect();
				is = httpURLConnection.getInputStream();
				while ((len = is.read(bs)) != -1) {
					os.write(bs, 0, len);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				file.delete(); // an empty or partial icon would count as kept, never fetched again
			} finally {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// is and the connection stay null when the failure came before they were set, so
				// each is closed only when present.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (httpURLConnection != null) {
					httpURLConnection.disconnect();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Downloads the items' icons given by web address and not yet kept, for getView to decode; the
	 * loaders call it on their own threads, before the items reach the UI thread.
	 */
	static void downloadIcons(List items) {
		File dir = new File("/sdcard/PandaHome2/hot/.icon/");
		for (int i = 0; i < items.size(); i++) {
			// A map without "iconUrl" yields the text "null", which contains no "http" and is
			// skipped.
			String iconUrl = String.valueOf(((Map) items.get(i)).get("iconUrl"));
			File iconFile = new File(dir, AppUtil.getFileName(iconUrl));
			// Downloads only web addresses whose file is not yet present and which
			// HotViewHandler.isInDirectory accepts for the folder; an existing file is never
			// fetched again.
			if (iconUrl.indexOf("http") != -1 && !iconFile.exists() && HotViewHandler.isInDirectory(dir, iconFile)) {
				// The folder must exist before downloadFile opens its output stream, or nothing is
				// written.
				dir.mkdirs();
				downloadFile(iconFile, iconUrl);
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a fresh cell on every call and sizes its image to itemWidth by
		// TodayHotView4x3.imageHeight, which is 0 until that view's setup has run.
		GridItemHolder holder = new GridItemHolder(this);
		View v = inflater.inflate(R.layout.todayhot_component_grid,
				null);
		currentView = v;
		holder.imageView = (ImageView) v.findViewById(R.id.image_view);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				itemWidth, TodayHotView4x3.imageHeight);
		holder.imageView.setLayoutParams(params);
		v.setTag(holder);
		Map map = (Map) items.get(position);
		Object tempObj=map.get("iconUrl");
		String iconUrl = String.valueOf(tempObj);
		// String.valueOf never returns null, so the text "null" is what marks a missing icon; such
		// a cell keeps an empty image.
		if (iconUrl != null && !iconUrl.equals("null")) {
			if (iconUrl.indexOf("http") == -1) {
				InputStream in = null;
				try {
					in = this.context.getResources().getAssets().open(
							"preview/" + iconUrl);
					android.graphics.Bitmap bm = BitmapFactory.decodeStream(in);

					holder.imageView.setImageBitmap(bm);

				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}

			} else {
				String fileName=AppUtil.getFileName(iconUrl); // downloadIcons has downloaded it
				// BitmapFactory.decodeFile returns null for a missing or undecodable file, which
				// leaves the image cleared.
				Bitmap bm = BitmapFactory
						.decodeFile("/sdcard/PandaHome2/hot/.icon/"
								+ fileName);
				holder.imageView.setImageBitmap(bm);
			}
		}
		return v;
	}
}
