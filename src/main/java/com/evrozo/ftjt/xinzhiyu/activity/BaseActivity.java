/*
 * Base for the app's activities. It stores the activity in context for subclasses and their
 * anonymous callbacks, fills an optional header title view, and offers back and right-button hooks
 * that layouts or subclasses use.
 */
package com.evrozo.ftjt.xinzhiyu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.xinzhiyu.R;

/**
 * 基类Activity
 *
 */
public class BaseActivity extends FragmentActivity {

	private boolean isShowing = true;
	/**
	 * 获取Activity上下文
	 */
	public Context context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Subclasses read context inside listeners and network callbacks, where this would name
		// the inner object instead.
		context = this;
		setTitle();
		simpleName = this.getClass().getSimpleName();
		receiver = new FinishActivityReceiver();
	}

	/**
	 * Runs the beforeBack hook that subclasses can override, then closes the activity.
	 */
	public void onBack(View v) {
		beforeBack();
		finish();
	}

	/**
	 * 在点击返回时，需要进行的处理操作
	 */
	public void beforeBack() {
	}

	/**
	 * 设置页面title
	 *
	 * @param titleStr
	 *            形参
	 */
	public void setTitle(String titleStr) {
		TextView tittle = (TextView) findViewById(R.id.head_title);
		if (tittle != null) {
			tittle.setText(titleStr == null ? getTitle() : titleStr);
		}
	}

	@Override
	public void setTitle(int titleStr) {
		// Zero means keep the current window title. When the header view exists, it shows that
		// title instead of a resource string.
		if (titleStr != 0) {
			super.setTitle(titleStr);
		}
		TextView tittle = (TextView) findViewById(R.id.head_title);
		if (tittle != null) {
			tittle.setText(titleStr == 0 ? getTitle() : getString(titleStr));
		}

	}

	public void setRight(int titleStr) {
		Button tittle = (Button) findViewById(R.id.head_right);
		if (tittle != null) {
			tittle.setText(titleStr == 0 ? getTitle() : getString(titleStr));
		}
	}

	/**
	 * 显示header的右边按钮
	 * @param titleStr  标题
	 * @return 返回header
	 */
	public Button setRight(String titleStr) {
		// Returns the button so callers can attach behaviour; the result is null when the layout
		// has no head_right view.
		Button tittle = (Button) findViewById(R.id.head_right);
		if (tittle != null) {
			tittle.setText(titleStr == null ? getTitle() : titleStr);
		}
		return tittle;
	}

	/**
	 * 设置右边按扭的事件点击
	 *
	 * @param view
	 */
	public void onRight(View view) {
	};

	/**
	 * 获取和设置标题
	 */
	public void setTitle() {
		// A null argument selects setTitle(String), the most specific overload, which then shows
		// the activity title.
		setTitle(null);
	}

	private void registerFinishReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(simpleName);
	}

	private FinishActivityReceiver receiver;
	private String simpleName;

	/**
	 * Finishes the activity when a broadcast's action equals this activity's simple class name,
	 * which is the same action registerFinishReceiver puts in its filter.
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
