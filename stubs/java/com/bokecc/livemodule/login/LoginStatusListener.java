/* Stand-in for the bokecc (CC) live SDK, a streaming service that is not served: live room sign-in against the API stand-in. */
package com.bokecc.livemodule.login;

public interface LoginStatusListener {
    void onStartLogin();
}
