/* Stand-in for the bokecc (CC) live SDK, a streaming service that is not served: live room sign-in against the API stand-in. */
package com.bokecc.livemodule.live;

import com.bokecc.livemodule.login.LoginStatusListener;

/** The live module's hub, where a live screen may register to hear of sign-ins (none of this app's does). */
public class DWLiveCoreHandler {
    private static final DWLiveCoreHandler INSTANCE = new DWLiveCoreHandler();
    private LoginStatusListener loginStatusListener;

    public static DWLiveCoreHandler getInstance() {
        return INSTANCE;
    }

    public LoginStatusListener getLoginStatusListener() {
        return loginStatusListener;
    }
}
