/*
 * Shows a fixed catalog of nine lesson section titles and reports vertical drags over it on the
 * EventBus. Tapping any row starts MediaPlayActivity with the same video id and an empty
 * verifyCode, whatever the position. The touch listener records the point where the finger went
 * down. On each move it compares the current point with that start point. It posts MessageEvent
 * "4" for a downward move or "3" for an upward one, but only while the horizontal drift stays
 * under 10 pixels.
 */
package com.evrozo.ftjt.huashang.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.huashang.play.MediaPlayActivity;
import com.evrozo.ftjt.huashang.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {
    private ListView listView;
    private LessonCatalogAdapter catalogAdapter;
    private List<String> lista;
    /**
     * These hold the start of the current gesture and are set only on ACTION_DOWN, so every
     * ACTION_MOVE in one drag is measured from the same point and can post an event.
     */
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    @Override
    public View initView() {
        View view= View.inflate(context, R.layout.fragment_lesson_catelog,null);
        listView = (ListView) view.findViewById(R.id.lesson_catalog_list_view);

        // The titles are added in display order, so row position equals the index in this list.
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
        //点击任一项，播放同一个视频
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(context, MediaPlayActivity.class);
                        intent.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");
                        intent.putExtra("verifyCode", "");
                        startActivity(intent);
            }
        });

        int size = lista.size();

        catalogAdapter = new LessonCatalogAdapter(context,lista);
        // The adapter wraps the fixed list once; nothing here changes the list afterwards.
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();


        /**
         * 此处监听listview视图上下滑动，向上滑动则显示标题栏和导航栏，
         * 向下滑动则隐藏标题栏和导航栏
         */
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        // Example: down at (100, 200) and move to (105, 260) gives dy = 60 > 0 and
                        // |dx| = 5 < 10, so "4" is posted. A move to (120, 260) has |dx| = 20, so
                        // nothing is posted.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("李华","向下");
                            EventBus.getDefault().post(new MessageEvent("4"));//隐藏
                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            //向上滑动

                            Log.d("李华","向上");
                            EventBus.getDefault().post(new MessageEvent("3"));//显示
                        }
                        break;
                    // Before the first ACTION_DOWN these fields are still 0, so moves are measured
                    // from the view's origin until a gesture begins.
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                }
                // Returning false leaves every event to the ListView's own touch handling.
                return false;
            }
        });

        return view;
    }

    @Override
    public void initData() {
        // Nothing is loaded here, because all catalog content is built in initView.
        super.initData();


    }
}
