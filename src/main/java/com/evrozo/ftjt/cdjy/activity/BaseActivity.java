/*
 * Base for the app's activities. It sets the shared context field to the activity itself. It
 * provides header helpers that write to head_title and head_right when the current layout has
 * them. It also supplies onBack and onRight handlers, with beforeBack as a hook that runs before
 * finishing.
 */
package com.evrozo.ftjt.cdjy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.cdjy.R;

public class BaseActivity extends FragmentActivity {

    private FinishActivityReceiver receiver;
    /**
     * Public so subclasses and their anonymous callbacks can pass it wherever a Context is needed;
     * it is null until onCreate runs.
     */
    public Context context = null;
    private String simpleName;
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
     * Builds a filter whose only action is the activity's simple class name, the same action
     * FinishActivityReceiver matches.
     */
    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(simpleName);
    }

    // Finishes this activity when a broadcast with its simple class name arrives
    private class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (simpleName.equals(intent.getAction())) {
                finish();
            }
        }
    }

    public void onBack(View v) {
        beforeBack();
        finish();
    }

    public void beforeBack() {
    }

    /**
     * A null label falls back to the activity title; returns null when the layout has no
     * head_right.
     */
    public Button setRight(String s) {
        Button txt = (Button) findViewById(R.id.head_right);
        if (null != txt) {
            txt.setText(s == null ? getTitle() : s);
        }
        return txt;
    }

    public void setRight(int s) {
        Button txt = (Button) findViewById(R.id.head_right);
        if (null != txt) {
            txt.setText(s == 0 ? getTitle() : getString(s));
        }
    }

    @Override
    public void setTitle(int titleId) {
        // An id of 0 leaves the stored activity title unchanged and shows that title in
        // head_title.
        if (titleId != 0) {
            super.setTitle(titleId);
        }
        TextView txt = (TextView) findViewById(R.id.head_title);
        if (null != txt) {
            txt.setText(titleId == 0 ? getTitle() : getString(titleId));
        }
    }

    public void setTitle(String title) {
        TextView txt = (TextView) findViewById(R.id.head_title);
        if (null != txt) {
            txt.setText(title == null ? getTitle() : title);
        }
    }

    public void onRight(View v) {

    }

    /**
     * A null argument resolves to setTitle(String), the most specific overload, which falls back
     * to the activity title.
     */
    public void setTitle() {
        this.setTitle(null);
    }
}
