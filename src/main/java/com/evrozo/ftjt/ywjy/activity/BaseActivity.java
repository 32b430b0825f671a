/*
 * Common base for the app's screens: it keeps the activity as a public context for subclasses and
 * their callbacks. It also fills an optional title bar whose head_title and head_right views are
 * looked up by id on each call. Each setter does nothing when the current layout lacks that view,
 * and a null or 0 argument falls back to the activity's own title. The back handler runs the
 * beforeBack hook and then finishes.
 */
package com.evrozo.ftjt.ywjy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.ywjy.R;

public class BaseActivity extends FragmentActivity {
    /**
     * Set in onCreate, so it is null until super.onCreate has run. Subclasses use it inside
     * anonymous callbacks, where this would be the callback object.
     */
    public Context context = null;
    private FinishActivityReceiver receiver;
    private String simpleName;
    private boolean  isShowing  =  true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before the subclasses shown call setContentView. When head_title cannot be found,
        // the null check skips the update.
        setTitle(); // 默认把title文字设置上去
        simpleName = getClass().getSimpleName();
        receiver = new FinishActivityReceiver();

    }

    /**
     * 带返回按钮的界面
     */

    public  void onBack(View v){

        // Subclasses override beforeBack to reset their state; it always runs before finish.
        beforeBack();
        finish();
    }
    /**
     * 留给子类做回退数据初始化操作
     */
    public  void  beforeBack(){
        return;
    }

    /**
     *  带标题的界面
     */

    public void setTitle(String title) {
        TextView t = (TextView) findViewById(R.id.head_title);
        if (t != null) {
            t.setText(title == null ? getTitle() : title);
        }
    }

    /**
     * 顶部标题栏 右按钮 标题栏资源
     *
     * @param resId
     */
    public void setRight(int resId) {
        Button t = (Button) findViewById(R.id.head_right);
        if (t != null) {
            t.setText(resId == 0 ? getTitle() : getString(resId));
        }

    }

    /**
     * 给标题赋值
     *
     * @param res
     */
    public Button setRight(String res) {
        Button t = (Button) findViewById(R.id.head_right);
        if (t != null) {
            t.setText(res == null ? getTitle() : res);
        }
        return t;
    }

    public void onRight(View view) {
        return;
    }

    /**
     * 顶部标题栏标题设置
     *
     * @param resId
     */
    @Override
    public void setTitle(int resId) {
        // 0 leaves the activity title unchanged and shows that existing title in the title bar.
        if (resId != 0) {
            super.setTitle(resId);
        }
        TextView t = (TextView) findViewById(R.id.head_title);
        if (t != null) {
            t.setText(resId == 0 ? getTitle() : getString(resId));
        }
    }

    /**
     * 基本标题栏设置
     */
    public void setTitle() {
        // null resolves to the String overload, which falls back to the activity title.
        setTitle(null);
    }


    private class FinishActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only when the broadcast action equals this class's simple name, e.g.
            // "ContractActivity" for that subclass.
            if (simpleName.equals(intent.getAction())) {
                finish();
            }
        }
    }

    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(simpleName);
    }


}
