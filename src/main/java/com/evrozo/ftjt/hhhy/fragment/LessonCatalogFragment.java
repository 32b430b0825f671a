/*
 * Shows a fixed catalog of nine lesson titles and turns vertical finger drags on the list into
 * EventBus messages. Every row tap opens the media player with the same video id and an empty
 * verify code, whichever row was tapped. A touch listener records where the finger went down and,
 * on each move, compares the current point with that one. A mostly vertical drag downward posts
 * MessageEvent("4") and an upward one posts MessageEvent("3"), and subscribers elsewhere react to
 * these.
 */
package com.evrozo.ftjt.hhhy.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.hhhy.play.MediaPlayActivity;
import com.evrozo.ftjt.hhhy.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {
    private ListView listView;
    /**
     * mPosX and mPosY hold the down point, and mCurrentPosX and mCurrentPosY hold the latest move
     * point; all of them persist between touch events.
     */
    private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;
    private List<String> lista;

    private LessonCatalogAdapter catalogAdapter;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_catelog, null);
        listView = (ListView)view.findViewById(R.id.lesson_catalog_list_view);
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

        //OnItemClick监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position i is not read, so every row starts the same video.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode", "");
                startActivity(intent);
            }
        });

        int listSize=lista.size();
        // The adapter shows the fixed titles above; this fragment takes no data from the server.
        catalogAdapter = new LessonCatalogAdapter(context, lista);

        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //利用手指的滑动来决断
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //按下
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //移动
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();

                        // A drag counts as downward when the finger moved down by any amount and
                        // sideways by under 10 pixels. For example, going from (100,200) to
                        // (105,240) gives dy 40 and dx 5, so "4" is posted. This runs on every
                        // move event, so one drag can post many messages.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            //向下滑动
                            Log.d("李晓华", "向下");

                            EventBus.getDefault().post(new MessageEvent("4"));

                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            //向上滑动
                            Log.d("李晓华", "向上");

                            // Reached for an upward drag; for example, (100,200) to (103,150)
                            // gives dy -50 and dx 3. A drag of 10 or more pixels sideways posts
                            // nothing in either direction.
                            EventBus.getDefault().post(new MessageEvent("3"));

                        }
                        break;
                    case MotionEvent.ACTION_UP:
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
    public void initData()
    {
        // Nothing is loaded here; the catalog is built entirely in initView.
        super.initData();

    }


}
