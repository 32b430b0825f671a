/*
 * Base screen for the app's activities: onCreate stores the activity as context for subclasses'
 * callbacks, fills the shared header title and prepares a receiver that finishes the screen when a
 * broadcast's action equals its simple class name. The header helpers look up head_title and
 * head_right and do nothing when the layout lacks them. onBack runs the beforeBack hook and then
 * finishes.
 */
package com.evrozo.ftjt.chengda.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.chengda.R;

/**
 * 父类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Set to this activity in onCreate; subclasses use it in network callbacks, and it is null
     * before onCreate runs.
     */
    public Context context = null;
    private FinishActivityReceiver receiver;
    private String simpleName;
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
     * Takes a View so a layout can bind it as an onClick handler; subclasses override beforeBack
     * to act before finish.
     */
    public void onBack(View v) {
        beforeBack();
        finish();
    }

    /**
     * onBack之前操作
     */
    public void beforeBack() {
    }

    public void setTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.head_title);
        if (textView != null) {
            textView.setText(title == null ? getTitle() : title);
        }
    }

    /**
     * 设置title
     */
    @Override
    public void setTitle(int title) {
        // Zero means no resource: the window title is left unchanged and the header shows the
        // current title.
        if (title != 0) {
            super.setTitle(title);
        }
        TextView textView = (TextView) findViewById(R.id.head_title);
        if (textView != null) {
            textView.setText(title == 0 ? getTitle() : getString(title));
        }
    }

    public void setRight(int title){
        Button button = (Button) findViewById(R.id.head_right);
        if (button != null){
            button.setText(title == 0?getTitle():getString(title));
        }
    }
    public Button setRight(String title){
        // The returned button is null when the layout has no head_right.
        Button button = (Button) findViewById(R.id.head_right);
        if (button != null){
            button.setText(title == null?getTitle():title);
        }
        return button;
    }

    public void onRight(View view){

    }
    /**
     * Passing null makes the header show the activity's own title.
     */
    public void setTitle() {
        setTitle(null);
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(simpleName);

    }

    private class FinishActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (simpleName.equals(intent.getAction())) {
                finish();
            }
        }
    }

}
