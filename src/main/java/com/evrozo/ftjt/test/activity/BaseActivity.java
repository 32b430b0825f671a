/*
 * Base for the app's activities: it exposes the activity as context for subclasses, fills an
 * optional title bar and lets any instance be closed by a broadcast. onCreate registers a receiver
 * whose action is the subclass's simple name, and onDestroy unregisters it, so sending an intent
 * with that action finishes every live instance of that class.
 */
package com.evrozo.ftjt.test.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.test.R;

public class BaseActivity extends FragmentActivity {


	private FinishActivityReceiver receiver;
	/**
	 * 类id
	 */
	private String simpleName;
	/** 当前activity实体 */
	public Context context = null;
	/** 是否显示 */
	private boolean isShowing = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// When no head_title view exists yet, as before a subclass calls setContentView, this
		// returns without changing anything.
		setTitle();
		simpleName = getClass().getSimpleName();
		receiver = new FinishActivityReceiver();
		registerFinishReceiver();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * Empty hook that subclasses override to run work before onBack finishes the activity.
	 */
	public void beforeBack() {
	}

	public void onBack(View view) {
		beforeBack();
		finish();
	}

	public void onRight(View view) {
	}

	public void setTitle(String title) {
		TextView titlebar_title = (TextView) findViewById(R.id.head_title);
		if (titlebar_title == null) {
			return;
		}
		// A null title falls back to the activity's own title.
		titlebar_title.setText(title == null ? getTitle() : title);
	}

	@Override
	public void setTitle(int resid) {
		// A resid of 0 leaves the window title alone and shows the current activity title in the
		// bar.
		if (resid != 0) {
			super.setTitle(resid);
		}
		TextView titlebar_title = (TextView) findViewById(R.id.head_title);
		if (titlebar_title != null) {
			titlebar_title.setText(resid == 0 ? getTitle() : getString(resid));
		}
	}

	public void setRight(int resid) {
		Button head_right = (Button) findViewById(R.id.head_right);
		if (head_right != null) {
			head_right.setText(resid == 0 ? getTitle() : getString(resid));
		}
	}

	public Button setRight(String right) {
		Button head_right = (Button) findViewById(R.id.head_right);
		if (head_right != null) {
			head_right.setText(right == null ? getTitle() : right);
		}
		// Returns null when the layout has no head_right button.
		return head_right;
	}

	public void setTitle() {
		setTitle(null);
	}


	private void registerFinishReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(simpleName);
		registerReceiver(receiver, intentFilter);
	}

	private class FinishActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (simpleName.equals(action)) {
				finish();
			}
		}
	}

}
