/* Stand-in for the bokecc (CC) live SDK, a streaming service that is not served: live room sign-in against the API stand-in. */
package com.bokecc.sdk.mobile.live.pojo;

public class RoomInfo {
    private String name;

    public String getName() {
        return name;
    }
}
