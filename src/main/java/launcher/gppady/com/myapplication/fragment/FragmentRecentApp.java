/*
 * Lists recently launched apps by handing GPApplication.recentApps itself to an AppListAdapter, so
 * the page never copies the list and only needs notifyDataSetChanged to catch up. It calls that on
 * resume, whenever the pager makes the page visible, and after each launch from the list, because
 * a launch can reorder recentApps.
 */
package launcher.gppady.com.myapplication.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gpaddy.iphone.launcher.R;

import launcher.gppady.com.myapplication.GPApplication;
import launcher.gppady.com.myapplication.adapter.AppListAdapter;
import launcher.gppady.com.myapplication.helpers.AppHelper;
import launcher.gppady.com.myapplication.model.AppInfo;

/**
 * The recent page: GPApplication.recentApps, newest first, read again each time the page is shown.
 */
public class FragmentRecentApp extends Fragment {
    private AppListAdapter adapter;

    public static FragmentRecentApp newInstance() {
        return new FragmentRecentApp();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_recent, container, false);
        adapter = new AppListAdapter(getActivity(), GPApplication.recentApps);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is read from recentApps at tap time, the same list the adapter shows.
                AppHelper.launchApp(getActivity(), ((AppInfo) GPApplication.recentApps.get(position)).getPackageName());
                adapter.notifyDataSetChanged();
            }
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may set the hint before onCreateView has made the adapter, hence the null
        // check.
        if (isVisibleToUser && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
