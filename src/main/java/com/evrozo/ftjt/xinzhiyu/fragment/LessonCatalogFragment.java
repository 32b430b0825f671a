/*
 * Shows a fixed catalog of nine lesson titles and reports vertical drags over the list through
 * EventBus. Every row, whatever its position, opens MediaPlayActivity with the same videoId and an
 * empty verifyCode. The touch listener records where a finger lands. On each move it compares the
 * current point with that spot and posts a MessageEvent for a downward or an upward drag.
 */
package com.evrozo.ftjt.xinzhiyu.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.xinzhiyu.play.MediaPlayActivity;
import com.evrozo.ftjt.xinzhiyu.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程目录
 */
public class LessonCatalogFragment extends BaseFragment {

    private ListView listView;
    private LessonCatalogAdapter catalogAdapter;
    /**
     * Touch point of the last ACTION_DOWN; each ACTION_MOVE measures against it, not against the
     * previous move.
     */
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private List<String> lista;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_catelog, null);
        listView = (ListView) view.findViewById(R.id.lesson_catalog_list_view);
        //假数据
        lista = new ArrayList<>();
        lista.add("概述");
        lista.add("工业建筑分类");
        lista.add("建筑分类");
        lista.add("耐火等级（一）");
        lista.add("耐火等级（二）");
        lista.add("总页面布局（一）");
        lista.add("总页面布局（二）");
        lista.add("总页面布局（三）");
        lista.add("平面布置");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is not used, so all nine rows open the same video.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode", "");
                startActivity(intent);
            }
        });

        int size = lista.size();
        catalogAdapter = new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //当手指按下的时候
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();

                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        // A move counts as vertical only while horizontal drift stays under 10
                        // pixels. For example, down at (100, 200) and move to (105, 230): dy 30 >
                        // 0 and dx 5 < 10, so "4" is posted. Moving to (120, 230) gives dx 20, and
                        // nothing is posted. A long drag posts on every move event.
                        if (mCurrentPosY - mPosY > 0 && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("王小明", "向下");
                            EventBus.getDefault().post(new MessageEvent("4"));
                        } else if (mCurrentPosY - mPosY < 0 && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("王小明", "向上");
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                }
                // Returning false leaves the event unconsumed, so the ListView still scrolls and
                // handles row clicks.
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
