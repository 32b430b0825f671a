/*
 * Shows a fixed catalog of chapter titles and reports vertical finger movement over it. A tap on
 * any row opens MediaPlayActivity with the same fixed video id and an empty verification code,
 * whatever the row. A touch listener records where the finger went down. On each later move that
 * stays less than 10 pixels away horizontally, it posts a MessageEvent on the default EventBus:
 * "4" when the finger is below its start and "3" when above.
 */
package com.evrozo.ftjt.zhuyuan.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.adapter.LessonCatalogAdapter;
import com.evrozo.ftjt.zhuyuan.play.MediaPlayActivity;
import com.evrozo.ftjt.zhuyuan.view.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LessonCatalogFragment extends BaseFragment {

    private ListView listView;

    private List<String> lista;
    /**
     * mPosX/mPosY hold the ACTION_DOWN point and the mCurrent pair the latest ACTION_MOVE point,
     * so direction is measured from where the finger went down, not from the previous move.
     */
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private LessonCatalogAdapter catalogAdapter;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_catelog, null);

        listView = view.findViewById(R.id.lesson_catalog_list_view);

        // 加载列表数据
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
                intent.putExtra("videoId","224B30B4BB98032D9C33DC5901307461");
                intent.putExtra("verifyCode", "");
                startActivity(intent);
            }
        });

        lista.size();
        catalogAdapter = new LessonCatalogAdapter(context, lista);
        listView.setAdapter(catalogAdapter);
        catalogAdapter.notifyDataSetChanged();
        // 获取手指在列表的具体移动方向
        listView.setOnTouchListener(new View.OnTouchListener() {
            // The listener returns false, so the ListView's own touch handling still runs and rows
            // can be tapped and scrolled.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only DOWN and MOVE are handled; UP and CANCEL leave the stored points as they
                // are until the next DOWN replaces them.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mPosX = event.getX();
                        mPosY = event.getY();
                        //初始位置

                        break;
                    case MotionEvent.ACTION_MOVE:
                        mCurrentPosX = event.getX();

                        mCurrentPosY = event.getY();

                        // Example: down at (100, 200) then a move to (105, 230) gives dy 30 > 0
                        // and |dx| 5 < 10, so "4" is posted; a move to (130, 230) has |dx| 30 and
                        // posts nothing. A qualifying event is posted on every move event, so one
                        // swipe can post many.
                        if (mCurrentPosY - mPosY > 0.0f
                                && (Math.abs(mCurrentPosX - mPosX) < 10.0f)) {
                            //向下
                            Log.d("lixiaobai", "向下");
                            EventBus.getDefault().post(new MessageEvent("4"));

                        } else if (mCurrentPosY - mPosY < 0.0f
                                && (Math.abs(mCurrentPosX - mPosX) < 10.0f)) {
                            //向上
                            Log.d("lixiaobai", "向上");
                            EventBus.getDefault().post(new MessageEvent("3"));
                        }
                        break;
                }
                //不拦截事件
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
