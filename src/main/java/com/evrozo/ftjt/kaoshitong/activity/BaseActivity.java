/*
 * Base for the app's screens: it stores the activity as context for subclasses' callbacks and
 * offers header helpers that set the head_title text and the head_right button, falling back to
 * the activity's own title when given null or 0. onBack runs the beforeBack hook and then
 * finishes; beforeBack and onRight are empty for subclasses to override. onCreate also builds a
 * FinishActivityReceiver keyed to the class's simple name, whose onReceive finishes the activity
 * when a broadcast action equals that name.
 */
package com.evrozo.ftjt.kaoshitong.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.kaoshitong.R;

public class BaseActivity extends FragmentActivity {
    /**
     * Public so subclasses and their anonymous callbacks can pass it where a Context is needed.
     */
    public Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // This resolves to setTitle(String) with null, which falls back to the activity's own title.
        setTitle();
        //创建该activity的广播接收者
        simpleName=this.getClass().getSimpleName();
        receiver=new FinishActivityReceiver();
    }

    private String simpleName;
    private FinishActivityReceiver receiver;//Finish该Activity的广播接收者

    private boolean isShowing=true;
    public void onBack(View view){
        beforeBack();
        BaseActivity.this.finish();
    }

    public void beforeBack() {
    }

    public void setTitle(String title) {
        TextView head_title = (TextView) findViewById(R.id.head_title);
        // A null title falls back to the activity's own title.
        if (head_title != null) {
            head_title.setText(title == null ? getTitle() : title);
        }
    }

    @Override
    public void setTitle(int resource) {
        // 0 leaves the window title unchanged and shows the current title in the header.
        if (resource != 0) {
            super.setTitle(resource);
        }
        TextView head_title = (TextView) findViewById(R.id.head_title);
        if (head_title != null) {
            head_title.setText(resource == 0 ? getTitle() : getString(resource));
        }
    }

    public void setRight(int resource) {
        Button head_right = (Button) findViewById(R.id.head_right);
        if (head_right != null) {
            // 0 shows the activity title on the button instead of a resource string.
            head_right.setText(resource == 0 ? getTitle() : getString(resource));
        }
    }

    /**
     * Returns the header button, or null when the layout has none.
     */
    public Button setRight(String title) {
        Button head_right = (Button) findViewById(R.id.head_right);
        if (head_right != null) {
            head_right.setText(title == null ? getTitle() : title);
        }
        return head_right;
    }

    public void onRight(View view) {
    }

    public void setTitle() {
        setTitle(null);
    }

    private void registerFinishReceiver(){
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction(simpleName);
    }

    //自定义广播接收器
    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action must equal the simple class name exactly, such as AutoActivity for that
            // subclass.
            if(simpleName.equals(intent.getAction()))
            {
                //结束掉该Activity
                finish();
            }
        }
    }
}
