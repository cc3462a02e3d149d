/*
 * Shows a folder's items in an adapter view that always ends with an "add" entry, and accepts
 * dragged items as a drop target. bindItems rebuilds the folder's contents list and installs a
 * PandaFolderAdapter over it. A click on the last entry, or a long click on the title bar, opens
 * the app selector through FolderHelper. A drop is added to the adapter and then stored under this
 * folder's id. Opening requests focus, and gaining focus removes the inherited dragItem from the
 * adapter.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.pandahomepro.AppContextHolder;
import com.nd.android.pandahomepro.R;

import java.util.List;

public class PandaFolder extends Folder implements DropTarget {
	private static Drawable topPressedDrawable = AppContextHolder.getContext().getResources()
			.getDrawable(R.drawable.ic_panda_folder_top_pressed);
	private static Drawable topNormalDrawable = AppContextHolder.getContext().getResources()
			.getDrawable(R.drawable.ic_panda_folder_top_normal);
	
	protected ImageView editButton;
	protected LinearLayout titleBar;
	
	private OnTouchListener touchListener = new FolderTouchListener(this);
	
	/**
	 * The root of R.layout.panda_folder must be this class for the cast to hold; it is inflated
	 * without a parent.
	 */
	static PandaFolder inflate2(Context context)
	{
		PandaFolder folder=(PandaFolder)LayoutInflater.from(context).inflate(R.layout.panda_folder, null);
		return folder;
	}
	public PandaFolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Requesting focus here leads to onFocusChange, which takes the inherited dragItem out of the
	 * adapter.
	 */
	@Override
	protected final void onOpen() {
		super.onOpen();
		requestFocus();
	};
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) ((FolderItemAdapter) content.getAdapter()).removeItem(dragItem);
	}
	
	// Appends an "add" entry after the folder's own items.
	@Override
	protected final void bindItems(AppItem appItem) {
		
		DragItemInfo info=new DragItemInfo();
		info.icon=launcher.getResources().getDrawable(R.drawable.ic_panda_folder_add);
		// The contents list is rebuilt in place: cleared, refilled, then given the add entry,
		// whose only field set is its icon, as the last element.
		List<DragItemInfo> items1= ((FolderInfo) appItem).contents;
		items1.clear();
		items1.addAll(FolderHelper.getItems(appItem));
		items1.add(info);
		super.bindItems(appItem);
		// The adapter is built after super.bindItems and wraps the same contents list, replacing
		// any adapter set earlier.
		setContentAdapter(new PandaFolderAdapter(getContext(),((FolderInfo)appItem).contents));
	}
	// The last entry is the "add" entry appended in bindItems.
	@Override
	public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		// Example: three folder items give four entries, so position 3 equals getCount() - 1 and
		// opens the app selector; positions 0 to 2 go to the superclass.
		if ((parent.getCount() - 1) == position)
			new FolderHelper(launcher,PandaFolder.this).showAppSelector();
		else
			super.onItemClick(parent, view, position, id);
	}
	@Override
	public boolean onItemLongClick(final AdapterView parent, final View view, final int position, final long id) {
		// The add entry returns false, leaving its long press unhandled.
		if (position == (parent.getCount() - 1))
			return false;
		else
			return super.onItemLongClick(parent, view, position, id);
	}
	@Override
	public final boolean onDrop(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
		// The item appears in the adapter first and is then stored under this folder's id; the
		// drop is always reported as handled.
		DragItemInfo folderInfo = (DragItemInfo) dragInfo;
		((FolderItemAdapter) content.getAdapter()).addItem(folderInfo);
		AppComparators.addOrMoveItem(launcher, folderInfo, folder.id, 0, 0, 0);
		return true;
	}
	@Override
	public final boolean acceptDrop(Object dragInfo) {
		LauncherItem info = (LauncherItem) dragInfo;
		int itemType = info.itemType;
		// The double negation reduces to itemTypeRight && container != folder.id: only types 0 and
		// 1 not already in this folder are accepted.
		boolean itemTypeRight=itemType == 0 || itemType == 1;  
        return !(!itemTypeRight || info.container
                == folder.id);
	}
	@Override
	public final void onDragEnter(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
	}
	@Override
	public final void onDragExit(DragObject source, int x, int y, int xOffset, int yOffset, Object dragInfo) {
	}
	
	
	@Override
	public void onClick(View v) {	
		// The two checks are independent: the title bar goes to the superclass click and the edit
		// button opens the edit options.
		if(v.getId()==R.id.panda_folder_title_bar)
			super.onClick(v);
		if(v.getId()==R.id.tv_folder_edit)
			new FolderHelper(launcher,PandaFolder.this).showEditOptions();
		}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The children are looked up after super.onFinishInflate, once the inflated hierarchy
		// exists.
		editButton=(ImageView) this.findViewById(R.id.tv_folder_edit);
		editButton.setOnClickListener(this);
		titleBar=(LinearLayout) this.findViewById(R.id.panda_folder_title_bar);
		titleBar.setOnLongClickListener(this);
		titleBar.setOnClickListener(this);
		// headerView is inherited and gets the touch listener that was built with this folder.
		headerView.setOnTouchListener(touchListener);
	}
	
	@Override
	public boolean onLongClick(View v) {
		new FolderHelper(launcher,PandaFolder.this).showAppSelector();
		return true;
	}

}
