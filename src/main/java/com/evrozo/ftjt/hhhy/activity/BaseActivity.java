/*
 * Base activity for the app's screens: it stores itself in context for subclasses and their
 * callbacks, and offers helpers that write to optional head_title and head_right views in the
 * current layout.
 */
package com.evrozo.ftjt.hhhy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.hhhy.R;

public class BaseActivity extends FragmentActivity {
	private FinishActivityReceiver receiver;
	private String simpleName;
	public Context context = null;
	// 当前界面是否显示
	private boolean isShowing = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setTitle();
		simpleName = getClass().getSimpleName();
		receiver = new FinishActivityReceiver();
	}
	/**
	 * Takes a View so a layout can bind it as a click handler; runs the beforeBack hook before
	 * finishing.
	 */
	public void onBack(View view) {
		beforeBack();
		finish();
	}
	/** 如果在退出时有更改，在这里写需要的操作 */
	public void beforeBack() {
	}

	public void setTitle(String title) {
		// The null check makes this a no-op on layouts without head_title; a null title falls back
		// to the activity title.
		TextView tx = ((TextView) findViewById(R.id.head_title));
		if (tx != null)
			tx.setText(title == null ? getTitle() : title);
	}

	@Override
	public void setTitle(int title) {
		// 0 means no resource: the activity title is kept as it is and reused for the header text.
		if (title != 0) {
			super.setTitle(title);
		}
		TextView tx = ((TextView) findViewById(R.id.head_title));
		if (tx != null) {
			tx.setText(title == 0 ? getTitle() : getString(title));
		}
	}

	public void setRight(int title) {
		Button tx = ((Button) findViewById(R.id.head_right));
		if (tx != null) {
			tx.setText(title == 0 ? getTitle() : getString(title));
		}
	}

	public Button setRight(String title) {
		Button tx = ((Button) findViewById(R.id.head_right));
		if (tx != null) {
			tx.setText(title == null ? getTitle() : title);
		}
		return tx;
	}

	public void onRight(View v) {

	}

	public void setTitle() {
		// null resolves to the String overload, so the header shows the activity's own title.
		setTitle(null);
	}

	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(simpleName);
	}

	/**
	 * Finishes the activity when it receives a broadcast whose action equals the activity's simple
	 * class name.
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
