package cms.tube.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * SKELETON: the popup player (being written).
 */
public class ChatHeadService extends Service {

    public static void startService(Context context) {
        context.startService(new Intent(context, ChatHeadService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
