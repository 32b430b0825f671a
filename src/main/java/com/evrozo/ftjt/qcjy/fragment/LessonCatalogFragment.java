/*
 * Shows a fixed catalog of nine lesson titles and reports vertical finger movement over the list
 * as EventBus messages. Any row tap starts MediaPlayActivity with the same hard-coded video id and
 * an empty verify code. The touch listener stores the down position and compares each move against
 * it. It posts MessageEvent("4") for a downward move and MessageEvent("3") for an upward move, but
 * only while horizontal drift stays under 10 pixels.
 */
package com.evrozo.ftjt.qcjy.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.qcjy.play.MediaPlayActivity;
import com.evrozo.ftjt.qcjy.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {

    private ListView listView;
    private LessonCatalogAdapter catalogAdapter;
    /**
     * These fields hold the coordinates of the last ACTION_DOWN. Each move is measured against
     * them, not against the previous move.
     */
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private List<String> lista;
    private float mCurrentPosY;

    public LessonCatalogFragment() {

    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_catelog, null);

        listView = (ListView) view.findViewById(R.id.lesson_catalog_list_view);
        lista=new ArrayList<>();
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
                // Every row sends this same video id; the tapped position is not used.
                String url = "224B30B4BB98032D9C33DC5901307461";
                intent.putExtra("videoId", url);
                intent.putExtra("verifyCode", "");
                startActivity(intent);

            }
        });
        int size=lista.size();
        catalogAdapter = new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();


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
                        // For example, down at (100, 200) and a move to (105, 230) give dy 30 and
                        // dx 5, so "4" is posted. A move to (120, 230) has dx 20 and posts
                        // nothing.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("ZhouLin", "向下");
                            // A message is posted on every qualifying move event, so a single drag
                            // can post many messages.
                            EventBus.getDefault().post(new MessageEvent("4"));


                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("ZhouLin", "向上");
                            EventBus.getDefault().post(new MessageEvent("3"));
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
