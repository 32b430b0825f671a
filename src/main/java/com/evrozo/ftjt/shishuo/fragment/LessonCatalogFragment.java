/*
 * Shows a fixed catalog of nine chapter titles and reports vertical drags on the list to other
 * screens. Tapping any row opens MediaPlayActivity with the same videoId and an empty verifyCode,
 * whatever the position. A touch listener stores the point where the finger went down and, on each
 * move, posts MessageEvent "4" through EventBus for a downward drag or "3" for an upward one,
 * provided the finger has drifted less than 10 pixels sideways. The listener consumes nothing, so
 * the list still scrolls and clicks.
 */
package com.evrozo.ftjt.shishuo.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.shishuo.play.MediaPlayActivity;
import com.evrozo.ftjt.shishuo.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment{
    private LessonCatalogAdapter catalogAdapter;
    private ListView listView;
    /**
     * Latest move point, compared against the down point in mPosX and mPosY.
     */
    private float mCurrentPosX;
    private float mCurrentPosY;
    private float mPosX;
    private float mPosY;
    private List<String> lista;
    @Override
    public View initView() {
        View view=View.inflate(context, R.layout.fragment_lesson_catelog,null);
        listView = (ListView) view.findViewById(R.id.lesson_catalog_list_view);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The extras do not depend on position, so every chapter opens the same video.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode", "");
                startActivity(intent);
            }
        });
        lista.size();
        // The adapter is built after the titles are added, so it starts with all nine entries.
        catalogAdapter = new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    // Only down and move are handled; up, cancel and other actions change nothing.
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        // Example: down at (100, 200), move to (105, 230) gives dy 30 and dx 5, so
                        // "4" is posted; a move to (120, 230) has dx 20 and posts nothing. Each
                        // qualifying move posts again, so one drag can post many events.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("王小明", "向下");
                            EventBus.getDefault().post(new MessageEvent("4"));
                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("王小明", "向上");
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                        break;
                }
                // Returning false leaves every event unconsumed, so the ListView's own touch
                // handling (scrolling and item clicks) still runs.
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
