/*
 * Shows a fixed catalog of nine section titles and reports vertical swipes over the list through
 * EventBus. Tapping any row opens MediaPlayActivity with the same video id and an empty
 * verifyCode. The touch listener stores the last down position in mPosX and mPosY and compares
 * each move with it. It posts a MessageEvent of "4" for downward movement and "3" for upward
 * movement.
 */
package com.evrozo.ftjt.shengsen.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.shengsen.play.MediaPlayActivity;
import com.evrozo.ftjt.shengsen.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {
    private ListView listView;
    private LessonCatalogAdapter catalogAdapter;
    private List<String> lista;
    /**
     * Latest move position; it is compared with mPosX and mPosY, which hold the point of the last
     * ACTION_DOWN.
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
                // The row position is not read, so all nine rows open the same video.
                Intent intent=new Intent(context,MediaPlayActivity.class);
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
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = motionEvent.getX();
                        mPosY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX = motionEvent.getX();
                        mCurrentPosY = motionEvent.getY();
                        // A move counts only when the finger has drifted less than 10 pixels
                        // sideways from the down point. For example, a down at (100, 200) and a
                        // move to (105, 230) give dy 30 and dx 5, so "4" is posted. A move to
                        // (120, 230) gives dx 20 and posts nothing, and so does any move with dy
                        // exactly 0. An event is posted on every qualifying ACTION_MOVE, so one
                        // gesture can post many.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("李华", "向下");
                            EventBus.getDefault().post(new MessageEvent("4"));
                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            //向上滑动
                            Log.d("李华", "向上");
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }

                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves every touch event unconsumed, so the ListView's own
                // onTouchEvent still runs for these events.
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
