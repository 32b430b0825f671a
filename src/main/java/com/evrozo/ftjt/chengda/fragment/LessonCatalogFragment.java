/*
 * Shows a fixed catalogue of nine chapter titles and reports vertical swipes over it through
 * EventBus. initView fills lista, attaches a LessonCatalogAdapter and sets two listeners. A tap on
 * any row starts MediaPlayActivity with the same fixed videoId and an empty verifyCode. A touch
 * listener posts MessageEvent values through the default EventBus while a finger moves. initData
 * adds nothing to the base class.
 */
package com.evrozo.ftjt.chengda.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.chengda.play.MediaPlayActivity;
import com.evrozo.ftjt.chengda.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 课件下的课件列表目录页
 */
public class LessonCatalogFragment extends BaseFragment {


    private ListView listView;
    private List<String> lista;
    private LessonCatalogAdapter catalogAdapter;
    /**
     * Start point of the current gesture (mPosX, mPosY) and latest move point (mCurrentPosX,
     * mCurrentPosY); the touch listener compares the two on every move event.
     */
    private float mCurrentPosX;
    private float mCurrentPosY;
    private float mPosX;
    private float mPosY;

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


        int num = lista.size();
        catalogAdapter = new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();


        // Vertical swipes on the list are forwarded as events: "4" for down, "3" for up
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        // Each new touch resets the start point, so direction is always measured
                        // from where the finger went down.
                        mPosX = event.getX();
                        mPosY = event.getY();

                        break;
                    case MotionEvent.ACTION_MOVE:

                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();

                        // Each move event is judged on its own. With a start at (100, 200), a move
                        // to (105, 230) gives dy 30 and dx 5 and posts "4", a move to (105, 170)
                        // posts "3", and a move to (115, 230) posts nothing because dx reaches 10.
                        // One swipe can therefore post many events, and a move with dy 0 posts
                        // none.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {

                            Log.d("小明", "向下");

                            EventBus.getDefault().post(new MessageEvent("4"));

                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {

                            Log.d("小明", "向上");

                            EventBus.getDefault().post(new MessageEvent("3"));

                        }

                        break;
                }

                // Returning false leaves every touch event to the ListView's own touch handling.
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
