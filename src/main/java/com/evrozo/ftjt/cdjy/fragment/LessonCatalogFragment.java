/*
 * Shows a fixed list of nine catalog titles and reports vertical drags on that list through
 * EventBus. Every row tap opens MediaPlayActivity with the same video id and an empty verify code.
 * The touch listener records where a press starts and, on each move, posts MessageEvent "4" for a
 * downward drag or "3" for an upward one, so another component can react to the scroll direction.
 */
package com.evrozo.ftjt.cdjy.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.cdjy.play.MediaPlayActivity;
import com.evrozo.ftjt.cdjy.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 目录Fragment
 */

public class LessonCatalogFragment extends BaseFragment
{
	private ListView listView;

	/**
	 * Start point of the current press, set on ACTION_DOWN and compared against each later move.
	 */
	private float mPosX;
	private float mPosY;
	private float mCurrentPosX;
	private float mCurrentPosY;

	private List<String> titles;
	private LessonCatalogAdapter catalogAdapter;

	@Override
	public View initView()
	{
		View view = View.inflate(context, R.layout.fragment_lesson_catelog, null);
		listView = (ListView) view.findViewById(R.id.lesson_catalog_list_view);
		titles = new ArrayList<>();
		titles.add("概述");
		titles.add("工业建筑分类");
		titles.add("建筑分类");
		titles.add("耐火等级（一）");
		titles.add("耐火等级（二）");
		titles.add("总页面布局（一）");
		titles.add("总页面布局（二）");
		titles.add("总页面布局（三）");
		titles.add("平面布置");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The tapped position is not used; every row starts the same video.
				Intent i = new Intent(context, MediaPlayActivity.class);
				i.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");
				i.putExtra("verifyCode", "");
				startActivity(i);
			}
		});

		titles.size();
		catalogAdapter = new LessonCatalogAdapter(context, titles);
		listView.setAdapter(catalogAdapter);

		catalogAdapter.notifyDataSetChanged();

		listView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						mPosX = event.getX();
						mPosY = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						mCurrentPosX = event.getX();
						mCurrentPosY = event.getY();
						// The comparison is always against the press start; from (100,200) a move
						// to (105,230) has dy 30 and dx 5, so "4" is posted, while (115,230) has
						// dx 15 and posts nothing.
						if (mCurrentPosY - mPosY > 0
								&& (Math.abs(mCurrentPosX - mPosX) < 10))
						{
							Log.d("王小明", "向下");
							// A post happens on every qualifying move event, so one drag usually
							// posts many events.
							EventBus.getDefault().post(new MessageEvent("4"));
						} else if (mCurrentPosY - mPosY < 0
								&& (Math.abs(mCurrentPosX - mPosX) < 10))
						{
							//向上滑动
							Log.d("王小明", "向上");
							EventBus.getDefault().post(new MessageEvent("3"));

						}
						break;
					case MotionEvent.ACTION_UP:
						break;
				}
				// Returning false leaves the event unconsumed, so the ListView's own touch handling
				// still runs.
				return false;
			}
		});
		return view;
	}

	@Override
	public void initData()
	{
		super.initData();
	}
}
