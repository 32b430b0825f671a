/*
 * Titles the screen with the live room's name and shows the viewer's name, both read from the
 * DWLive singleton.
 */
package com.evrozo.ftjt.test.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.evrozo.ftjt.test.R;

/** 直播间: the live room that DWLive signed into. */
public class LivePlayActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        // Expects DWLive to already hold room and viewer info when this screen opens.
        setTitle(DWLive.getInstance().getRoomInfo().getName());
        ((TextView) findViewById(R.id.live_viewer_tv)).setText("观看者：" + DWLive.getInstance().getViewer().getName());
    }
}
