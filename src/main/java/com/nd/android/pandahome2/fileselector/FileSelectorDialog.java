/*
 * An icon and file picker dialog driven by the shared FileNavigator. Construction resolves the
 * start path, then a FileLoaderTask fills the list. After that, clicks go through the navigator to
 * open directories, icon groups and the third-party icon list. Picking a plain file reports its
 * absolute path, and picking an icon reports its "packageName|iconName" data, to the listener set
 * with setOnFileClickListener; the dialog then closes.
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
import com.nd.android.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class FileSelectorDialog extends AlertDialog implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemSelectedListener {
	private View dialogView;
	/** 标题栏 */
	private TextView pathText;
	/** 返回按钮 */
	private ImageButton upButton;
	/** 文件列表 */
	private ListView fileList;
	/** 数据列表 */
	private List items = new ArrayList();
	/** 文件导航 */
	private FileNavigator navigator = FileNavigator.getInstance();
	/** 适配器 */
	private FileItemAdapter adapter;
	/** 当前目录 */
	private String currentDir = "/";
	/** 加载线程 */
	private FileLoaderTask loader;
	private boolean loaded;
	/** 点击监听器 */
	private OnFileClickListener listener = null;
	/** 文件过滤器 */
	private FileFilter filter = null;
	private String lastPath = "/sdcard";
	private String resolvedPath = "/sdcard";

	/** The Activity Context. */
	private Context hostContext;

	/**
	 * 构造器
	 * 
	 * @param context
	 */
	public FileSelectorDialog(Context context) {
		this(
				context,
				context.getResources().getString(
						R.string.default_set_controller_select_pic), "/sdcard",
				null);
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param title
	 * @param currentPath
	 * @param fileFilter
	 */
	public FileSelectorDialog(Context context, String title,
			String currentPath, FileFilter fileFilter) {
		super(context);
		hostContext = context;
		filter = fileFilter;
		// An empty or non-existent start path falls back to /sdcard.
		currentDir = StringUtils.isEmpty(currentPath) ? "/sdcard"
				: currentPath;
		if (!new File(currentDir).exists()) {
			currentDir = "/sdcard";
		}
		setInverseBackgroundForced(true);
		setupViews(title);
	}

	/**
	 * 设置View
	 */
	private void setupViews(String title) {
		dialogView = getLayoutInflater().inflate(R.layout.file_icon_browser,
				null);
		setView(dialogView);
		setTitle(title);
		// The navigator's current directory must be set before loading, because the up button
		// resolves from it.
		navigator.setCurrentDir(currentDir);
		loadDirectory((Activity) hostContext);
		fileList = (ListView) dialogView.findViewById(R.id.fileBrowser);
		fileList.setAdapter(adapter);
		fileList.setOnItemClickListener(this);
		fileList.setOnItemSelectedListener(this);
		upButton = (ImageButton) dialogView.findViewById(R.id.uplevel);
		upButton.setOnClickListener(this);
	}

	/**
	 * 载入目录
	 */
	public void loadDirectory(Activity activity) {
		pathText = (TextView) dialogView.findViewById(R.id.currentPath);
		pathText.setText(currentDir);
		// The adapter and loader are created once. Later loads cancel a running one and reuse
		// both, so the list keeps the same adapter.
		if (loader == null) {
			adapter = new FileItemAdapter(activity,
					R.layout.list_item_icon_text, items);
		}
		if (loader != null && loader.isRunning()) {
			loader.cancel();
		}
		loaded = false;
		if (loader == null) {
			loader = new FileLoaderTask(activity, adapter, pathText, loaded);
		}
		loader.start(currentDir, filter);
	}

	/**
	 * 设置文件点击监听器
	 * 
	 * @param listener
	 */
	public void setOnFileClickListener(OnFileClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		lastPath = navigator.getCurrentDir();
		resolvedPath = navigator.resolveCurrent(filter);
		// Equal paths mean the navigator did not move (at /sdcard it returns /sdcard unchanged),
		// so the dialog closes.
		if (resolvedPath.equals(lastPath)) {
			FileSelectorDialog.this.dismiss();
		} else {
			pathText.setText(resolvedPath);
		}
		// resolveCurrent does not open the virtual icon root, so its icon group list is rebuilt
		// here from a fresh type-9 entry.
		if ("/sdcard/|icons|".equals(resolvedPath)) {
			// 9: 第三方图标入口
			navigator.openEntry(new FileEntry(9), null);
		}
	}

	@Override
	public void onItemClick(AdapterView av, View v, int position, long id) {
		FileEntry entry = (FileEntry) av.getItemAtPosition(position);
		// A plain file is reported by absolute path and closes the dialog; directories and special
		// entries fall through to the navigator.
		if (!entry.hasNoFile() && (!entry.getFile().isDirectory())) {
			try {
				String fullPath = entry.getFile().getAbsolutePath();
				if (listener != null) {
					listener.onFileClick(v, fullPath);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.cancel();
		} else if (entry.type == 7) {
			// 7: 图标
			if (listener != null) {
				listener.onFileClick(v, entry.getData() + "");
			}
			this.cancel();
		}
		// This runs for every entry. It opens directories and icon groups, and for a picked file
		// it only records the selected path.
		navigator.openEntry(entry, filter);
	}

	/**
	 * Selection events are received but need no handling.
	 */
	@Override
	public void onItemSelected(AdapterView av, View v, int position, long id) {

	}

	@Override
	public void onNothingSelected(AdapterView av) {

	}
}
