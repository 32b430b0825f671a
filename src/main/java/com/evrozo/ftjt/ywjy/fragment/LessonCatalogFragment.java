/*
 * Shows a fixed catalog of nine section titles and turns vertical drags on the list into EventBus
 * messages. Every row tap starts MediaPlayActivity with the same videoId and an empty verifyCode,
 * whatever position was tapped. The touch listener records the down position. On each move that
 * stays under 10 pixels horizontally, it posts MessageEvent "4" for a downward drag or "3" for an
 * upward one.
 */
package com.evrozo.ftjt.ywjy.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.ywjy.play.MediaPlayActivity;
import com.evrozo.ftjt.ywjy.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {

    private ListView listView;
    private List<String> lista;
    private LessonCatalogAdapter catalogAdapter;
    /**
     * Down position and latest move position of the current touch. They are kept in fields because
     * they must survive between calls of the touch listener.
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
                // The tapped position is not used, so each row opens the same video.
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode", "");
                startActivity(intent);
            }
        });
        lista.size();
        // The adapter is built over lista only after all nine titles have been added.
        catalogAdapter = new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();

        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // This start point is what every later MOVE in the gesture is measured
                        // against, not the previous MOVE.
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    // UP does nothing; the next DOWN overwrites the start point.
                    case MotionEvent.ACTION_UP:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();

                        // Example: a down at (100, 200) followed by a move to (105, 230) gives dy
                        // 30 and dx 5, so "4" is posted. A move to (120, 230) has dx 20 and posts
                        // nothing. Because the start point is not reset, each further qualifying
                        // MOVE in the same drag posts again.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            //向下滑动
                            Log.d("王小明", "向下");
                            EventBus.getDefault().post(new MessageEvent("4"));
                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            //向上滑动
                            Log.d("王小明", "向上");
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
