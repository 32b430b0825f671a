/*
 * Shows a fixed catalog of nine section titles and reports vertical drags over the list through
 * EventBus. initView fills the titles, binds them to a LessonCatalogAdapter and installs two
 * listeners. Every row tap opens MediaPlayActivity with the same videoId and an empty verifyCode,
 * whatever the position. The touch listener records the point of ACTION_DOWN and compares each
 * ACTION_MOVE with it, posting MessageEvent "4" for a near-vertical downward drag and "3" for an
 * upward one.
 */
package com.evrozo.ftjt.xinhe.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.xinhe.play.MediaPlayActivity;
import com.evrozo.ftjt.xinhe.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {


    /**
     * Titles are built in initView in display order.
     */
    private List<String> lista;



    private ListView listView;
    private LessonCatalogAdapter catalogAdapter;
    /**
     * mPosX/mPosY hold the ACTION_DOWN point; mCurrentPosX/mCurrentPosY hold the latest move.
     */
    private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;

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
                Intent intent = new Intent(context, MediaPlayActivity.class);
                // The extras are the same for every row; the tapped position is not used.
                intent.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode", "");
                startActivity(intent);
            }
        });
        lista.size();
        catalogAdapter = new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();
        // 竖直滑动时通知外层视图展开或收起
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        mPosX = event.getX();
                        mPosY = event.getY();

                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        // A move counts only when the horizontal offset from the down point stays
                        // under 10. Trace: down at (100,200), move to (105,230) gives dy 30, dx 5,
                        // so "4" is posted; a move to (115,230) gives dx 15 and posts nothing.
                        // Each qualifying move event posts again, so one drag can post many
                        // events.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("张三", "向下");
                            EventBus.getDefault().post(new MessageEvent("4"));
                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("张三", "向上");
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                        break;
                    }
                    default:
                        break;
                }
                // Returning false leaves every event to the ListView's own handling, so scrolling
                // and item clicks still work.
                return false;
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // No data to load; the catalog is already filled in initView.
        super.initData();

    }


}
