/*
 * Shows a fixed catalog of nine section titles and reports vertical drags on the list through
 * EventBus. Every item opens MediaPlayActivity with the same videoId and an empty verifyCode,
 * whatever its position. The touch listener stores the press point on ACTION_DOWN and compares
 * each ACTION_MOVE point against it. It posts a MessageEvent for each downward or upward drag.
 */
package com.evrozo.ftjt.ghjt.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.ghjt.play.MediaPlayActivity;
import com.evrozo.ftjt.ghjt.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment{
    private ListView listView;
    private LessonCatalogAdapter catalogAdapter;
    private List<String> lista;

    //记录当前的位置
    private float mCurrentPosX;
    private float mCurrentPosY;
    /**
     * Press point of the current gesture. It is the baseline for every move that follows, until
     * the next ACTION_DOWN replaces it.
     */
    private float mPosX;
    private float mPosY;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_catelog, null);
        listView = (ListView) view.findViewById(R.id.lesson_catalog_list_view);
        // The titles are built locally, so the catalog never waits on a network response.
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
                Intent intent=new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId","224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode","");
                startActivity(intent);
            }
        });
        lista.size();
        catalogAdapter = new LessonCatalogAdapter(context,lista);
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

                        // A move counts as vertical only while the horizontal drift stays under 10
                        // px. Pressing at (100,200) and moving to (105,230) gives dy 30 and dx 5,
                        // so "4" is posted. Moving to (120,180) gives dx 20, so nothing is posted.
                        // When dy is exactly 0, neither branch runs.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            // 向下滑动

                            Log.d("王小明","向下");
                            // This fires on every qualifying ACTION_MOVE, so a single drag can
                            // post many events.
                            EventBus.getDefault().post(new MessageEvent("4"));

                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            // 向上滑动
                            Log.d("王小明","向上");
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                        break;


                    default:
                        break;
                }
                // Returning false leaves every event unconsumed, so the ListView's own onTouchEvent
                // still runs for these touches.
                return false;
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Nothing is fetched; the catalog is complete once initView returns.
        super.initData();
    }

}
