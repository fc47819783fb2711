/*
 * Empty abstract Fragment subclass that adds no members of its own.
 */
package cms.tube.player.ui.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
}
