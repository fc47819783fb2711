package cms.tube.player.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import cms.tube.player.R;
import cms.tube.player.StandInTest;
import cms.tube.player.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class FeedsTest extends StandInTest {

    @Test
    public void popularTabListsTheChartByViews() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentByTag("tab_0")
                .getView().findViewById(R.id.list);
        List<String> titles = rowTexts(list, R.id.titleTextView);
        assertEquals("Bailando en la Luna", titles.get(0));
        assertEquals("Summer Lights (Official Video)", titles.get(1));
        assertTrue(titles.size() > 2);
    }
}
