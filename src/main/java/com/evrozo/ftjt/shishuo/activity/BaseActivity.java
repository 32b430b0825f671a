/*
 * A base screen that the activities here extend. onCreate stores the activity in context, sets the
 * header title and creates a FinishActivityReceiver keyed to the class's simple name. The
 * subclasses shown call setContentView only after super.onCreate, so the header views are not yet
 * in place during that first setTitle call. The title and right-button helpers do nothing when the
 * layout has no such view.
 */
package com.evrozo.ftjt.shishuo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.shishuo.R;

public class BaseActivity extends FragmentActivity {
    /**
     * Set to the activity in onCreate. Subclass callbacks use it for dialogs, toasts and intents.
     */
    public Context context = null;
    private boolean isShowing = true;
    private FinishActivityReceiver receiver;
    private String simpleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTitle();
        // The action string that FinishActivityReceiver matches.
        simpleName = this.getClass().getSimpleName();
        receiver = new FinishActivityReceiver();
    }
    /**
     * Runs the beforeBack hook and then finishes. Subclasses override beforeBack to act first.
     */
    public void onBack(View v)
    {
        beforeBack();
        finish();
    }

    public void beforeBack()
    {
    }
    public void setTitle(String title)
    {
        TextView help = (TextView)findViewById(R.id.head_title);
        // A null title shows the activity title.
        if (help != null) {
            help.setText(title == null ? getTitle() : title);
        }
    }

    @Override
    public void setTitle(int title)
    {
        if (title != 0) {
            super.setTitle(title);
        }
        TextView help = (TextView)findViewById(R.id.head_title);
        if (help != null) {
            help.setText(title == 0 ? getTitle() : getString(title));
        }
    }

    public void setRight(int title)
    {
        // With 0 the button shows the activity title. Any other value is read as a string
        // resource.
        Button help = (Button)findViewById(R.id.head_right);
        if (help != null) {
            help.setText(title == 0 ? getTitle() : getString(title));
        }
    }

    /**
     * 设置右侧按钮上的文字
     */
    public Button setRight(String title)
    {
        // Returns the button so the caller can attach listeners; it is null when the layout has no
        // head_right.
        Button help = (Button)findViewById(R.id.head_right);
        if (help != null) {
            help.setText(title == null ? getTitle() : title);
        }
        return help;
    }

    public void onRight(View v)
    {

    }

    public void setTitle()
    {
        setTitle(null);
    }

    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(simpleName);
    }

    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an intent whose action equals this class's simple name finishes the activity;
            // any other action is ignored.
            if (simpleName.equals(intent.getAction())) {
                BaseActivity.this.finish();
            }
        }
    }
}
