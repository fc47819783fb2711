package cms.tube.player;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import youtube.api.stub.YouTubeApiServer;

/**
 * Base of the tests that reach the YouTube API stand-in: it runs on a free loopback port and the
 * app's youtube.api.url setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {

    protected static YouTubeApiServer server;

    @BeforeClass
    public static void startServer() {
        server = YouTubeApiServer.start(0);
        System.setProperty(AppController.PROPERTY_API_URL, server.getUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty(AppController.PROPERTY_API_URL);
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the image view shows a loaded image.
     */
    public static void waitForImage(final ImageView image) {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
    }

    /**
     * Waits until the list shows rows, and returns the text of the given view of each row.
     */
    public static List<String> rowTexts(final RecyclerView list, int textViewId) {
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
            }
        });
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(((TextView) row.findViewById(textViewId)).getText().toString());
        }
        return texts;
    }
}
