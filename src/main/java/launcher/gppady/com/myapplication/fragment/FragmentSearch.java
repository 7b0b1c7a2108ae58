/*
 * Toggles the fragment's root view between VISIBLE and GONE, so a hidden search page takes no
 * layout space.
 */
package launcher.gppady.com.myapplication.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The search page follows the dock panel: hidden with it, shown with it. MainActivity keeps one
 * without adding it to the pager, so both calls work on a fragment that has no view.
 */
public class FragmentSearch extends Fragment {

    public void onPanelHidden() {
        showView(false);
    }

    public void onPanelShown() {
        showView(true);
    }

    private void showView(boolean shown) {
        // getView() is null before onCreateView and after onDestroyView.
        if (getView() != null) {
            getView().setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
