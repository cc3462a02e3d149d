/*
 * A folder panel that lists items loaded in the background and offers to download them. When
 * folder info is set, its title is saved in pendingTitle and blanked on both the folder info and
 * the title view, and a HotSoftLoader thread is started. sendToHandler posts messages to a
 * HotSoftHandler bound to this folder. Once focusFirstChild reports a change, the saved title is
 * put back on the folder info.
 */
package com.nd.android.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.nd.android.pandahome2.folder.FolderCustom;
import com.nd.android.pandahome2.hotsoft.HotSoftInfo;
import com.nd.android.pandahomepro.R;
import com.nd.android.util.StringUtils;

public class HotSoftFolder extends FolderCustom
{

	/**
	 * Holds the folder's title from applyPendingTitle until focusFirstChild restores it.
	 */
	String pendingTitle;
	
	public HotSoftFolder(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public static HotSoftFolder inflate(Context context)
	{
		LayoutInflater mInflater = LayoutInflater.from(context);
		HotSoftFolder ret = (HotSoftFolder) mInflater.inflate(
				R.layout.hotsoft_folder, null);
		return ret;
	}

	Handler handler = new HotSoftHandler(
			this);

	protected void sendToHandler(Message m)
	{
		handler.sendMessage(m);
	}

	@Override
	protected void setFolderInfo(FolderItemInfo info)
	{
		super.setFolderInfo(info);
		applyPendingTitle();
	}

	@Override
	protected boolean focusFirstChild()
	{
		
		boolean change = super.focusFirstChild();
		if (change)
		{
			// The title goes back on the folder info only when the superclass reports a focus
			// change.
			folderInfo.title = pendingTitle;
			return true;
		}
		return false;
	}

	@Override
	protected void relayoutList()
	{
		
		super.relayoutList();
	}

	protected void applyPendingTitle()
	{
		// title must be non-null here, or toString throws NullPointerException.
		pendingTitle = folderInfo.title.toString();
		folderInfo.title = "";
		titleView.setText("");
		loadHotSoftItems();
	}

	protected void loadHotSoftItems()
	{
		// Each call starts a new thread; nothing here keeps, cancels or joins it.
		Thread t = new Thread(
				new HotSoftLoader(this));
		t.start();
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		
		HotSoftFolderAdapter adapter = (HotSoftFolderAdapter) parent
				.getAdapter();
		HotSoftInfo info = (HotSoftInfo) adapter.getItem(position);
		String url = info.getMarketUrl();
		// When StringUtils.exists reports the market URL, a toast is shown and no download dialog
		// opens.
		if (StringUtils.exists(getContext(), url))
		{
			Toast
					.makeText(
							getContext(),
							getContext().getResources()
									.getString(R.string.hot_soft_item_exist),
							Toast.LENGTH_SHORT).show();
			return;
		}
		// Confirm hands the item to HotSoftDownloadClickListener; cancel goes to
		// HotSoftDismissListener.
		new AlertDialog.Builder(getContext())
				.setTitle(R.string.tip)
				.setMessage(R.string.hot_soft_download_tip)
				.setPositiveButton(getContext().getResources().getString(R.string.common_button_confirm), new HotSoftDownloadClickListener(this, info))
				.setNegativeButton(getContext().getResources().getString(R.string.common_button_cancell), new HotSoftDismissListener(this)).create().show();
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id)
	{
		
		// Returns false, so long presses on list items are not consumed.
		return false;
	}

	@Override
	public boolean onLongClick(View v)
	{
		
		return false;
	}

}
