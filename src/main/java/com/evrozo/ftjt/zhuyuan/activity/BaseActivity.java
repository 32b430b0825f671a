/*
 * Shared base for the app's screens. It stores the activity as a public context for subclass
 * callbacks, fills an optional head_title view and head_right button with text, and offers hooks
 * for back and right-button handling. It also keeps the activity's simple class name, which the
 * inner receiver compares with a broadcast action to close the screen.
 */
package com.evrozo.ftjt.zhuyuan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.zhuyuan.R;

public class BaseActivity extends FragmentActivity {

    /**
     * Set in onCreate to this activity; subclass listeners and network callbacks use it for
     * toasts, dialogs and intents.
     */
    public Context context = null;
    private String simpleName;

    private FinishActivityReceiver receiver;

    private boolean isShowing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle();
        simpleName = this.getClass().getSimpleName();
        receiver = new FinishActivityReceiver();
    }

    /**
     * Calls the beforeBack hook first, so a subclass can act before the screen is finished.
     */
    public void onBack(View v) {
        beforeBack();
        finish();
    }

    public void beforeBack() {
    }

    /**
     * A null title falls back to the activity's own title. Layouts without head_title are skipped
     * without error.
     */
    public void setTitle(String title) {
        TextView brand_title = (TextView) findViewById(R.id.head_title);
        if (brand_title != null) {
            brand_title.setText(title == null ? getTitle() : title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Zero means no resource, so the window title is kept and shown as it is.
        if (titleId != 0) {
            super.setTitle(titleId);
        }
        TextView brand_title = (TextView) findViewById(R.id.head_title);
        if (brand_title != null) {
            brand_title.setText(titleId == 0 ? getTitle() : getString(titleId));
        }
    }

    public void setRight(int titleId) {
        Button brand_right = (Button) findViewById(R.id.head_right);
        if (brand_right != null) {
            brand_right.setText(titleId == 0 ? getTitle() : getString(titleId));
        }
    }

    /**
     * Returns the button so callers can attach behaviour to it; the result is null when the layout
     * has no head_right.
     */
    public Button setRight(String title) {
        Button brand_right = (Button) findViewById(R.id.head_right);
        if (brand_right != null) {
            brand_right.setText(title == null ? getTitle() : title);
        }
        return brand_right;
    }

    public void onRight(View v) {

    }

    public void setTitle() {
        setTitle(null);
    }

    /**
     * Finishes the activity only when the broadcast action equals its simple class name, for
     * example "ClassesActivity".
     */
    private class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (simpleName.equals(intent.getAction())) {
                finish();
            }
        }
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(simpleName);
    }

}
