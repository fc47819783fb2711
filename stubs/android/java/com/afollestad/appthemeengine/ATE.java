// Stand-in for the App Theme Engine library's ATE: the entry point that hands out Config editors.
package com.afollestad.appthemeengine;

import android.content.Context;

public final class ATE {
    private ATE() {
    }

    /** An editor for the config stored under the given key; nothing is written until commit(). */
    public static Config config(Context context, String key) {
        return new Config(context, key);
    }
}
