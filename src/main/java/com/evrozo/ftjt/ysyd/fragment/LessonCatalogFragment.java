/*
 * Shows a fixed catalogue of nine chapter titles. Tapping any row opens MediaPlayActivity with one
 * fixed videoId and an empty verifyCode, whatever the row. A touch listener compares each move
 * position with the down position. It posts MessageEvent "4" on the EventBus default bus for
 * downward drags and "3" for upward drags, but only while the horizontal drift stays under 10 px.
 * The listener returns false, so the list still scrolls and still receives clicks.
 */
package com.evrozo.ftjt.ysyd.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.ysyd.play.MediaPlayActivity;
import com.evrozo.ftjt.ysyd.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {

    private ListView listView;

    private List<String> lista;

    /**
     * Down and latest touch coordinates, kept across the events of one gesture.
     */
    private float mPosX,mPosY,mCurrentPosX,mCurrentPosY;

    private LessonCatalogAdapter catalogAdapter;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_catelog,null);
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
        // 点击回到视频页面播放
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               // The row position i is not used, so every row opens the same video.
               Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId","224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode","");
                startActivity(intent);
            }
        });

        int size = lista.size();

        catalogAdapter = new LessonCatalogAdapter(context,lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();

        // 滑动

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // The reference point is reset only on ACTION_DOWN, so every move in a
                        // gesture is measured from where the finger first touched.
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        // Example: down at (100,200) and a move to (105,230) give dy=30 and dx=5,
                        // so "4" is posted; a move to (120,230) gives dx=20, so nothing is posted.
                        // Every qualifying move event posts again, so one drag can post many
                        // events.
                        if(mCurrentPosY-mPosY > 0
                                && (Math.abs(mCurrentPosX- mPosX) < 10)){
                            //向下滑动
                            Log.d("王晓明","向下");
                            EventBus.getDefault().post(new MessageEvent("4"));
                        }else if(mCurrentPosY-mPosY < 0
                                && (Math.abs(mCurrentPosX- mPosX) < 10)){
                            //向上滑动
                            Log.d("王晓明","向上");
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the ListView's own scrolling and
                // item clicks keep working.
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
