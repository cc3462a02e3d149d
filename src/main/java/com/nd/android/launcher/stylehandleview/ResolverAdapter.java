/*
 * Builds the chooser entries once, in the constructor. First come the non-null extra intents that
 * resolve to an activity, then every default activity matching the target intent, sorted by
 * display name. getItem turns an entry back into an explicit intent aimed at its activity. getView
 * shows the icon, the label and an optional application name, loading each icon lazily and caching
 * it on the entry.
 */
package com.nd.android.launcher.stylehandleview;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.pandahomepro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activities that can handle the chooser's intent, sorted by label, after the extra intents
 * given first. Entries sharing a label show their application's name under it.
 */
class ResolverAdapter extends BaseAdapter {
	private final Intent target;
	private final LayoutInflater inflater;
	private final PackageManager packageManager;
	private final List<ResolveListItem> items = new ArrayList<ResolveListItem>();

	ResolverAdapter(Context context, AppResolverSelectActivity owner, Intent target,
			Intent[] initialIntents) {
		// Copies the intent and clears its component, so the query returns every matching activity
		// rather than only one named explicitly, and the caller's intent is left untouched.
		this.target = new Intent(target);
		this.target.setComponent(null);
		inflater = LayoutInflater.from(context);
		packageManager = context.getPackageManager();

		if (initialIntents != null) {
			for (Intent ii : initialIntents) {
				if (ii == null) {
					continue;
				}
				ResolveInfo ri = packageManager.resolveActivity(ii, 0);
				if (ri != null) {
					// Extra entries keep their own intent, which getItem then uses instead of the
					// target.
					items.add(new ResolveListItem(owner, ri, ri.loadLabel(packageManager), null, ii));
				}
			}
		}

		List<ResolveInfo> found = packageManager.queryIntentActivities(this.target,
				PackageManager.MATCH_DEFAULT_ONLY);
		if (found != null && !found.isEmpty()) {
			// Sorting a copy leaves the list returned by the package manager unchanged.
			List<ResolveInfo> sorted = new ArrayList<ResolveInfo>(found);
			Collections.sort(sorted, new ResolveInfo.DisplayNameComparator(packageManager));
			for (int i = 0; i < sorted.size(); i++) {
				ResolveInfo ri = sorted.get(i);
				CharSequence label = ri.loadLabel(packageManager);
				CharSequence sublabel = null;
				if (sameLabel(sorted, i, label)) {
					sublabel = ri.activityInfo.applicationInfo.loadLabel(packageManager);
				}
				items.add(new ResolveListItem(owner, ri, label, sublabel, null));
			}
		}
	}

	/**
	 * The label is compared against every other entry's label, so each member of a duplicated pair
	 * gets a sublabel. A null label never matches.
	 */
	private boolean sameLabel(List<ResolveInfo> sorted, int index, CharSequence label) {
		for (int j = 0; j < sorted.size(); j++) {
			if (j != index && label != null
					&& label.toString().equals(String.valueOf(sorted.get(j).loadLabel(packageManager)))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * The intent that starts the entry's activity.
	 */
	@Override
	public Intent getItem(int position) {
		ResolveListItem item = items.get(position);
		// FORWARD_RESULT passes any result the chosen activity returns back to whoever started the
		// chooser.
		Intent intent = new Intent(item.intent != null ? item.intent : target);
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
		intent.setComponent(new ComponentName(item.info.activityInfo.applicationInfo.packageName,
				item.info.activityInfo.name));
		return intent;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: inflater.inflate(R.layout.resolve_list_item, parent, false);
		ResolveListItem item = items.get(position);
		if (item.icon == null) {
			item.icon = item.info.loadIcon(packageManager);
		}
		((ImageView) view.findViewById(R.id.resolve_icon)).setImageDrawable(item.icon);
		((TextView) view.findViewById(R.id.resolve_label)).setText(item.label);
		TextView sub = (TextView) view.findViewById(R.id.resolve_sublabel);
		sub.setText(item.sublabel);
		// Recycled rows may still show an earlier sublabel, so visibility is reset on every bind.
		sub.setVisibility(item.sublabel == null ? View.GONE : View.VISIBLE);
		return view;
	}
}
