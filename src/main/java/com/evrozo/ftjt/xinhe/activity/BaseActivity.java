/*
 * Base for the app's screens. It keeps the activity in a public context field for use in anonymous
 * callbacks, and it fills an optional header made of a head_title text view and a head_right
 * button. Each header setter looks the view up and does nothing when the layout lacks it. onBack
 * runs the beforeBack hook and then finishes. An inner receiver finishes the activity when a
 * broadcast's action equals the subclass's simple class name.
 */
package com.evrozo.ftjt.xinhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.xinhe.R;

public class BaseActivity extends FragmentActivity {

    private String simpleName;
    private FinishActivityReceiver receiver;
    private boolean isShowing = true;

    /**
     * Holds the activity itself so that listeners and network callbacks in subclasses can pass it
     * as a Context.
     */
    public Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before the subclass calls setContentView, so the header views aren't found yet
        // and this call changes nothing.
        setTitle();
        simpleName = getClass().getSimpleName();
        receiver = new FinishActivityReceiver();
    }

    /**
     * Subclasses override beforeBack to do work just before the screen closes.
     */
    public void onBack(View view) {
        beforeBack();
        finish();
    }

    public void beforeBack() {}

    public void setTitle(String title) {
        TextView txt = (TextView) this.findViewById(R.id.head_title);
        // The text is set only when the view exists; a null title falls back to the activity title.
        if (txt != null) {
            txt.setText(title == null ? getTitle() : title);
        }
    }

    /**
     * A titleId of 0 leaves the activity title unchanged and shows it in the header. Otherwise the
     * resource text is set as both the title and the header text.
     */
    @Override
    public void setTitle(int titleId) {
        if (titleId != 0) {
            super.setTitle(titleId);
        }
        TextView txt = (TextView) this.findViewById(R.id.head_title);
        if (txt != null) {
            txt.setText(titleId == 0 ? getTitle() : getString(titleId));
        }
    }

    public void setRight(int titleId) {
        Button btn = (Button) this.findViewById(R.id.head_right);
        if (btn != null) {
            btn.setText(titleId == 0 ? getTitle() : getString(titleId));
        }
    }

    /**
     * Returns the header button so callers can attach listeners. It is null when the layout has no
     * head_right view.
     */
    public Button setRight(String title) {
        Button btn = (Button) this.findViewById(R.id.head_right);
        if (btn != null) {
            btn.setText(title == null ? getTitle() : title);
        }

        return btn;
    }

    public void onRight(View view) { }

    public void setTitle() {
        setTitle(null);
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        // The filter's single action is the subclass's simple name, which is the same string
        // FinishActivityReceiver compares against.
        filter.addAction(simpleName); //只有持有相同的action的接受者才能接收此广播
    }

    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = (String) intent.getAction();
            if (simpleName.equals(action)) {
                finish();
            }
        }
    }
}
