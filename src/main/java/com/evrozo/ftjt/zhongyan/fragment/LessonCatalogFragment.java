/*
 * Shows a fixed catalogue of nine chapter titles and forwards vertical swipes over it as events.
 * Every row tap starts the media player activity with the same video id and an empty verify code,
 * whichever row was picked. A touch listener records where a gesture starts. On each move it posts
 * "4" for downward motion or "3" for upward motion on the default EventBus, while still letting
 * the list handle the event.
 */
package com.evrozo.ftjt.zhongyan.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.zhongyan.play.MediaPlayActivity;
import com.evrozo.ftjt.zhongyan.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * fuction: 目录列表
 */
public class LessonCatalogFragment extends BaseFragment {
    private ListView listView;
    private LessonCatalogAdapter catalogAdapter;
    /**
     * Chapter titles shown by the catalog adapter. They are built once in initView and not changed
     * afterwards.
     */
    private List<String> lista;
    /**
     * Touch coordinates: mPosX/mPosY hold the ACTION_DOWN point, and the mCurrent pair holds the
     * latest ACTION_MOVE point.
     */
    private float mCurrentPosY;
    private float mPosX;
    private float mCurrentPosX;
    private float mPosY;

    @Override
    public View initView() {
        View view=View.inflate(context, R.layout.fragment_lesson_catelog,null);
        listView= (ListView) view.findViewById(R.id.lesson_catalog_list_view);
        // 展示听课目录数据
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
        // 点击目录，跳转到媒体播放器播放
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is not read, so every row opens the same video.
                Intent intent = new Intent(context,MediaPlayActivity.class);
                intent.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");// 视频ID
                intent.putExtra("verifyCode", "");

                startActivity(intent);
            }
        });
        lista.size();
        catalogAdapter=new LessonCatalogAdapter(context,lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();


        // 听课目录滑屏事件
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        // A move counts as vertical only if the horizontal drift stays under 10
                        // pixels. For example, down at (100,200) and a move to (105,260) posts
                        // "4", but a move to (120,260) posts nothing. Each qualifying move event
                        // posts again, so one swipe can send many events.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("李雷", "向下");
                            // 下滑
                            EventBus.getDefault().post(new MessageEvent("4"));
                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("李雷", "向上");

                            // 上滑
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                        break;
                    default:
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
