package com.nd.android.pandahome2.shortcut;

import android.graphics.Bitmap;

class PhotoLoadedRunnable implements Runnable
{	//caches a loaded photo and shows it if the holder still shows that contact
	final BitmapLoaderThread loader;
	private final Bitmap bitmap;
	
	PhotoLoadedRunnable(BitmapLoaderThread loader, Bitmap bitmap)
	{
		this.loader = loader;
		this.bitmap = bitmap;
	}
	
	@Override
	public void run()
	{
		if (bitmap != null)
		{
	    	loader.host.photoCache.put(loader.key, bitmap);
	    	if (loader.item.item.contactId.equals(loader.key))
	    	{
	    		loader.item.photo.setImageBitmap(bitmap);
	    	}
		}
		
    	// Set even when no photo came back, so the adapter does not fetch this contact again.
    	if (loader.item.item.contactId.equals(loader.key))
    	{
    		loader.item.item.imageLoaded = true;
    	}
	}
}
