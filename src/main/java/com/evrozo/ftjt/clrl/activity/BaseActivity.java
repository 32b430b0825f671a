/*
 * Base for the app's activities. onCreate stores the activity in the public context field for use
 * inside subclass callbacks, records its simple class name, and creates a receiver that finishes
 * the activity when a broadcast arrives whose action is that name. It also supplies helpers that
 * write the shared header's title and right button, plus overridable hooks for the back and right
 * actions.
 */
package com.evrozo.ftjt.clrl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.clrl.R;

public class BaseActivity extends FragmentActivity {

    /**
     * Set to this in onCreate; subclasses read it inside anonymous listeners, where this would
     * mean the listener.
     */
    public Context context = null;
    private String simpleName;
    private boolean isShowing = true;
    private FinishActivityReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle();
        simpleName = this.getClass().getSimpleName();
        receiver = new FinishActivityReceiver();
    }

    // 标题设置标准化
    public void onBack(View v) {
        // Subclasses override beforeBack for work that must happen before finish. The View
        // parameter lets a layout's onClick attribute target this method.
        beforeBack();
        finish();
    }
    public void beforeBack() {
    }

    /**
     * Only the header view changes, not the window title. A null title shows the activity title;
     * a layout without head_title leaves the header unchanged.
     */
    public void setTitle(String title) {
        TextView me = (TextView) findViewById(R.id.head_title);
        if (me != null)
            me.setText(title == null ? getTitle() : title);
    }

    /**
     * Sets the window title, unless title is 0, as well as the header text.
     */
    @Override
    public void setTitle(int title) {
        if (title != 0)
            super.setTitle(title);
        TextView me = (TextView) findViewById(R.id.head_title);
        if (me != null)
            me.setText(title == 0 ? getTitle() : getString(title));
    }

    public void setRight(int title) {
        Button me = (Button) findViewById(R.id.head_right);
        // A 0 id puts the activity title on the button instead of a string resource.
        if (me != null)
            me.setText(title == 0 ? getTitle() : getString(title));
    }

    /**
     * It returns null when the layout has no head_right.
     */
    public Button setRight(String title) {
        Button me = (Button) findViewById(R.id.head_right);
        if (me != null)
            me.setText(title == null ? getTitle() : title);
        return me;
    }

    /**
     * Empty hook for the header's right button, for subclasses to override.
     */
    public void onRight(View view) {
    }

    public void setTitle() {
        setTitle(null);
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(simpleName);
    }

    /**
     * 收到以本类名为action的广播时关闭当前Activity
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
