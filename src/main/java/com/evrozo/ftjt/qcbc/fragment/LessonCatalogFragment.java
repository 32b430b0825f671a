/*
 * Shows a fixed catalog of nine lesson titles and reports vertical drags over the list through
 * EventBus. Tapping any row starts MediaPlayActivity with one fixed video id and an empty
 * verifyCode. The touch listener stores where a press began. On every move sample it compares the
 * current point with that start and posts a MessageEvent for a downward or upward drag.
 */
package com.evrozo.ftjt.qcbc.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.qcbc.play.MediaPlayActivity;
import com.evrozo.ftjt.qcbc.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {
    private ListView listView;
    private List<String> lista;
    private LessonCatalogAdapter catalogAdapter;
    /**
     * Latest touch point during a move, in the list view's own coordinates.
     */
    private float mCurrentPosX;
    private float mCurrentPosY;
    /**
     * Touch point of the last ACTION_DOWN. It is not updated while moving, so each move is
     * measured from the press.
     */
    private float mPosX;
    private float mPosY;
    @Override
    public View initView() {
        View view = View.inflate(context,R.layout.fragment_lesson_catelog,null);
        listView = (ListView) view.findViewById(R.id.lesson_catalog_list_view);
        // A new list on each initView call, filled with the titles in display order.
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
                // 点击任一条目都播放同一个视频
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId","224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode","");
                startActivity(intent);
            }
        });

        int i = lista.size();
        catalogAdapter = new LessonCatalogAdapter(context,lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        //记录按下的位置距控件位置x:距控件左侧距离，y:距控件顶部距离
                        mPosX = motionEvent.getX();
                        mPosY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //记录移动时的位置
                        mCurrentPosX = motionEvent.getX();
                        mCurrentPosY = motionEvent.getY();
                        // A downward drag is a positive y change with less than 10 px of sideways
                        // drift. A press at (100, 200) moved to (105, 260) gives dy 60 and dx 5,
                        // so it posts 4; moved to (115, 260), dx is 15 and nothing is posted.
                        // Because every move sample is checked, one drag can post many events.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("示例用户", "向下");
                            EventBus.getDefault().post(new MessageEvent ("4"));
                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("示例用户", "向上");
                            EventBus.getDefault().post(new MessageEvent ("3"));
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
