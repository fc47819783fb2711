/*
 * Launches MainActivity under Robolectric, against the YouTube API server that StandInTest starts.
 * It waits for the Popular tab's list to fill, then prints each visible row's title, user name,
 * view count and duration. It asserts nothing; the output is meant to be read.
 */
package cms.tube.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cms.tube.player.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

/**
 * The README's start command: MainActivity launched under Robolectric against the API stand-in,
 * printing what the Popular tab lists. Not part of the test run.
 */
public class AppStart extends StandInTest {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab fragments are found by the tag "tab_" followed by the tab index.
        final RecyclerView list = (RecyclerView) activity.getSupportFragmentManager()
                .findFragmentByTag("tab_" + MainActivity.TAB_POPULAR).getView().findViewById(R.id.list);
        // Idles the main looper, within the base class's time limit, until the first rows are
        // bound.
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() > 0;
            }
        });
        System.out.println("Popular tab, API stand-in at " + server.getUrl() + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(String.format("%2d. %s | %s | %s | %s", i + 1, text(row, R.id.titleTextView),
                    text(row, R.id.userNameTextView), text(row, R.id.viewCountTextView), text(row, R.id.durationTextView)));
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
