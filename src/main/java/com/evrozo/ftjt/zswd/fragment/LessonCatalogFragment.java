/*
 * Shows a fixed catalog of nine section titles and turns vertical drags over it into EventBus
 * messages. Every row tap opens MediaPlayActivity with the same videoId and an empty verifyCode,
 * whatever the position. A touch listener stores the ACTION_DOWN point and compares each
 * ACTION_MOVE point against it. It posts MessageEvent "4" for a mostly vertical downward drag and
 * "3" for an upward one. initData loads nothing.
 */
package com.evrozo.ftjt.zswd.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.zswd.play.MediaPlayActivity;
import com.evrozo.ftjt.zswd.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {


    private LessonCatalogAdapter catalogAdapter;

    private ListView listView;
    private List<String> lista;
    /**
     * Last ACTION_MOVE point, compared against the ACTION_DOWN point kept in mPosX and mPosY.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击跳转到播放界面
                Intent intent = new Intent(context, MediaPlayActivity.class);
                // The same fixed video id is sent for every row, so the tapped position does not
                // change what is played.
                intent.putExtra("videoId", "224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode", "");
                startActivity(intent);
            }
        });


        int i = lista.size();

        // Created only after lista holds all nine titles, so the adapter sees the full catalog.
        catalogAdapter = new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();

        //设置滑动监听
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //把当前位置点移动至起始位置
                        mPosX = event.getX();
                        mPosY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //把最后位置点移动至终点位置
                        mCurrentPosX = event.getX();
                        mCurrentPosY = event.getY();

                        //判断滑动方向
                        if (mCurrentPosY - mPosY > 0 && (Math.abs(mCurrentPosX - mPosX) < 10)) {
                            //mCurrentPosY - mPosY > 0(向下滑动) Math - Math.abs()返回数[参数]的绝对值。
                            Log.d("陈静","向下");

                            EventBus.getDefault().post(new MessageEvent("4"));

                        } else if (mCurrentPosY - mPosY < 0 && (Math.abs(mCurrentPosX - mPosX) < 10)) {

                            Log.d("陈静","向上");
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                        break;
                }

                // Returning false leaves every touch to the ListView's own handling.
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
