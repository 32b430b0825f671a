/*
 * Shows a fixed table of contents of nine titles. Tapping any row opens MediaPlayActivity with the
 * same fixed video id and an empty verify code, whichever row was chosen. A touch listener records
 * the press point on ACTION_DOWN and compares each later move with it. It posts MessageEvent "4"
 * to the default EventBus for a downward drag and "3" for an upward one, but only while the
 * horizontal drift stays under 10 pixels.
 */
package com.evrozo.ftjt.qhwh.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.qhwh.play.MediaPlayActivity;
import com.evrozo.ftjt.qhwh.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程详情目录
 */
public class LessonCatalogFragment extends BaseFragment {

    /**
     * The latest move position. The mPos fields below hold the press position set on ACTION_DOWN,
     * and every move is measured against that press.
     */
    private float mCurrentPosX;
    private float mCurrentPosY;
    private float mPosY;
    private float mPosX;
    private LessonCatalogAdapter catalogAdapter;
    private List<String> lista;
    private ListView listView;


    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_catelog, null);
        listView = (ListView) view.findViewById(R.id.lesson_catalog_list_view);

        // The titles are kept in the order they are added, and the adapter shows them in that
        // order.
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
                // The row position is not read, so every row plays the same video.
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
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        // Example: a press at (100, 200) and a move to (105, 260) give dy 60 and
                        // dx 5, so "4" is posted. Each qualifying move event posts again, so one
                        // drag can post many events. A dx of 10 or more, or a dy of exactly 0,
                        // posts nothing.
                        if (mCurrentPosY - mPosY > 0 && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            //slide down

                            Log.d("王小明", "向下");
                            EventBus.getDefault().post(new MessageEvent("4"));
                        } else if (mCurrentPosY - mPosY < 0 && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            //slide up

                            Log.d("王小明", "向上");
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                        break;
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
