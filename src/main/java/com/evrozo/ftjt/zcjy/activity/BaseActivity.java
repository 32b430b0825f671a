/*
 * Base activity for the app's screens. onCreate stores the activity in the public context field
 * for subclasses and their inner classes. It also tries to fill a header title, which happens only
 * if a view with id head_title exists at that time. The helpers write into an optional header
 * title TextView and an optional right-hand Button, and silently do nothing when the layout lacks
 * them. onBack gives subclasses a beforeBack hook before the activity finishes.
 */
package com.evrozo.ftjt.zcjy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.zcjy.R;

public class BaseActivity extends FragmentActivity {
    /**
     * Null until onCreate assigns this activity.
     */
    public Context context = null;
     private boolean isShowing = true;
    private String simpleName;
    private FinishActivityReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setTitle();

        // Name of the runtime subclass, such as "AutoActivity"; FinishActivityReceiver matches
        // intent actions against it.
        simpleName = getClass().getSimpleName();
        receiver = new FinishActivityReceiver();


    }


    /**
     * Has the public (View) signature that a layout onClick handler needs; runs beforeBack, then
     * finishes.
     */
    public void onBack(View v) {
        beforeBack();
        finish();
    }

    /**
     * Empty hook that subclasses override to act before the back finish.
     */
    public void beforeBack() {
    }

    public void setTitle(String title){
        TextView tv = (TextView)findViewById(R.id.head_title);
        if(tv != null){
            // A null title shows the activity's own title.
            tv.setText(title == null ? getTitle() :title);
        }
    }

    @Override
    public void setTitle(int title) {
        // 0 means no resource: the window title is kept and the header shows the current title.
        if (title != 0) {
            super.setTitle(title);
        }
        TextView tv = (TextView)findViewById(R.id.head_title);
        if(tv != null){
            tv.setText(title == 0 ? getTitle() : getString(title));
        }
    }

    public void setRight(int resId){
        Button tv = (Button) findViewById(R.id.head_right);
        if(tv != null){
            // A resId of 0 falls back to the activity title.
            tv.setText(resId == 0 ? getTitle() : getString(resId));
        }

    }
    //设置右边按钮
    public Button setRight(String title) {
        // Returns null when the layout has no head_right button.
        Button tv = (Button)findViewById(R.id.head_right);
        if(tv != null){
            tv.setText(title == null ? getTitle() : title);
        }
        return tv;
    }

    public void onRight(View view){

    }

    public void setTitle(){
        // A null argument selects the String overload, which falls back to the activity title.
        setTitle(null);
    }

    private void registerFinishReceiver(){
        IntentFilter filter = new IntentFilter();
        filter.addAction(simpleName);
    }

    private class FinishActivityReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only when the intent action equals this subclass's simple name.
            if(simpleName.equals(intent.getAction()))
                finish();
        }
    }


}
