/*
 * Shows a fixed catalog of nine lesson titles and reports vertical swipes over the list through
 * EventBus. Every row opens the media player with the same video id and an empty verify code,
 * whatever position is tapped. The touch listener stores the press point in fields and compares
 * each move against it. It never consumes the touch, so normal scrolling and clicks still work.
 */
package com.evrozo.ftjt.kaoshitong.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.kaoshitong.play.MediaPlayActivity;
import com.evrozo.ftjt.kaoshitong.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {


    private List<String> lista;
    private LessonCatalogAdapter catalogAdapter;
    private ListView listView;

    /**
     * Where the current gesture went down; each move is measured from this point, not from the
     * previous move.
     */
    private float mPosX;
    private float mPosY;
    /**
     * The latest move position, overwritten on every ACTION_MOVE.
     */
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(context,MediaPlayActivity.class);
                intent.putExtra("videoId","224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode", "");
                startActivity(intent);
            }
        });

        // The adapter is created after the titles are added, so it starts with all nine rows.
        catalogAdapter=new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();

        // Vertical swipes are forwarded as events: "4" for down, "3" for up
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();


                        // A move counts as vertical when the horizontal drift is under 10 pixels.
                        // Down at (100, 200) and a move to (105, 230) give dy 30 and dx 5, so "4"
                        // is posted. At (112, 230) dx is 12 and nothing is posted. An event is
                        // posted on every qualifying move, so one swipe can post many.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("测试员", "向下");
                            EventBus.getDefault().post(new MessageEvent("4"));

                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("测试员", "向上");
                            EventBus.getDefault().post(new MessageEvent("3"));

                        }
            break;
                }

                // Returning false leaves the event to the list view, so scrolling and item clicks
                // still happen.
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
