/* Stand-in for the bokecc (CC) live and video SDK, a streaming service that is not served: plain stand-in. */
package com.bokecc.sdk.mobile.live.logging;

import android.content.Context;

public class LogHelper {
    private static final LogHelper INSTANCE = new LogHelper();
    private boolean enabled;

    public static LogHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean enabled, String logPath) {
        this.enabled = enabled;
    }
}
