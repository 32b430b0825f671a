/*
 * Base for the app's screens. It stores the activity as a shared context, writes text into an
 * optional header bar with a title view and a right button, and finishes the screen through a back
 * handler. Header views are looked up by id on every call and skipped when the current layout has
 * none.
 */
package com.evrozo.ftjt.ghjt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.ghjt.R;

public class BaseActivity extends FragmentActivity  {

	/**
	 * Set to this in onCreate. The subclasses shown here pass it to dialogs, toasts and network
	 * requests, so they must call super.onCreate first.
	 */
	public Context context = null;

    private String simpleName;

    private boolean isShowing = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
        setTitle();
		// The simple class name is the broadcast action that FinishActivityReceiver matches to
		// close this screen.
		this.simpleName = this.getClass().getSimpleName();
	    this.receiver = new FinishActivityReceiver();
	}

	/**
	 * Takes a View so a layout can bind it by onClick. It runs the beforeBack hook, then finishes.
	 */
	public void onBack(View v) {
		beforeBack();
		finish();
	}

	/**
	 * Empty hook that subclasses can override to run work just before onBack finishes the
	 * activity.
	 */
	public void beforeBack() {
	}

    /**
     * A null title falls back to the activity's own title.
     */
    public void setTitle(String title) {
        TextView t = (TextView) findViewById(R.id.head_title);
        if (t != null) {
            t.setText(title == null ? getTitle() : title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Id 0 leaves the window title unchanged, and the header then shows the current activity
        // title.
        if (titleId != 0) {
            super.setTitle(titleId);
        }
        TextView t = (TextView) findViewById(R.id.head_title);
        if (t != null) {
            t.setText(titleId == 0 ? getTitle() : getString(titleId));
        }
    }

    /**
     * Same zero rule as setTitle(int), applied to the head_right button's text.
     */
    public void setRight(int titleId) {
        Button t = (Button) findViewById(R.id.head_right);
        if (t != null) {
            t.setText(titleId == 0 ? getTitle() : getString(titleId));
        }
    }

    /**
     * 设置右侧按钮
     */
    public Button setRight(String titleId) {
        // Returns the button, or null when the layout has none, so a caller can attach a listener.
        Button t = (Button) findViewById(R.id.head_right);
        if (t != null) {
            t.setText(titleId == null ? getTitle() : titleId);
        }
        return t;
    }

    public void onRight(View v) {
    }

    public void setTitle() {
        // A null title makes setTitle(String) show the activity's own title.
        setTitle(null);
    }

    /**
     * Finishes the activity when a received broadcast's action equals its simple class name.
     */
    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (simpleName.equals(intent.getAction())) {
                finish();
            }
        }
    }
    private FinishActivityReceiver receiver;
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(simpleName);
    }

}
