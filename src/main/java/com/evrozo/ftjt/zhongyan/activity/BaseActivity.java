/*
 * Base for the app's screens: it stores the activity as context, fills the shared header's
 * head_title and head_right views when the layout has them, and offers empty onBack and onRight
 * hooks. It also builds a receiver that finishes the activity when a broadcast's action equals the
 * activity's simple class name.
 */
package com.evrozo.ftjt.zhongyan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.zhongyan.R;

/**
 * Activity基类
 * **/
public class BaseActivity extends FragmentActivity {

    public Context context = null;
    private FinishActivityReceiver receiver;//结束当前Activity的广播接受者
    private String simpleName;//当前Activity的名字
    private boolean isShowing = true;//该Activity是否正在被展示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so subclasses can use context as soon as super.onCreate returns.
        context = this;

        setTitle();

        // The simple class name is the broadcast action this activity answers to, both in the
        // filter and in the receiver's check.
        simpleName = this.getClass().getSimpleName();
        receiver = new FinishActivityReceiver();
    }

    /**
     * 左侧导航栏回退
     * @param view
     */
    public void onBack(View view){
        // beforeBack runs first so a subclass can act before finish; the base version does
        // nothing.
        beforeBack();
        finish();
    }

    public void beforeBack() {

    }

    /**
     * 设置标题显示内容
     * @param title
     */
    public void setTitle(String title) {
        TextView textView = (TextView) findViewById(R.id.head_title);
        // With a null title the view shows the activity title.
        if (textView != null)
            textView.setText(title == null ? getTitle() : title);
    }

    @Override
    public void setTitle(int titleId) {
        // A zero id keeps the current activity title, and the header then shows it.
        if (titleId != 0)
            super.setTitle(titleId);
        TextView textView = (TextView) findViewById(R.id.head_title);
        if (textView != null)
            textView.setText(titleId == 0 ? getTitle() : getString(titleId));
    }

    /**
     *  设置右侧导航栏
     * @param rightId
     */
    public void setRight(int rightId) {
        Button button = (Button) findViewById(R.id.head_right);
        if (button != null)
            button.setText(rightId == 0 ? getTitle() : getString(rightId));
    }

    public Button setRight(String right) {
        Button button = (Button) findViewById(R.id.head_right);
        if (button != null)
            button.setText(right == null ? getTitle() : right);

        // Returned so callers can attach listeners; null when the layout has no head_right.
        return button;
    }

    public void onRight(View view){

    }

    public void setTitle() {
        // Passes null, so the header shows the activity title.
        setTitle(null);
    }

    /**
     * 创建结束Activity广播的IntentFilter（未注册接收者）
     */
    private void registerFinishReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(simpleName);
    }

    /**
     * 结束当前Activity的广播接受者
     */
    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //判断该广播是否是要发送给该Activity
            if(simpleName.equals(intent.getAction())) {
                //执行回退，结束Activity
                finish();
            }
        }
    }
}
