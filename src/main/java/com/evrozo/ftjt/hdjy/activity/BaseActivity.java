/*
 * Acts as a shared base for the app's screens. It stores the activity in context for subclasses
 * and fills an optional header from the head_title and head_right views when the layout has them.
 * It also offers back and right-button hooks that take a View, so they can serve as click
 * handlers. A private receiver class finishes the activity when a broadcast arrives whose action
 * equals the class's simple name.
 */
package com.evrozo.ftjt.hdjy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.hdjy.R;

public class BaseActivity extends FragmentActivity {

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

    public void onBack(View view) {

        // Subclasses override beforeBack to do work before the activity closes.
        beforeBack();
        finish();

    }

    public void beforeBack() {

    }

    public void setTitle(String title) {
        TextView tv = (TextView) findViewById(R.id.head_title);
        // Nothing changes when the layout has no head_title; a null title shows the activity title.
        if (tv != null) {
            tv.setText(title == null ? getTitle() : title);
        }
    }


    /**
     * A zero id leaves the window title unchanged and shows the current title in the header; any
     * other id sets both from the resource string.
     */
    @Override
    public void setTitle(int title) {
        if (title != 0) {
            super.setTitle(title);
        }
        TextView tv = (TextView) findViewById(R.id.head_title);
        if (tv != null) {
            tv.setText(title == 0 ? getTitle() : getString(title));
        }
    }

    /**
     * A zero id puts the activity title on the button, the same fallback that setTitle uses.
     */
    public void setRight(int right) {
        Button tv = (Button) findViewById(R.id.head_right);
        if (tv != null) {
            tv.setText(right == 0 ? getTitle() : getString(right));
        }

    }

    /**
     * Returns the button, or null when the layout has none, so callers can attach a listener to
     * it.
     */
    public Button setRight(String right) {
        Button tv = (Button) findViewById(R.id.head_right);
        if (tv != null) {
            tv.setText(right == null ? getTitle() : right);
        }
        return tv;
    }

    public void onRight(View view) {

    }

    public void setTitle() {
        // With a null argument, Java picks the String overload as the most specific one, which
        // shows the activity's own title.
        this.setTitle(null);
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(simpleName);
    }

    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //通过Action过滤广播.
            if (simpleName.equals(intent.getAction())) {
                finish();
            }
        }
    }
}
