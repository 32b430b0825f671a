/*
 * Common parent for the app's screens. It stores the activity as a public context and fills an
 * optional header title view and right button, each found by id. Header back clicks go through a
 * beforeBack hook before finishing. It also keeps the class's simple name, which a nested
 * broadcast receiver compares with incoming intent actions to decide whether to finish this
 * screen.
 */
package com.evrozo.ftjt.ysyd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.ysyd.R;

public class BaseActivity extends FragmentActivity {
    public Context context = null;
    private String simpleName;
    private FinishActivityReceiver receiver;
    private boolean isShowing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Subclasses call super.onCreate before setContentView, so head_title is usually not found
        // yet.
        this.setTitle();
        simpleName = getClass().getSimpleName();
        receiver = new FinishActivityReceiver();
    }

    /**
     * Meant as the onClick target of a header back view; subclasses override beforeBack to run
     * work just before finish.
     */
    public void onBack(View v) {
        beforeBack();
        finish();
    }

    public void beforeBack() {
    }

    public void setTitle(String title) {
        TextView head_title = (TextView) findViewById(R.id.head_title);
        // A null title falls back to the activity's own title. When the layout has no head_title,
        // nothing happens.
        if (head_title != null) {
            head_title.setText(title==null ? getTitle() : title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // 0 means no resource: the window title is kept and the header shows it.
        if (titleId != 0) {
            super.setTitle(titleId);
        }
        TextView head_title = (TextView) findViewById(R.id.head_title);
        if (head_title != null) {
            head_title.setText(titleId == 0 ? getTitle() : getString(titleId));
        }

    }

    public void setRight(int titleId) {
        Button head_right = (Button) findViewById(R.id.head_right);
        if (head_right != null) {
            head_right.setText(titleId == 0 ? getTitle() : getString(titleId));
        }
    }

    /**
     * Returns the button so callers can attach listeners; the result is null when the layout has
     * no head_right.
     */
    public Button setRight(String title) {
        Button head_right = (Button) findViewById(R.id.head_right);
        if (head_right != null) {
            head_right.setText(title==null ? getTitle() : title);
        }
        return head_right;
    }

    public void onRight(View v) {

    }

    public void setTitle() {
        this.setTitle((String) null);
    }

    private class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only when the intent action equals this activity's simple class name, e.g.
            // "ClassesActivity".
            if (simpleName.equals(intent.getAction()))
                finish();
        }

    }

    private void registerFinishReceiver() {
        // The filter's only action is this class's simple name, the same value onReceive compares
        // against.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BaseActivity.this.simpleName);
    }
}
