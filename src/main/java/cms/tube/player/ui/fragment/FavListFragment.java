package cms.tube.player.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * SKELETON (being written).
 */
public class FavListFragment extends Fragment {

    public static FavListFragment newInstance() {
        return new FavListFragment();
    }

    public interface OnListFragmentInteractionListener {
    }
}
