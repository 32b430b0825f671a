/*
 * Shared base for the app's activities. On create it stores itself as the public context that
 * subclasses' callbacks use, tries to fill the header title and records its simple class name. It
 * fills the head_title text and the head_right button from a string or a string resource, falling
 * back to the activity title. It also gives layouts onBack and onRight click targets, with
 * beforeBack and onRight as hooks for subclasses.
 */
package com.evrozo.ftjt.qcjy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrozo.ftjt.qcjy.R;

public class BaseActivity extends FragmentActivity {
	public Context context = null;
	private String simpleName;
	private FinishActivityReceiver receiver;
	private boolean isShowing = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		
		// This runs before subclasses call setContentView, so head_title may not be found yet;
		// setTitle(String) skips a null view.
		setTitle();
		this.simpleName = getClass().getSimpleName();
		receiver = new FinishActivityReceiver();
	}
	
	public void onBack(View v){  
		beforeBack();
		finish();
	}
	/**
	 * 返回时执行的方法
	 */
	public void beforeBack(){
		
	}

	public void setTitle(String title) { 
		TextView tv = (TextView)findViewById(R.id.head_title);
		if(tv != null){
			tv.setText((title == null) ? getTitle() : title);
		}

	}
	/**
	 * Resource id 0 means keep the current title; it is not passed to super because 0 is not a
	 * valid resource.
	 */
	@Override
	public void setTitle(int id) {
		if(id != 0){
			super.setTitle(id);
		}
		TextView tv = (TextView)findViewById(R.id.head_title);
		
		if(tv != null){
			tv.setText((id == 0) ? getTitle() : getString(id));
		}
	}
	public void setRight(int id){
		Button tv = (Button) findViewById(R.id.head_right);
		if(tv != null){
			tv.setText((id == 0) ? getTitle() : getString(id));
		}
	}
	
	public Button setRight(String right){
		Button tv = (Button) findViewById(R.id.head_right);
		if(tv != null){
			tv.setText((right == null) ? getTitle() : right);
		}
		return tv;
	}
	
	
	/**          
	 * 由子类重载
	 */
	public void onRight(View v){
		
	}  
	  
	public void setTitle() { 
		setTitle(null);
	}

	private class FinishActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes only when the broadcast action equals this activity's simple class name,
			// for example ContractActivity.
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
