/*
 * Shows a fixed catalog of nine section titles and starts MediaPlayActivity when any of them is
 * tapped. initView fills the title list, binds a LessonCatalogAdapter and installs a touch
 * listener that turns vertical finger movement into EventBus MessageEvents. The listener keeps the
 * gesture's start and latest positions in the four float fields, which carry state from the down
 * event to the moves after it.
 */
package com.evrozo.ftjt.hdjy.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.hdjy.play.MediaPlayActivity;
import com.evrozo.ftjt.hdjy.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {
    private ListView listView;
    private LessonCatalogAdapter catalogAdapter;
    /**
     * Section titles in display order, filled once in initView.
     */
    private List<String> lista;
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
                // Every row starts the same video: the tapped position is ignored and the same
                // videoId with an empty verifyCode is sent.
                Intent intent = new Intent(context,MediaPlayActivity.class);
                intent.putExtra("videoId","224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode","");
                startActivity(intent);
            }
        });

        lista.size();
        catalogAdapter = new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:// 表示按屏幕时的操作
                        // The down position is the origin every later move in this gesture is
                        // measured from.
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:// 表示按下时移动的操作

                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();

                        // A move counts as vertical only when horizontal drift from the down point
                        // is under 10 pixels; e.g. down at (100,200) then a move to (105,260)
                        // posts "4", while (115,260) posts nothing. Zero vertical change posts
                        // nothing, and each qualifying move event posts again, so one drag can
                        // send many events.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {//手指下移
                            Log.d("王小明", "向下");
                            //发送一个事件
                            EventBus.getDefault().post(new MessageEvent("4"));

                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {//手指上移
                            Log.d("王小明", "向上");
                            // Upward movement with the same horizontal limit posts "3".
                            EventBus.getDefault().post(new MessageEvent("3"));

                        }

                        break;
                }

                // Returning false lets the ListView's own touch handling run for these events.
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
