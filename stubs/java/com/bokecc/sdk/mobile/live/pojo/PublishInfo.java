/* Stand-in for the bokecc (CC) live SDK, a streaming service that is not served: live room sign-in against the API stand-in. */
package com.bokecc.sdk.mobile.live.pojo;

/** The room's broadcast state (the app reads nothing of it). */
public class PublishInfo {
}
