/*
 * Shows a fixed chapter list and reports vertical swipes over it. Every row click starts
 * MediaPlayActivity with the same videoId and an empty verifyCode, whichever row was tapped. A
 * touch listener remembers where each gesture started and, on each move event that stays within 10
 * pixels horizontally, posts a MessageEvent on the default EventBus, so another component can
 * react to the scroll direction. initData adds nothing beyond the base class.
 */
package com.evrozo.ftjt.jfjy.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.jfjy.play.MediaPlayActivity;
import com.evrozo.ftjt.jfjy.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {

    private ListView listView;
    private List<String> lista;
    private LessonCatalogAdapter catalogAdapter;
    /**
     * Start point of the current gesture, set on ACTION_DOWN and compared against every later
     * move.
     */
    private float mPosX;
    private float mPosY;
    /**
     * Latest move position; the direction test uses its offset from the start point.
     */
    private float mCurrentPosX;
    private float mCurrentPosY;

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

        // The position argument is ignored, so every row leads to the same video.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(context, MediaPlayActivity.class);
                intent.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode", "");
                startActivity(intent);
            }
        });



        int count = lista.size();
        catalogAdapter=new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();
        // 竖直滑动时通知外层：向下发 "4"，向上发 "3"
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN :
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE :
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();
                        // Example: a start at (100, 200) and a move to (105, 230) gives dy 30 > 0
                        // and |dx| 5 < 10, so "4" is posted; a move to (115, 230) has |dx| 15 and
                        // posts nothing. Because the start point is only reset on ACTION_DOWN,
                        // every further qualifying move in the same gesture posts again.
                        if (mCurrentPosY - mPosY > 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("李四", "向下");
                            EventBus.getDefault().post(new MessageEvent("4"));
                        } else if (mCurrentPosY - mPosY < 0
                                && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            Log.d("李四", "向上");
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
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

        super.initData();
    }
}
