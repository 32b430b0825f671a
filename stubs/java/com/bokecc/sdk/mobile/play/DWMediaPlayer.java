/* Stand-in for the bokecc (CC) live and video SDK, a streaming service that is not served: plain stand-in. */
package com.bokecc.sdk.mobile.play;

import android.media.MediaPlayer;

public class DWMediaPlayer extends MediaPlayer {
}
