/*
 * Shows a fixed catalog of section titles and reports vertical finger drags to other components
 * through EventBus. Every row tap opens MediaPlayActivity with the same video id and an empty
 * verify code, whatever the position. The touch listener stores the ACTION_DOWN point in fields
 * and compares each ACTION_MOVE against it. It posts a MessageEvent for mostly vertical movement
 * while still letting the ListView handle the touch itself.
 */
package com.evrozo.ftjt.zcjy.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.zcjy.play.MediaPlayActivity;
import com.evrozo.ftjt.zcjy.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {

    private ListView listView;
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private LessonCatalogAdapter catalogAdapter;
    private List<String> lista;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_catelog, null);
        listView = (ListView) view.findViewById(R.id.lesson_catalog_list_view);
        lista = new ArrayList<>();
        // The titles are hard-coded, so the list always holds these nine entries and does not
        // depend on any server data.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is ignored, so each row leads to the same video.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode", "");
                startActivity(intent);
            }
        });
        Integer lenth = lista.size();
        catalogAdapter = new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        // The start point is kept in fields because each MOVE is measured against
                        // where the finger went down, not against the previous MOVE.
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        // A move counts as vertical only when horizontal drift stays under 10
                        // pixels. For example, down at (100, 200) and a move to (105, 260) give dy
                        // = 60 and |dx| = 5, so "4" is posted, while a move to (115, 260) posts
                        // nothing. Every qualifying MOVE posts, so one drag can post many events.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {

                            //向下滑动
                            Log.d("张三", "向下");
                            EventBus.getDefault().post(new MessageEvent("4"));
                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {

                            //向上滑动
                            Log.d("张三", "向上");
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        break;
                    }
                }
                // Returning false leaves every event to the ListView's own touch handling, so
                // scrolling and item clicks still work.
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
