/*
 * Resolves a drawable key in three forms: package@id loads a resource from that package,
 * package|asset decodes an image from that package's assets, and any other key is a file path. A
 * file path is decoded capped near 320x480 in mode -1, or capped by a per-icon size from
 * IconSizeMap in other modes, then optionally rescaled for screen density. loadDrawable uses mode
 * 0 and passes the result through IconUtilities.normalizeDrawable.
 */
package com.nd.android.pandahome2.resource;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.nd.android.launcher.IconUtilities;
import com.nd.android.pandahome2.DisplayInfo;
import com.nd.android.pandahome2.theme.IconSizeMap;
import com.nd.android.util.BitmapUtils;
import com.nd.android.util.StringUtils;

import java.io.InputStream;

public class DrawableLoader {
	private static final DisplayInfo displayInfo = DisplayInfo.getInstance();

	public static Drawable loadDrawable(Context context, String drawableKey) {
		Drawable drawable = loadDrawableScaled(context, drawableKey, 0);

		if (drawable != null) {
			drawable = IconUtilities.normalizeDrawable(drawable, context);
		}

		return drawable;
	}

	/**
	 * 载入数据
	 * 
	 * @param context
	 * @param drawableKey
	 * @param densityScale
	 *            -1代表取原尺寸, 0代表取与安装的空间的默认尺寸,其他数字代表取决于默认数据的比例系数
	 * @return
	 */
	public static Drawable loadDrawableScaled(Context context,
			String drawableKey, float densityScale) {
		// A null key yields null.
		if (drawableKey == null) {
			return null;
		}

		int atIndex = drawableKey.indexOf('@');
		int spliterIndex = drawableKey.indexOf('|');

		// Any key containing '@' or '|' stays in this branch and returns null unless one of the
		// two forms below succeeds.
		if (atIndex >= 0 || spliterIndex >= 0) {
			if (atIndex > 0) {
				String[] arr = drawableKey.split("@");
				// Exactly one '@' is required, e.g. pkg@123 gives package pkg and id 123. An id
				// that parses to 0 falls through to the '|' form.
				if (arr.length == 2) {
					String packageName = arr[0];
					String drawableId = arr[1];
					int rid = StringUtils.parseIntOrDefault(drawableId, 0);

					if (rid != 0) {
						try {
							Context packageContext = StringUtils
									.isEmpty(packageName) ? context : context
									.createPackageContext(packageName,
											Context.CONTEXT_IGNORE_SECURITY
													| Context.CONTEXT_INCLUDE_CODE);
							// A missing package or resource is printed, and null is returned.
							return packageContext.getResources().getDrawable(rid);
						} catch (Exception e) {
							e.printStackTrace();
							return null;
						}
					}
				}
			}

			if (spliterIndex > 0) {
				String[] arr = drawableKey.split("\\|");
				// Exactly one '|' is required, e.g. pkg|icons/a.png gives package pkg and asset
				// icons/a.png.
				if (arr.length != 2) {
					return null;
				}

				String packageName = arr[0];
				String assetName = arr[1];

				AssetManager assetManager = null;

				if (packageName.length() == 0) {
					assetManager = context.getAssets();
					assetName = "";
				} else {
					assetName = arr[1];

					try {
						Context packageContext = context
								.createPackageContext(
										packageName,
										Context.CONTEXT_IGNORE_SECURITY
												| Context.CONTEXT_INCLUDE_CODE);
						assetManager = packageContext.getAssets();
					} catch (Exception e) {
						e.printStackTrace();
						assetManager = null;
					}

				}

				// Any failure to open or decode, including a package context that could not be
				// created, is printed and leads to the null return.
				try {
					InputStream stream = assetManager.open(assetName);

					if (stream != null) {
						Bitmap bitmap = BitmapFactory.decodeStream(stream);
						stream.close();
						if (bitmap != null) {
							return new BitmapDrawable(bitmap);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			return null;
		} else {
			Bitmap bitmap = null;
			// Mode -1 samples by the larger side against 320x480: an 800x1200 file gives
			// inSampleSize 1200 / 480 + 1 = 3 and decodes at 266x400.
			if (densityScale == -1) {
				// 原样载入
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A bounds-only decode fills outWidth and outHeight without allocating pixels.
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(drawableKey, opts);

				int origHeight = opts.outHeight;
				int origWidth = opts.outWidth;
				int baseHeight = 480;
				int baseWidth = 320;
				if (origHeight > baseHeight || origWidth > baseWidth) {
					if (origHeight >= origWidth) {
						opts.inSampleSize = (origHeight / baseHeight) + 1;
					} else {
						opts.inSampleSize = (origWidth / baseWidth) + 1;
					}
					opts.outHeight = origHeight / opts.inSampleSize;
					opts.outWidth = origWidth / opts.inSampleSize;
				}

				opts.inJustDecodeBounds = false;
				bitmap = BitmapFactory.decodeFile(drawableKey, opts);
			} else {
				// The base name between the last '/' and the first '.' keys the size map, e.g.
				// /a/b/icon.png gives icon. If the first '.' does not come after the last '/', the
				// key is empty.
				String iconName = "";
				if (drawableKey.indexOf(".") != -1
						&& drawableKey.lastIndexOf("/") != -1
						&& drawableKey.indexOf(".") > drawableKey
								.lastIndexOf("/") + 1) {
					iconName = drawableKey.substring(
							drawableKey.lastIndexOf("/") + 1,
							drawableKey.indexOf("."));
				} else {
					iconName = "";
				}
				String sizeInfo = (String) IconSizeMap.sizeMap.get(iconName);
				if (sizeInfo != null) {
					// The entry is read as height,width; a file without an entry is decoded at
					// full size.
					int baseHeight = Integer.parseInt(sizeInfo.split(",")[0]);
					int baseWidth = Integer.parseInt(sizeInfo.split(",")[1]);
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = true;

					BitmapFactory.decodeFile(drawableKey, opts);
					int origHeight = opts.outHeight;
					int origWidth = opts.outWidth;
					if (origHeight > baseHeight || origWidth > baseWidth) {
						if (origHeight >= origWidth) {
							opts.inSampleSize = (origHeight / baseHeight) + 1;
						} else {
							opts.inSampleSize = (origWidth / baseWidth) + 1;
						}
						opts.outHeight = origHeight / opts.inSampleSize;
						opts.outWidth = origWidth / opts.inSampleSize;
					}

					opts.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(drawableKey, opts);
				} else {
					bitmap = BitmapFactory.decodeFile(drawableKey);
				}

			}
			// Rescales by device density over the given value, e.g. density 1.5 with densityScale
			// 1.0 scales by 1.5. The source bitmap is recycled when the scaled one replaces it.
			if (densityScale > 0) {
				if (bitmap != null) {
					// 安装空间改变
					densityScale = displayInfo.getDensity() / densityScale;

					Bitmap scaledBmp = BitmapUtils.scaleBitmapTo(bitmap,
							(int) (BitmapUtils.getSafeWidth(bitmap) * densityScale),
							(int) (BitmapUtils.getSafeHeight(bitmap) * densityScale),
							true);

					if (scaledBmp != bitmap) {
						bitmap.recycle();
					}
					bitmap = scaledBmp;
					// The density is set to densityDpi divided by the ratio, e.g. 240 / 1.5 = 160.
					bitmap.setDensity((int) (displayInfo.getDensityDpi() / densityScale));
				}

			}
			if (bitmap != null) {
				Drawable drawable = new BitmapDrawable(bitmap);
				return drawable;
			} else {
				return null;
			}
		}

	}

}
