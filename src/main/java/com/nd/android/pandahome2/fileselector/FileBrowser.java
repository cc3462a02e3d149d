/*
 * Keeps one shared browser state and turns directory listings into FileEntry lists. That state is
 * the current directory path, the last selected path and a reusable entry. Opening a directory
 * lists it, sorts the entries directories-first and posts the AdapterUpdater to the UI thread.
 * attach must supply that updater and activity before any directory is opened, because
 * openDirectory uses the listener without a null check. goToParent and refresh both end in
 * openDirectory.
 */
package com.nd.android.pandahome2.fileselector;

import android.app.Activity;

import java.io.File;
import java.io.FileFilter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.List;

public class FileBrowser {

	/**
	 * Built eagerly as a single instance, so every caller of getInstance shares currentPath and
	 * selectedPath.
	 */
	private static final FileBrowser instance = new FileBrowser() ;
	final Collator collator = Collator.getInstance();
	private String currentPath = "/" ;
	
	private String selectedPath = "" ;
	private File currentFile = null ;
	private FileEntry currentItem = null ;
	
	private AdapterUpdater listener ;
	private Activity activity ;

	
	private FileBrowser(){
		
		currentItem = new FileEntry(new File(currentPath));
		currentFile = new File(currentPath);
		
	}
	
	public static FileBrowser getInstance(){
		return instance ;
	}
	
	public String getCurrentPath(){
		return currentPath ;
	}
	
	/**
	 * Changes the given entry in place to point at its parent, then opens it. A null or file-less
	 * entry returns the last selected path unchanged.
	 */
	public String goToParent(FileEntry entry,FileFilter filter){
		
		if (entry!=null && !entry.hasNoFile()){
			
			entry.setFile(entry.getFile().getParentFile());
			return (String) openDirectory(entry,filter);
		
		}
		return selectedPath ;
		
	}
	
	public String refresh(FileFilter filter){
		
		// At /sdcard (any case) it returns at once without relisting. Otherwise it reuses
		// currentItem, so a refresh from /sdcard/themes lists /sdcard.
		if ("/sdcard".equalsIgnoreCase((currentPath)))
			return "/sdcard" ;
		else {
			File nodeFile = new File(currentPath);
			currentItem.setFile(nodeFile);
			return goToParent(currentItem,filter);
		}
		
	}
   
	public List listDirectory(String path,FileFilter filter) {
		
		File directory = new File(path);
		
		List entries = new ArrayList();
		
		// A missing path or a plain file yields an empty list, not an error; entries come back in
		// listFiles order and are sorted by callers.
		if (directory == null || !directory.isDirectory()) {
			
			return entries;
			
		}
		
		if(filter!=null){
			
			File[] fileEntries = directory.listFiles(filter);
			
			if (fileEntries == null)
				return entries;

			int len = fileEntries.length;
			
			File file ;

			for (int i = 0; i < len; i++) {
				
				file = fileEntries[i];
								
				FileEntry e = new FileEntry(file);								
				e.setName(file.getName());
				entries.add(e);
			
			}

		}else{
			
			File[] fileEntries = directory.listFiles();
			
			// listFiles() returns null when the directory cannot be read
			if (fileEntries == null)
				return entries;
			
			int len = fileEntries.length;
			
			File file ;
			
			for (int i = 0; i < len; i++) {
				
				file = fileEntries[i];
								
				FileEntry e = new FileEntry(file);								
				e.setName(file.getName());
				entries.add(e);
			
			}
			
		}		
		
		return entries;
		
	}

	public void attach(Activity activity,AdapterUpdater listener) {
		
		this.listener = listener ;
		this.activity = activity ;
		
	}

	public void setCurrentPath(String path) {
		
		currentPath = path ;
		
	}

	public Object openDirectory(FileEntry entry,FileFilter filter) {
		
		if (entry!=null && !entry.hasNoFile()){
						
		
			if (entry.getFile().isDirectory()){
				currentPath = entry.getFile().getAbsolutePath();


				listener.setEntries(listDirectory(currentPath, filter));
				listener.sortEntries(new DirFirstComparator(this));

				if (activity!=null){
					
					activity.runOnUiThread(listener);
				
				}
			}	
			
			// Recorded for plain files too, so picking a file selects it without changing
			// currentPath.
			selectedPath = entry.getFile().getAbsolutePath() ;
			
		}
		

		
		return selectedPath ;
		
	}
	
}
