/*
 * Shows a fixed catalog of nine chapter titles. Tapping any row opens MediaPlayActivity with the
 * same fixed videoId and an empty verifyCode. The touch listener keeps the press point and the
 * latest move point in fields between events, and compares them to post MessageEvents through
 * EventBus's default bus. Whatever subscribes to those events decides what the "3" and "4" strings
 * mean.
 */
package com.evrozo.ftjt.senlei.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.senlei.play.MediaPlayActivity;
import com.evrozo.ftjt.senlei.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {

    private ListView listView;
    private List<String> lista;
    private LessonCatalogAdapter catalogAdapter;

    /**
     * These hold the ACTION_DOWN point. The two "current" fields hold the latest ACTION_MOVE
     * point, and every move is measured against the press point.
     */
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;


    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_catelog, null);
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode", "");
                startActivity(intent);

            }
        });

        catalogAdapter = new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);

        catalogAdapter.notifyDataSetChanged();


        // Vertical swipes on the list are posted as events: "4" for down, "3" for up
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
                        // Trace: press at (100,200) and move to (105,230) gives dy=30 and |dx|=5,
                        // so "4" is posted. Moving to (115,230) gives |dx|=15, so nothing is
                        // posted. A dy of exactly 0 posts nothing. Each move event of one drag can
                        // post again.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("张三", "向下");
                            EventBus.getDefault().post(new MessageEvent("4"));

                            //向下
                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("张三", "向上");
                            //向上
                            EventBus.getDefault().post(new MessageEvent("3"));

                        }
                        break;
                }
                // Returning false leaves every event unconsumed, so the ListView's own touch
                // handling still receives them.
                return false;
            }
        });
        return view;
    }

    /**
     * No data is loaded here; the catalog is filled entirely in initView.
     */
    @Override
    public void initData() {
        super.initData();
    }
}
