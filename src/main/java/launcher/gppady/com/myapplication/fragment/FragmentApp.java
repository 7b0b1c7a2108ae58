/*
 * Shows one page of the app grid and switches it between launching and uninstalling. onCreateView
 * takes a slice from items(), wraps it in an AppListAdapter subclass that adds the delete mark,
 * and wires taps, long presses and the activity's shared touch listener. Only the receiver changes
 * the editing flag, even on the page that was long-pressed, because the broadcast comes back to
 * it. The receiver is registered in onCreateView and unregistered in onDestroyView, and the two
 * must stay paired. Subclasses replace items() and open().
 */
package launcher.gppady.com.myapplication.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.gpaddy.iphone.launcher.R;

import java.util.ArrayList;

import launcher.gppady.com.myapplication.GPApplication;
import launcher.gppady.com.myapplication.MainActivity;
import launcher.gppady.com.myapplication.adapter.AppListAdapter;
import launcher.gppady.com.myapplication.helpers.AppHelper;
import launcher.gppady.com.myapplication.model.AppInfo;

/**
 * An app page: apps 16 * index to 16 * index + 15 of GPApplication.defaultItems. A long press
 * starts edit mode on every page (com.gppady.STOP_EDIT with edit=true); in it, apps that are not
 * system apps show a delete mark and a tap asks to uninstall them. The same broadcast with
 * edit=false ends it.
 */
public class FragmentApp extends Fragment {
    public static final String ACTION_EDIT = "com.gppady.STOP_EDIT";
    /**
     * Set only by editReceiver; getView and the click listener both read it.
     */
    private boolean editing;
    private AppListAdapter adapter;

    private final BroadcastReceiver editReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra counts as false, which ends edit mode.
            editing = intent.getBooleanExtra("edit", false);
            // Redraws so that getView shows or hides every delete mark.
            adapter.notifyDataSetChanged();
        }
    };

    public static FragmentApp newInstance(int index) {
        FragmentApp fragment = new FragmentApp();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** A copy, so that later changes to defaultItems reach the page only when it is built again. */
    protected ArrayList items() {
        ArrayList all = GPApplication.defaultItems;
        // Needs the arguments set by newInstance; a bundle without "index" reads as page 0.
        int index = getArguments().getInt("index");
        // Both ends are capped at the list size, so a page past the end is empty instead of
        // throwing: with 20 apps, index 1 gives items 16 to 19 and index 2 gives none.
        return new ArrayList(all.subList(Math.min(16 * index, all.size()), Math.min(16 * index + 16, all.size())));
    }

    /**
     * The hook for subclasses; here the package name alone decides what starts.
     */
    protected void open(AppInfo app, int position) {
        AppHelper.launchApp(getActivity(), app.getPackageName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_app, container, false);
        // The same list backs the adapter and the click listener, so a position means the same app
        // in both.
        final ArrayList apps = items();
        adapter = new AppListAdapter(getActivity(), apps, R.layout.item_app) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View cell = super.getView(position, convertView, parent);
                AppInfo app = (AppInfo) apps.get(position);
                // System apps never get the mark, and the tap handler below also refuses to
                // uninstall them.
                cell.findViewById(R.id.delete).setVisibility(editing && !app.isSystem() ? View.VISIBLE : View.GONE);
                return cell;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppInfo app = (AppInfo) apps.get(position);
                if (!editing) {
                    open(app, position);
                } else if (!app.isSystem()) {
                    // In edit mode, a tap on a system app does nothing.
                    AppHelper.uninstallApp(getActivity(), app.getPackageName());
                }
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                getActivity().sendBroadcast(new Intent(ACTION_EDIT).putExtra("edit", true));
                // Returning true consumes the press, so no click follows it.
                return true;
            }
        });
        grid.setOnTouchListener(((MainActivity) getActivity()).pageTouchListener);
        // Registered only after the adapter exists, because the receiver dereferences it.
        getActivity().registerReceiver(editReceiver, new IntentFilter(ACTION_EDIT));
        return grid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().unregisterReceiver(editReceiver);
    }
}
