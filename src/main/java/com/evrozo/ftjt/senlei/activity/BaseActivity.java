/*
 * Base for the app's screens: it keeps the activity in context, fills an optional header title
 * view (head_title) and right button (head_right), and gives subclasses onBack, beforeBack and
 * onRight hooks. It also builds a receiver that finishes the activity when a broadcast's action
 * equals the activity's simple class name.
 */
package com.evrozo.ftjt.senlei.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.senlei.R;

public class BaseActivity extends FragmentActivity {

	private String simpleName;
	private FinishActivityReceiver receiver;
	/**
	 * Set to this in onCreate; subclasses use it as the Context for toasts, dialogs and requests.
	 */
	public Context context = null;

	private boolean isShowing = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Runs before subclasses call setContentView, so head_title may not be found yet, and then
		// the header is left unchanged.
		setTitle();
		simpleName = this.getClass().getSimpleName();
		receiver = new FinishActivityReceiver();
	}


    /**
     * Runs the beforeBack hook first, so a subclass can act before finish closes the screen.
     */
    public void onBack(View v) {
		beforeBack();
		finish();

	}

	public void beforeBack() {

	}

	/**
	 * 动态设置标题栏的文字
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		TextView textView = (TextView) findViewById(R.id.head_title);
		// A null title shows the activity title.
		if (textView != null) {
			textView.setText(title == null ? getTitle() : title);
		}
	}

	@Override
	public void setTitle(int resId) {
		// A zero id keeps the current activity title and shows that instead.
		if (resId != 0) {
			super.setTitle(resId);
		}
		TextView textView = (TextView) findViewById(R.id.head_title);
		if (textView != null) {
			textView.setText(resId == 0 ? getTitle() : getString(resId));
		}
	}

	public void setRight(int resId) {
		Button button = (Button) findViewById(R.id.head_right);
		if (button != null) {
			button.setText(resId == 0 ? getTitle() : getString(resId));
		}
	}

	/**
	 * Returns the button, or null when the layout has none, so callers can attach a listener.
	 */
	public Button setRight(String text) {
		Button button = (Button) findViewById(R.id.head_right);
		if (button != null) {
			button.setText(text == null ? getTitle() : text);
		}
		return button;
	}

	public void onRight(View v) {

	}

	public void setTitle() {
		// The null argument selects setTitle(String), the most specific overload, which shows the
		// activity title.
		setTitle(null);
	}

	private void registerFinishReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(simpleName);
	}

	private class FinishActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only an intent whose action is this activity's simple class name finishes it.
			if (simpleName.equals(intent.getAction())) {
				finish();
			}
		}
	}





}
