/*
 * Base for the app's activities. It stores the activity as context and fills an optional header, a
 * title TextView and a right-hand Button, looked up by id. It also offers back and right-button
 * hooks. The context field is filled in onCreate, so subclasses must call super.onCreate before
 * using it.
 */
package com.evrozo.ftjt.jfjy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.jfjy.R;

public class BaseActivity extends FragmentActivity {

	/**
	 * Public so subclasses and their anonymous callbacks can pass it to toasts, dialogs and
	 * intents; null until onCreate runs.
	 */
	public Context context = null;
	private String simpleName;
	private FinishActivityReceiver receiver;
	private boolean isShowing = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = BaseActivity.this;
		// This resolves to setTitle(String) as the most specific overload. A null text falls back to
		// the activity's own title.
		setTitle();
		// Used as the broadcast action that identifies this activity, for example
		// "ClassesActivity".
		simpleName = getClass().getSimpleName();
		receiver = new FinishActivityReceiver();
	}

	/**
	 * Meant as a layout onClick target; the beforeBack hook runs before finish so subclasses can
	 * act first.
	 */
	public void onBack(View v) {
		beforeBack();
		this.finish();
	}

	/**
	 * 返回前调用，子类可重写
	 */
	public void beforeBack() {

	}

	/**
	 * Does nothing when the layout has no head_title view.
	 */
	public void setTitle(String text) {
		TextView mTitle = (TextView) this.findViewById(R.id.head_title);
		if (mTitle != null) {
			mTitle.setText(text == null ? getTitle() : text);
		}
	}

	/**
	 * 0 means no resource: the activity title is left unchanged and the header shows the current
	 * title.
	 */
	@Override
	public void setTitle(int text) {
		if (text != 0) {
			super.setTitle(text);
		}
		TextView mTitle = (TextView) this.findViewById(R.id.head_title);
		if (mTitle != null) {
			mTitle.setText(text == 0 ? getTitle() : getString(text));
		}
	}

	/**
	 * 0 shows the activity title on the button instead of a resource string.
	 */
	public void setRight(int rightText) {
		Button btnRight = (Button) findViewById(R.id.head_right);
		if (btnRight != null) {
			btnRight.setText(rightText == 0 ? getTitle() : getString(rightText));
		}
	}

	/**
	 * Returns the button so a caller can attach a listener; it is null when the layout has no
	 * head_right.
	 */
	public Button setRight(String text) {
		Button btnRight = (Button) findViewById(R.id.head_right);
		if (btnRight != null) {
			btnRight.setText(text == null ? getTitle() : text);
		}
		return btnRight;
	}

	/**
	 * Empty hook for subclasses that wire the right header button.
	 */
	public void onRight(View view) {
	}

	public void setTitle() {
		setTitle(null);
	}

	/**
	 * The filter matches only the action equal to this class's simple name.
	 */
	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(simpleName);
	}

	/**
	 * Finishes the activity when a broadcast's action equals its simple name; other actions are
	 * ignored.
	 */
	private class FinishActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (simpleName.equals(intent.getAction())) {
				finish();
			}
		}
	}

}
