/*
 * Base for the app's activities. It keeps a context reference and fills a shared header bar, a
 * title text view and a right button, from either strings or resource ids. When the layout lacks a
 * header view, each setter skips it. It also offers overridable hooks for the back and right
 * buttons. It holds a broadcast receiver that finishes the activity when an intent's action equals
 * the activity's simple class name.
 */
package com.evrozo.ftjt.huashang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.huashang.R;

public class BaseActivity extends FragmentActivity {
	/**
	 * Set to the activity itself in onCreate. Subclasses pass it to dialogs, toasts and intents
	 * from inside callbacks.
	 */
	public Context context = null;
	private boolean isShowing = true;
    /**
    *接收广播的类
    */
    private class FinishActivityReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Matching on the simple class name lets one broadcast action target every running
            // instance of a single activity class.
            if(simpleName.equals(intent.getAction())){
                finish();
            }
        }
    }
    //接收关闭广播的实体类
    private FinishActivityReceiver receiver;
    //定义一个字段记录当前的activity的类名
    private String simpleName;

	/**
	 * 重写onCreate方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Calls setTitle(null), which shows the activity's own title in head_title when that view
		// exists.
		this.setTitle();
		simpleName = this.getClass().getSimpleName();
		receiver = new FinishActivityReceiver();
	}

	/**
	 * 标题栏后退按钮事件
	 * 
	 * @param view
	 */
	public void onBack(View view) {
		// The subclass hook runs before finish, so it can still use the activity's state.
		this.beforeBack();
		this.finish();
	}

	/**
	 * 后退按钮前的操作
	 */
	public void beforeBack() {
	}

	/**
	 * 设置标题栏中间文字
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		TextView top_title = (TextView) findViewById(R.id.head_title);
		// A null title falls back to the activity's own title.
		if(top_title != null)
			top_title.setText(title == null ? this.getTitle() : title);
	}

	/**
	 * 重写父类方法
	 * 
	 */
	@Override
	public void setTitle(int title) {
		// 0 means keep the current window title, and head_title then shows that title.
		if (title != 0)
			super.setTitle(title);
		TextView top_title = (TextView) findViewById(R.id.head_title);
		if(top_title != null)
			top_title.setText(title == 0 ? this.getTitle() : getString(title));
	}

	/**
	 * 设置标题栏右边按钮的文字 
	 * 
	 * @param title
	 */
	public void setRight(int title) {
		Button top_right = (Button) findViewById(R.id.head_right);
		if(top_right != null)
			top_right.setText(title == 0 ? this.getTitle() : getString(title));
	}

	/**
	 * 设置标题栏右边按钮的文字 
	 * 
	 * @param title
	 */
	public Button setRight(String title) {
		Button top_right = (Button) findViewById(R.id.head_right);
		if(top_right != null)
			top_right.setText(title == null ? this.getTitle() : title);
		// Returns null when the layout has no head_right button.
		return top_right; 
	}

	/**
	 * 设置标题栏右边按钮的事件 
	 * 
	 * @param view
	 */
	public void onRight(View view) {
	}

	/**
	 * 设置标题栏文字
     */
	public void setTitle() {
		this.setTitle(null);
	}

    /**
     * 创建关闭广播的意图过滤器
     */
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        // The action is the simple class name, the same value the receiver compares.
        filter.addAction(simpleName);
    }
}
