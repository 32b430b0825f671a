/*
 * Base for the app's activities: it keeps the activity in a public context field that subclasses
 * and their callbacks use, and fills an optional head_title TextView and head_right Button from a
 * string id or text. onBack and onRight have the public void (View) form that a layout's onClick
 * attribute can name. Each title setter looks its view up on every call and does nothing when the
 * current layout lacks it.
 */
package com.evrozo.ftjt.qcbc.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.qcbc.R;

public class BaseActivity extends FragmentActivity {
    public Context context = null;
    //记录当前Activity是否可见
    private boolean isShowing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        //设置默认Title
        setTitle();
        // Stored for FinishActivityReceiver, which matches intent actions against this name.
        simpleName = getClass().getSimpleName();
        receiver = new FinishActivityReceiver();
    }

    /**
     * 返回点击事件，可重写此方法，实现返回的拦截或其它处理
     */
    public void onBack(View v) {
        // beforeBack runs first, so a subclass can act before finish() closes the screen.
        beforeBack();
        finish();
    }

    /**
     * 返回onBack方法中finish()，执行的方法可重写此方法，在finish()执行前会被调用
     */
    public void beforeBack() {
    }


    public void setTitle(String str) {
        TextView tv_title = (TextView) findViewById(R.id.head_title);
        if (tv_title != null) {
            // A null string falls back to the activity's own title.
            tv_title.setText(str == null ? this.getTitle() : str);
        }
    }

    /**
     * 重置Title
     *
     * @param titleId 标题id
     */
    @Override
    public void setTitle(int titleId) {
        // Id 0 keeps the current window title and shows it in the header; any other id sets both
        // the window title and the header text.
        if (titleId != 0) {
            super.setTitle(titleId);
        }
        TextView tv_title = (TextView) findViewById(R.id.head_title);
        if (tv_title != null) {
            tv_title.setText(titleId == 0 ? this.getTitle() : getString(titleId));
        }

    }

    /**
     * 设置右侧标题
     */
    public void setRight(int titleId) {
        Button btn_right = (Button) findViewById(R.id.head_right);
        if (btn_right != null) {
            // Id 0 shows the activity title on the button instead of a string resource.
            btn_right.setText(titleId == 0 ? this.getTitle() : getString(titleId));
        }
    }

    public Button setRight(String title) {
        Button btn_right = (Button) findViewById(R.id.head_right);
        if (btn_right != null) {
            btn_right.setText(title == null ? this.getTitle() : title);
        }
        // Returns the button, or null when the layout has no head_right, so callers must check.
        return btn_right;
    }

    public void onRight(View view) {

    }


    /**
     * 设置默认Title
     */
    public void setTitle() {
        // When onCreate runs this before setContentView, findViewById finds no head_title and the
        // call changes nothing.
        setTitle(null);
    }


    private String simpleName;
    private FinishActivityReceiver receiver;

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(simpleName);
    }

    /**
     * Finishes its activity when a broadcast's action equals that activity's simple class name.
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
