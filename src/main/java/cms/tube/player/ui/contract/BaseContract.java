package cms.tube.player.ui.contract;

/**
 * Shared base for the screen contracts.
 */
public interface BaseContract {

    /**
     * Lifecycle hooks that every presenter exposes.
     */
    interface BasePresenter {
        void onStart();

        void onDestroy();
    }

    interface BaseView {
    }
}
