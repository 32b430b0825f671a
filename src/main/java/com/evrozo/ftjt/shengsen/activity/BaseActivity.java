/*
 * Shared base for the app's screens: it sets context to the activity, offers header helpers that
 * write to optional head_title and head_right views, and gives subclasses empty hooks (beforeBack,
 * onRight) to override. Each helper looks its view up on every call and does nothing when the
 * current layout lacks it.
 */
package com.evrozo.ftjt.shengsen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.shengsen.R;

public class BaseActivity extends FragmentActivity {
    /**
     * Set in onCreate; subclasses use it as the Context for dialogs, toasts, intents and requests.
     */
    public Context context = null;
    private boolean isShowing = true;
    private String simpleName;
    private FinishActivityReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs inside super.onCreate, before the subclasses shown call setContentView, so the
        // header lookup at this point finds no head_title and the null check skips it.
        setTitle();
        simpleName = this.getClass().getSimpleName();
        receiver = new FinishActivityReceiver();
    }

    /**
     * Has a click-handler signature. It calls the beforeBack hook, empty here, before finishing so
     * subclasses can act first.
     */
    public void onBack(View view) {
        beforeBack();
        finish();
    }

    public void beforeBack() {

    }

    /**
     * Changes only the header text. A null title shows the activity title.
     */
    public void setTitle(String title) {
        TextView head_title = (TextView) findViewById(R.id.head_title);
        if (head_title != null)
            head_title.setText(title == null ? getTitle() : title);
    }

    @Override
    public void setTitle(int titleId) {
        // Id 0 leaves the window title unchanged and shows the current one in the header.
        if (titleId != 0) {
            super.setTitle(titleId);
        }
        TextView head_title = (TextView) findViewById(R.id.head_title);
        if (head_title != null)
            head_title.setText(titleId == 0 ? getTitle() : getString(titleId));
    }


    /**
     * Sets only the header button text; id 0 shows the activity title instead.
     */
    public void setRight(int id) {
        Button head_right = (Button) findViewById(R.id.head_right);
        if (head_right != null) {
            head_right.setText(id == 0 ? getTitle() : getString(id));
        }
    }

    /**
     * Like setRight(int), it leaves the window title alone. It returns the button, or null when
     * the layout has no such button.
     */
    public Button setRight(String title) {
        Button head_right = (Button) findViewById(R.id.head_right);
        if (head_right != null)
            head_right.setText(title == null ? getTitle() : title);
        return head_right;
    }

    public void onRight(View view) {

    }

    /**
     * A bare null resolves to setTitle(String), which then shows the activity title.
     */
    public void setTitle() {
        setTitle(null);
    }


    /**
     * Finishes this activity when a broadcast's action equals the activity's simple class name.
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
