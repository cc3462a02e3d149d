/*
 * Folder view whose items are filled by a LiveFolderLoadTask rather than added directly. Each new
 * folder info restarts the load, cancelling one still running, and focusing a child also cancels
 * it. A click opens the item's own intent or, for items without one, the folder's base intent with
 * the item id appended to its data URI. A long press wraps the item in an AppInfo and hands it to
 * the drag controller.
 */
package com.nd.android.launcher;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nd.android.pandahome2.folder.FolderCustom;
import com.nd.android.pandahomepro.R;

public class LiveFolder extends FolderCustom {
    protected AsyncTask loadTask2;
    /**
     * onLoadFailed sends its message through this handler.
     */
    private Handler messageHandler = new LiveFolderHandler(this);
    
    public LiveFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Only inflates the live_folder_grid layout; folder info is set separately through
     * setFolderInfo, which starts loading.
     */
    protected static LiveFolder createLiveFolder(Context context, FolderItemInfo downloadApkItemInfo) {
        LiveFolder newFolder =
            (LiveFolder) LayoutInflater.from(context).inflate(R.layout.live_folder_grid, null);

        return newFolder;
    }
    
    protected BaseAdapter createAdapter(Launcher launcher,ShortcutInfo info,
            Cursor c){
        return new com.nd.android.launcher.FolderAdapter(launcher, info, c);
    }

    /**
     * The folder's cursor could not be read: the loading bar goes away and the folder stays empty.
     */
    void onLoadFailed() {
        Message message = new Message();
        message.what = 10001;
        dispatchMessage(message);
    }

    /**
     * Queues the message on messageHandler instead of handling it in the caller.
     */
    protected void dispatchMessage(Message msg) {
        messageHandler.sendMessage(msg);
    }

    @Override
    protected void setFolderInfo(FolderItemInfo downloadApkItemInfo) {
        super.setFolderInfo(downloadApkItemInfo);
        restartLoad();
    }

    @Override
    protected boolean focusFirstChild() {
        if (super.focusFirstChild()) {
            // Once a child has taken focus, a load still running is cancelled with interruption
            // allowed.
            if (loadTask2 != null && loadTask2.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask2.cancel(true);
            }
            return true;
        }
        return false;
    }

    @Override
    protected void relayoutList() {
        super.relayoutList();
        requestFocus();
    }

    protected void restartLoad()
    {
        // Only a task in RUNNING state is cancelled; one still PENDING is left alone, and a new
        // task starts either way.
        if (loadTask2 != null && loadTask2.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask2.cancel(true);
        }
        startLoadTask();
    }

    protected void startLoadTask()
    {
        // folderInfo must be a ShortcutInfo, since it is cast and passed as the task's only
        // argument.
        loadTask2 = new LiveFolderLoadTask(this, this).execute(new FolderItemInfo[]{(ShortcutInfo)folderInfo});
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ItemViewHolder tag = (ItemViewHolder) view.getTag();
        // The folder closes before the intent starts, even when no intent is found.
        closeFolder();
        if(tag.noIntent){
            Intent baseIntent = ((ShortcutInfo) folderInfo).intent;
            if(baseIntent!=null){
                Intent intent = new Intent(baseIntent);
                Uri baseUri = baseIntent.getData();
                // E.g. a base data URI ending in /items with item id 42 gives .../items/42.
                Uri uri = baseUri.buildUpon().appendPath(Long.toString(tag.itemId)).build();
                intent.setData(uri);
                launcher.startIntent(intent);
            }
        }else{
            if(tag.intent!=null){
                launcher.startIntent(tag.intent);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Outside touch mode the long press is declined, so the event is not consumed.
        if (!view.isInTouchMode()) {
            return false;
        }
        ItemViewHolder tag = (ItemViewHolder) view.getTag();
        Intent intent;
        if(tag.noIntent){
            Intent baseIntent = ((ShortcutInfo) folderInfo).intent;
            if(baseIntent!=null){
                intent = new Intent(baseIntent);
                Uri baseUri = baseIntent.getData();
                Uri uri = baseUri.buildUpon().appendPath(Long.toString(tag.itemId)).build();
                intent.setData(uri);
            }else{
                intent = null;
            }
        }else{
            intent = tag.intent;
        }
        
        AppInfo info = new AppInfo();
        info.icon = tag.iconView.getDrawable();
        info.title = tag.nameView.getText().toString();
        info.id = folderInfo.id;
        info.intent = intent;
        // The item carries the folder's id and the current workspace screen, and lastDraggedItem
        // keeps it after the drag starts.
        info.itemType = 0;
        info.screen = launcher.getWorkspace().getCurrentScreen();

        dragController.onItemAction(view, this, info, 1);

        launcher.onLiveFolderDrag(this);
        this.lastDraggedItem = info;
        return true;
    }
}
