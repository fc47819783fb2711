package cms.tube.player.ui.activity;

import android.content.Context;
import android.content.Intent;

/**
 * SKELETON (being written).
 */
public class PlayingQueueActivity extends BaseActivity {

    public static Intent getNewActivityIntent(Context context) {
        return new Intent(context, PlayingQueueActivity.class);
    }
}
