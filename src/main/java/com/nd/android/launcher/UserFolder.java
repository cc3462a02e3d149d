/*
 * A folder panel that shows a FolderInfo's apps through FolderAppAdapter and accepts apps dropped
 * onto it. setFolderInfo binds the contents. An empty list is loaded by a FolderLoadTask, and a
 * non-empty one by a FolderLoadRunnable on a new thread. A row whose AppInfo has no intent is an
 * add-apps entry: clicking it opens the add-app dialog, and long-clicking it is refused. Sorting
 * works on the shared contents list and then sends message 10001 to the FolderHandler.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.nd.android.pandahome2.folder.DefaultSortComparator;
import com.nd.android.pandahome2.folder.FolderCustom;
import com.nd.android.pandahome2.folder.UserFolderHelper;
import com.nd.android.pandahomepro.R;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class UserFolder extends FolderCustom implements DropTarget
{
	protected ImageView editButton;
	
	protected AppInfo folderInfo2;
	
	public UserFolder(Context context, AttributeSet attrs)
    {
		super(context, attrs);
    }
	
	protected static UserFolder applyLighterDrawables(Context context)
    {
		return (UserFolder) LayoutInflater.from(context).inflate(R.layout.user_folder, null);
	}
	
	protected void bindContents()
	{
		// A DefaultSortComparator is installed when none is set, so sortContents always finds a
		// comparator for a bound folder.
		if (((FolderInfo) folderInfo).comparator == null)
		{
			((FolderInfo) folderInfo).comparator = new DefaultSortComparator();
		}
		setAdapter2(new FolderAppAdapter(getContext(), ((FolderInfo) folderInfo).contents));
		// Empty contents trigger a full load from folderInfo; otherwise the existing items go to
		// loadItems.
		if(((FolderInfo) folderInfo).contents.size() == 0)
		{
			loadFolderContents();
		} else
		{
			loadItems(((FolderInfo) folderInfo).contents);
		}
	}
	
	protected void loadFolderContents()
    {
		// Only a RUNNING task is cancelled, with interrupt; a pending task is left alone, and
		// loadTask then points to the new task.
		if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING)
		{
			loadTask.cancel(true);
		}
		loadTask = new FolderLoadTask(this).execute(new FolderItemInfo[] {folderInfo});
	}
	
	protected void loadItems(List infos)
    {
		new Thread(new FolderLoadRunnable(this, infos)).start();
	}
	
	@Override
	protected void setFolderInfo(FolderItemInfo folderInfo)
    {
		super.setFolderInfo(folderInfo);
		// bindContents reads folderInfo, so it must run after super.setFolderInfo stores it.
		bindContents();
	}
	
	@Override
	protected void relayoutList()
    {
		super.relayoutList();
		// 重新设定焦点
		requestFocus();
	}
	
	@Override
	public boolean canDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
    {
		ItemInfo item = (ItemInfo) dragInfo;
		final int itemType = item.itemType;
		// Only item types 0 and 1 are accepted, and never from this folder itself. For example, a
		// type 1 item whose container equals folderInfo.id is refused.
		return (itemType == 0 ||
				 itemType == 1) &&
				 item.container != folderInfo.id;
	}
	
	@Override
	public boolean onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
    {
		// DragLayer calls onDragEnter only when the item is dropped here and canDrop agrees, so this
		// adds it to the adapter and places it into the folder. dragInfo must be an AppInfo.
		AppInfo item = (AppInfo) dragInfo;
		((FilterableArrayAdapter) slidingView.getAdapter()).add((AppInfo) dragInfo);
		// The item goes into the adapter first and is then placed under this folder's id.
		LauncherModel.placeItem(launcher, item, folderInfo.id, 0, 0, 0);
		return true;
	}
	
	@Override
	public void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
    {
	}
	
	@Override
	public void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
    {
	}
	
	@Override
	public void onDrop(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo)
    {
	}
	
	@Override
	public boolean onLongClick(View v)
    {
		return super.onLongClick(v);
	}
	
	/**
	 * The handler is created during field initialisation and bound to this folder; sortContents
	 * posts to it.
	 */
	protected Handler handler = new FolderHandler(this);
	
	protected void sendMessage(Message msg)
	{
		handler.sendMessage(msg);
	}
	
	@Override
    public void onVisibilityChanged(View target, boolean success)
    {
		// Only a successful drag out removes lastDraggedItem from the adapter; a failed drag
		// leaves the item listed.
		if (success)
		{
			FilterableArrayAdapter adapter = (FilterableArrayAdapter) slidingView.getAdapter();
			adapter.remove(lastDraggedItem);
		}
	}
	
	public void addItems(HashMap items)
    {
		UserFolderHelper.addItemsToFolder(launcher, items, folderInfo);
		// After the helper adds the items, the whole folder is reloaded, which cancels any running
		// load.
		loadFolderContents();
	}
	
	/********************************************************************************
	 * 文件夹头部布局相关代码
	 ********************************************************************************/

	@Override
	public void onClick(View v)
    {
		if (v.getId() == R.id.tv_folder_edit)
		{
			// The edit view is created on the first edit click and shown again on later ones; any
			// other clicked view closes the folder.
			if (editView != null)
			{
				editView.show();
			} else
			{
				editView = new UserFolderHelper(launcher, this).createEditView();
			}
		} else
		{
			closeFolder();
		}
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		editButton = (ImageView) findViewById(R.id.tv_folder_edit);
		editButton.setOnClickListener(this);

		// folderInfo2 is an intent-less AppInfo holding the add-apps icon. The WeakReference is
		// read while drawable is still strongly held, so the icon is that drawable.
		folderInfo2 = new AppInfo();
		Resources r = getResources();
		Drawable drawable = r.getDrawable(R.drawable.panda_box_add_apps_icon);
		WeakReference<Drawable> reference = new WeakReference<Drawable>(drawable);
		folderInfo2.icon = reference.get();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// position indexes contents directly, so the adapter rows must follow the contents order.
		// A null intent marks the add entry.
		if(((AppInfo) ((FolderInfo) folderInfo).contents.get(position)).intent == null)
		{
			new UserFolderHelper(launcher, this).showAddAppDialog();
		} else {
			super.onItemClick(parent, view, position, id);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		if(((AppInfo) ((FolderInfo) folderInfo).contents.get(position)).intent == null)
		{
			// Returning false leaves a long click on the add entry unhandled.
			return false;
		}
		return super.onItemLongClick(parent, view, position, id);
	}

    public void sortContents()
	{
		Comparator<AppInfo> comp = ((FolderInfo) folderInfo).comparator;
		List<AppInfo> contents = ((FolderInfo) folderInfo).contents;
		// Sorting is skipped when there is no comparator or the contents are null or empty.
		if(!(comp != null && contents != null && contents.size() > 0))
		{
			return;
		}
		// A trailing intent-less entry is cut off through a subList view, so the sort reorders the
		// real list in place while that entry stays last. For example, [C, A, B, add] becomes [A,
		// B, C, add] under name order.
		if(contents.get(contents.size() -1).intent == null)
		{
			contents = contents.subList(0, contents.size() -1);
		}
		Collections.sort(contents, comp);
		// Message 10001 is sent only after a sort has run.
		handler.sendEmptyMessage(10001);
	}
}
