/*
 * Common base for the app's screens. It stores the activity as a public context for use inside
 * anonymous callbacks in subclasses, and it fills a shared header, a title view and a right-hand
 * button, whenever the current layout contains them. onBack runs the beforeBack hook and then
 * finishes the activity. FinishActivityReceiver finishes the activity when it receives a broadcast
 * whose action equals the activity class's simple name.
 */
package com.evrozo.ftjt.zswd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.zswd.R;

public class BaseActivity extends FragmentActivity{
    /**
     * The class's simple name, used as the broadcast action that closes activities of this class.
     */
    private String simpleName;
    /**
     * Set in onCreate. Subclasses pass it to toasts, dialogs and intents from anonymous listeners,
     * where this refers to the listener rather than the activity.
     */
    public Context context=null;
    private FinishActivityReceiver receiver;
    private boolean isShowing= true;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        // setTitle() passes null, which setTitle(String) turns into the activity's own title in
        // the header.
        setTitle();
        simpleName = getClass().getSimpleName();
        receiver = new FinishActivityReceiver();
    }

    /**
     * Takes a View so that a layout's android:onClick attribute can bind it. beforeBack runs
     * before finish so a subclass can prepare data first.
     */
    public void onBack(View view) {
        beforeBack();
        finish();
    }
    /**
     * 点击返回键，会在finish()方法执行之前执行该方法，做页面跳转时，数据初始化方法
     */
    public void beforeBack(){

    }
    /**
     * Does nothing unless the header view exists. A null title shows the activity's own title.
     */
    public void setTitle(String title) {
        TextView head_title = (TextView) findViewById(R.id.head_title);
        if (head_title!=null) head_title.setText(title == null ? getTitle() : title);
    }
    @Override
    public void setTitle(int title) {
        // A value of 0 means no resource: the activity's title is left as it is, and the header
        // shows the current title.
        if (title != 0) super.setTitle(title);
        TextView head_title = (TextView) findViewById(R.id.head_title);
        if (head_title != null) head_title.setText(title == 0 ? getTitle() : getString(title));
    }

    public void setRight(int v) {
        final Button head_right = (Button) findViewById(R.id.head_right);

        // A value of 0 puts the activity's title on the button instead of a resource string.
        if (head_right!=null) head_right.setText(v == 0 ? getTitle() : getString(v));
    }

    /**
     * Returns the button, or null when the layout has none.
     */
    public Button setRight(String v) {
        final Button head_right = (Button) findViewById(R.id.head_right);
        if (head_right != null) head_right.setText(v == null ? getTitle() : v);
        return head_right;
    }

    /**
     * Empty hook for subclasses, with the View parameter that an onClick binding needs.
     */
    public void onRight(View view) {

    }

    public void setTitle() {
        setTitle(null);
    }

    private void registerFinishReceiver() {
        // 关闭页面用的过滤器
        IntentFilter finishFilter = new IntentFilter();
        // The action is the class's simple name, so a matching broadcast targets only activities
        // of this class.
        finishFilter.addAction(this.simpleName);
    }

    private class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Comparing the action with simpleName means that only an activity of the named class
            // finishes.
            if (simpleName.equals(intent.getAction())) {
                finish();
            }
        }

    }
}
