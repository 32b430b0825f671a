/* Stand-in for the bokecc (CC) live and video SDK, a streaming service that is not served: plain stand-in. */
package com.bokecc.sdk.mobile.live;

import android.content.Context;

public class DWLiveEngine {
    private static Context context;

    public static void init(Context context) {
        DWLiveEngine.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
