/*
 * Base for the app's activities. It stores the activity in a shared Context field and fills an
 * optional title bar, a head_title text and a head_right button found by id. It also provides back
 * and right-button callbacks that subclasses can override. The title helpers take a string or a
 * resource id, and null or 0 means the activity's own title. Each instance also builds a receiver
 * that finishes the activity when it gets a broadcast whose action equals the class's simple name.
 */
package com.evrozo.ftjt.qhwh.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.qhwh.R;

public class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate; subclasses use it as the Context for toasts, dialogs and requests,
     * so it is null until super.onCreate runs.
     */
    public Context context = null;
    private FinishActivityReceiver receiver;
    /**
     * The class's simple name, for example "AutoActivity" for that subclass, which the receiver
     * compares with each broadcast action.
     */
    private String simpleName;
    private boolean isShowing = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // setTitle() passes null, which setTitle(String) shows as the activity's own title.
        setTitle();
        simpleName = getClass().getSimpleName();
        receiver = new FinishActivityReceiver();
    }

    /**
     * 点击返回按钮回调
     */
    public void onBack(View v) {
        // beforeBack runs first, so a subclass can do its own work before finish is called.
        beforeBack();
        finish();
    }

    /**
     * 返回前要处理的
     */
    public void beforeBack() {
    }

    /**
     * 设置标题栏，title为null时显示Activity标题
     */
    public void setTitle(String title) {

        // The lookup goes through the current content view; when that has no head_title, including
        // before setContentView, the call changes nothing.
        TextView text = (TextView) findViewById(R.id.head_title);

        if (text != null) {
            if (title == null)
                text.setText(getTitle());
            else
                text.setText(title);
        }

    }

    /**
     * 设置标题栏
     */
    public void setTitle(int title) {

        // A nonzero id also becomes the window title, so later getTitle calls return it; 0 keeps
        // the existing title.
        if (title != 0)
            super.setTitle(title);

        TextView text = (TextView) findViewById(R.id.head_title);

        if (text != null) {
            if (title == 0)
                text.setText(getTitle());
            else
                text.setText(getString(title));
        }

    }

    /**
     * 设置标题栏按钮
     */
    public void setRight(int title) {

        Button text = (Button) findViewById(R.id.head_right);

        if (text != null) {
            if (title == 0)
                text.setText(getTitle());
            else
                text.setText(getString(title));
        }

    }

    /**
     * 设置标题栏按钮
     *
     * @return Button
     */
    public Button setRight(String title) {

        // It returns null when the layout has no head_right.

        Button text = (Button) findViewById(R.id.head_right);

        if (text != null) {
            if (title == null)
                text.setText(getTitle());
            else
                text.setText(title);
        }

        return text;
    }

    /**
     * 点击标题栏按钮回调
     */
    public void onRight(View v) {

    }

    /**
     * 设置标题，一般在onCreate中调用
     */
    public void setTitle() {
        setTitle(null);
    }


    /**
     * 创建本Activity退出广播的过滤器
     */
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(simpleName);
    }

    /**
     * 本Activity的结束广播接收器
     *
     */
    private class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a broadcast whose action is exactly this class's simple name finishes the
            // activity; any other action is ignored.
            if (simpleName.equals(intent.getAction())) {
                finish();
            }
        }
    }
}
