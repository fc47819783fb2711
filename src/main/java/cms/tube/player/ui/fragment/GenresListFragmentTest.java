package cms.tube.player.ui.fragment;

/**
 * The New tab's first genre grid; it is a GenresListFragment and adds nothing of its own.
 */
public class GenresListFragmentTest extends GenresListFragment {
}
