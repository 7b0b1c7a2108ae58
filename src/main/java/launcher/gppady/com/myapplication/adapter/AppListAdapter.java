/*
 * Adapts a list of AppInfo to views that show an icon and a label, for both the recent list and
 * the app grids. getView inflates the given layout only when no recycled view arrives, then fills
 * it from the entry at that position. getCount and getItem read the caller's list on every call,
 * so a change to that list shows once the caller calls notifyDataSetChanged.
 */
package launcher.gppady.com.myapplication.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gpaddy.iphone.launcher.R;

import java.util.ArrayList;

import launcher.gppady.com.myapplication.model.AppInfo;

/**
 * Rows (or grid cells) of icon and label over a list of AppInfo, which the adapter reads as it is.
 */
public class AppListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList apps;
    private final int layout;

    public AppListAdapter(Context context, ArrayList apps) {
        // The one-row layout is the default; the grid pages pass their own layout.
        this(context, apps, R.layout.item_app_row);
    }

    /** The layout holds an ImageView R.id.icon and a TextView R.id.label. */
    public AppListAdapter(Context context, ArrayList apps, int layout) {
        this.inflater = LayoutInflater.from(context);
        this.apps = apps;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an entry's id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(layout, parent, false);
        AppInfo app = (AppInfo) apps.get(position);
        ((ImageView) row.findViewById(R.id.icon)).setImageDrawable(app.getIcon());
        ((TextView) row.findViewById(R.id.label)).setText(app.getLabel());
        return row;
    }
}
