/*
 * Shows a fixed catalog of nine section titles and opens the media player when any of them is
 * tapped. Every row launches MediaPlayActivity with the same video id and an empty verify code,
 * whatever its position. A touch listener compares each move point with the last down point. It
 * posts MessageEvent "4" over EventBus for a mostly vertical downward drag and "3" for an upward
 * one.
 */
package com.evrozo.ftjt.clrl.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.clrl.play.MediaPlayActivity;
import com.evrozo.ftjt.clrl.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {

    private ListView listView;
    private LessonCatalogAdapter catalogAdapter;
    private List<String> catalogItems;


    /**
     * mPosX and mPosY hold the last ACTION_DOWN point; mCurrentPosX and mCurrentPosY hold the
     * latest ACTION_MOVE point.
     */
    private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;




    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_lesson_catelog,null);

        listView = (ListView) view.findViewById(R.id.lesson_catalog_list_view);

        //添加
        catalogItems = new ArrayList<>();
        catalogItems.add("概述");
        catalogItems.add("工业建筑分类");
        catalogItems.add("建筑分类");
        catalogItems.add("耐火等级（一）");
        catalogItems.add("耐火等级（二）");
        catalogItems.add("总页面布局（一）");
        catalogItems.add("总页面布局（二）");
        catalogItems.add("总页面布局（三）");
        catalogItems.add("平面布置");



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position argument is not read, so all rows start the same video.
                Intent catalogIntent = new Intent(context,MediaPlayActivity.class);
                catalogIntent.putExtra("videoId","224B30B4BB98032D9C33DC5901307461");
                catalogIntent.putExtra("verifyCode","");


                startActivity(catalogIntent);

            }
        });



        catalogItems.size();
        //适配器
        catalogAdapter = new LessonCatalogAdapter(context,catalogItems);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();

        //给listView 监听事件
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // This down point stays the reference for every later move event until the
                        // next press.
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        // A drag counts only if its horizontal drift stays under 10 pixels. For
                        // example, down at (100,200) and move to (105,230) gives dy 30 and |dx| 5,
                        // so "4" is posted; a move to (120,230) gives |dx| 20 and posts nothing.
                        // An event is posted on every qualifying move, not once per gesture.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {

                            // 向下滑动且横向偏移小于10像素，识别为向下
                            Log.d("小明", "向下");

                            EventBus.getDefault ().post(new MessageEvent("4"));

                        } else if (mCurrentPosY - mPosY < 0 && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            // 向上滑动手势识别为向上
                            Log.d("小明", "向上");
                            EventBus.getDefault ().post(new MessageEvent("3"));

                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false passes every event on to the ListView's own touch handling, so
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
