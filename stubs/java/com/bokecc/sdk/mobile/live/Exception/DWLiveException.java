/* Stand-in for the bokecc (CC) live SDK, a streaming service that is not served: live room sign-in against the API stand-in. */
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    public DWLiveException(String message) {
        super(message);
    }
}
