/*
 * Lists the lessons of the type stored in preferences and opens a lesson's details on tap.
 * initView binds a LessonAdapter to the list field up front. initData loads USER_INFO and then
 * calls initLesson, which posts school 55, the stored "select_type_id" (default "1") and USER_ID
 * (default "0"). On code "1" the reply refills the list and the adapter is notified; an error
 * empties it. onHiddenChanged reloads each time the fragment is shown, so a type chosen elsewhere
 * is picked up.
 */
package com.evrozo.ftjt.shishuo.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.shishuo.adapter.LessonAdapter;
import com.evrozo.ftjt.shishuo.model.LessonInfo;
import com.evrozo.ftjt.shishuo.model.LessonTwoInfo;
import com.evrozo.ftjt.shishuo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {

    private ListView fragment_lesson_lv_lesson;
    private LessonAdapter lessonAdapter;
    /**
     * Refilled in place so the adapter from initView stays valid; row positions index into it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_new, null);
        fragment_lesson_lv_lesson = view.findViewById(R.id.fragment_lesson_lv_lesson);
        lessonAdapter = new LessonAdapter(context, list);
        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);
        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(context,LessonDetailsTwoActivity.class);
                // The tapped lesson's id goes to the details screen under the key "Id".
                intent.putExtra("Id",list.get(position).getId());
                startActivity(intent);
            }
        });
        return view;
    }


    @Override
    public void initData() {
        // Must be set before initLesson, which reads the type and user id from it.
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }

    //获取课程数据
    private void initLesson() {
        Utils.showProgressDialog(context);
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "55")
                .params("type", sharedPreferences.getString("select_type_id", "1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson=new Gson();
                        LessonInfo lessonInfo=gson.fromJson(model,LessonInfo.class);
                        // Any other code leaves the previous lessons showing, unlike the error
                        // path.
                        if (lessonInfo.getCode().equals("1"))
                        {
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        // Emptied on error so lessons from an earlier type are not left on screen.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i = 0; i < objects.length; i++) {
                            String str = objects[i].toString();
                            Log.e("===new",""+str);
                        }
                    }
                })
                .post();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        //没有隐藏就执行方法
        if (!hidden ){
            // Each time the fragment becomes visible the lessons are requested again, with the
            // dialog shown each time.
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
