/*
 * A dialog that browses directories through the shared FileBrowser model and a FileLoader that
 * fills its list adapter, handing picked paths back to the hosting activity. Construction inflates
 * the layout, sets the model's path and starts the first load before the list gets its adapter. A
 * click on a plain file is reported through OnFileClickListener, and a long click on a directory
 * through OnFileLongClickListener. Each is reported only if the activity implements that
 * interface, or the context when no activity was given; the dialog then closes.
 */
package com.nd.android.pandahome2.fileselector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件选择对话框
 * 
 */
public class FileListDialog extends AlertDialog implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/** 对话框视图 */
	View dialogView;
	/** 标题栏 */
	private TextView pathText;
	/** 返回按钮 */
	private ImageButton upButton;
	/** 文件列表 */
	private ListView fileList;
	/** 数据列表 */
	private List items = new ArrayList();
	/** 文件浏览器模型 */
	private FileBrowser model = FileBrowser.getInstance();
	/** 文件列表适配器 */
	private FileListAdapter adapter;
	/** 当前目录 */
	private String currentDir = "/";
	/** 加载线程 */
	private FileLoader loader;
	private boolean loaded;
	/** 文件过滤器 */
	private FileFilter filter = null;
	private String lastPath = "/sdcard";
	private String resolvedPath = "/sdcard";

	/** 上下文环境 */
	private Context context;
	/** Activity引用 */
	private Activity activity;

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param activity
	 * @param title
	 * @param currentPath
	 * @param fileFilter
	 */
	public FileListDialog(Context context, Activity activity, String title, String currentPath, FileFilter fileFilter) {
		super(context);
		this.filter = fileFilter;
		this.context = context;
		this.activity = activity;
		this.currentDir = currentPath;
		setInverseBackgroundForced(true);
		setupViews(title);
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param title
	 * @param currentPath
	 * @param fileFilter
	 */
	public FileListDialog(Context context, String title, String currentPath,
			FileFilter fileFilter) {
		super(context);
		this.filter = fileFilter;
		this.context = context;
		this.currentDir = currentPath;
		setInverseBackgroundForced(true);
		// setupViews casts the context to Activity, so this constructor also needs an Activity as
		// its context.
		setupViews(title);
	}

	/**
	 * 载入目录
	 * 
	 * @param aty
	 */
	public void loadDirectory(Activity aty) {
		pathText = (TextView) dialogView.findViewById(R.id.currentPath);
		pathText.setText(currentDir);

		// The adapter and loader are made on the first call only. Later calls reuse them,
		// cancelling a load that is still running before starting the next one.
		if (loader == null) {
			adapter = new FileListAdapter(aty, R.layout.list_item_icon_text, items);
		}
		if (loader != null && loader.isRunning()) {
			loader.cancel();
		}
		loaded = false;
		if (loader == null) {
			loader = new FileLoader(aty, adapter, pathText, loaded);
		}
		loader.load(currentDir, filter);
	}

	/**
	 * 设置View
	 */
	protected void setupViews(String title) {
		dialogView = getLayoutInflater().inflate(R.layout.file_list_browser,
				null);
		setView(dialogView);
		setTitle(title);
		model.setCurrentPath(currentDir);
		// Loading runs before the list view is bound because it creates the adapter passed to
		// setAdapter below.
		loadDirectory((Activity) context);
		fileList = (ListView) dialogView.findViewById(R.id.fileBrowser);
		fileList.setAdapter(adapter);
		fileList.setOnItemClickListener(this);
		fileList.setOnItemLongClickListener(this);
		upButton = (ImageButton) dialogView.findViewById(R.id.uplevel);
		upButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When the path the model returns from refresh equals the one before it, the dialog closes
		// instead of staying on the same directory.
		lastPath = model.getCurrentPath();
		resolvedPath = model.refresh(filter);
		if (resolvedPath.equals(lastPath)) {
			FileListDialog.this.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView av, View view, int position, long id) {
		FileEntry entry = (FileEntry) av.getItemAtPosition(position);
		if (!entry.hasNoFile() && (!entry.getFile().isDirectory())) {
			try {
				// The activity takes precedence; when none was given, the context is checked for
				// the listener interface instead.
				Context act = (activity != null) ? activity : context;
				if (act instanceof OnFileClickListener) {
					String fullPath = entry.getFile().getAbsolutePath();
					OnFileClickListener listener = (OnFileClickListener) act;
					listener.onFileClick(view, fullPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.cancel();
		}
		// This runs for every clicked entry, including a file after the dialog has been cancelled.
		model.openDirectory(entry, filter).toString();
	}

	@Override
	public boolean onItemLongClick(AdapterView av, View view, int position, long id) {
		FileEntry entry = (FileEntry) av.getItemAtPosition(position);
		// Only directories are reported on a long click, passed by their absolute path.
		if (!entry.hasNoFile() && (entry.getFile().isDirectory())) {
			try {
				Context act = (activity != null) ? activity : context;
				if (act instanceof OnFileLongClickListener) {
					String fullPath = entry.getFile().getAbsolutePath();
					OnFileLongClickListener listener = (OnFileLongClickListener) act;
					listener.onFileLongClick(view, fullPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.cancel();
			return true;
		}
		// Returns false for other entries, so the long click is not reported as consumed.
		return false;
	}
}
