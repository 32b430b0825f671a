/*
 * Shows a fixed catalog of nine section titles and starts the media player on any tap. initView
 * fills the titles and sets the adapter. It also adds a touch listener that reports mostly
 * vertical drags through EventBus: MessageEvent "4" for downward moves and "3" for upward moves.
 */
package com.evrozo.ftjt.test.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.test.play.MediaPlayActivity;
import com.evrozo.ftjt.test.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述： 课程目录
 */
public class LessonCatalogFragment extends BaseFragment {


	private ListView listView;
	private LessonCatalogAdapter catalogAdapter;
	private List<String> catalogTitles;

	/**
	 * 上一次触摸时的X坐标
	 */
	private float mPosX;

	/**
	 * 上一次触摸时的Y坐标
	 */
	private float mPosY;

	/**
	 * 当前手指触摸的X坐标
	 */
	private float mCurrentPosX;

	/**
	 * 当前手指触摸Y坐标
	 */
	private float mCurrentPosY;



	@Override
	public View initView() {
		View	view = View.inflate(context, R.layout.fragment_lesson_catelog,null);
		listView = (ListView) view.findViewById(R.id.lesson_catalog_list_view);
		
		// The titles are fixed in code; no network data is used.
		catalogTitles = new ArrayList<>();
		catalogTitles.add("概述");
		catalogTitles.add("工业建筑分类");
		catalogTitles.add("建筑分类");
		catalogTitles.add("耐火等级（一）");
		catalogTitles.add("耐火等级（二）");
		catalogTitles.add("总页面布局（一）");
		catalogTitles.add("总页面布局（二）");
		catalogTitles.add("总页面布局（三）");
		catalogTitles.add("平面布置");
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Every row opens the same video id with an empty verify code; the tapped position
				// is not used.
				Intent intent = new Intent(context, MediaPlayActivity.class);
				intent.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");
				intent.putExtra("verifyCode", "");
				startActivity(intent);
			}
		});
		
		
		catalogAdapter = new LessonCatalogAdapter(context,catalogTitles);
		listView.setAdapter(catalogAdapter);
		catalogAdapter.notifyDataSetChanged();


		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mPosX = event.getX();
					mPosY = event.getY();
					break;
				case MotionEvent.ACTION_MOVE:
					mCurrentPosX = event.getX();
					mCurrentPosY = event.getY();
					// Each move is compared with the press position, not the previous move, so one
					// drag can post many events. A drag counts only while the horizontal offset
					// stays under 10 pixels: moving from x=100 to x=108 qualifies, to x=112 does
					// not.
					if(mCurrentPosY - mPosY>0
							&& (Math.abs(mCurrentPosX - mPosX) < 10)){
						Log.d("JaneRoe", "向下");
						EventBus.getDefault().post(new MessageEvent("4"));
					}else if(mCurrentPosY - mPosY < 0
				            && (Math.abs(mCurrentPosX - mPosX) < 10)){
						Log.d("JaneRoe", "向上");
						EventBus.getDefault().post(new MessageEvent("3"));
				    }
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the list still scrolls and
				// handles clicks.
				return false;
			}

		});


		return view;
	}


	@Override
	public void initData() {

		super.initData();

	}

}
