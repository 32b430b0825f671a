/*
 * Lists the latest lessons for the category saved as "select_type_id" and opens
 * LessonDetailsTwoActivity with the tapped lesson's id. initView binds a LessonAdapter to a field
 * list that each request refills in place. initData opens the "USER_INFO" preferences before
 * calling initLesson, which reads the category and USER_ID from them. initLesson runs again each
 * time the fragment is shown, so a changed stored category is picked up on return.
 */
package com.evrozo.ftjt.ysyd.fragment;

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
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.ysyd.adapter.LessonAdapter;
import com.evrozo.ftjt.ysyd.model.LessonInfo;
import com.evrozo.ftjt.ysyd.model.LessonTwoInfo;
import com.evrozo.ftjt.ysyd.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {
    private ListView fragment_lesson_lv_lesson;
    private SharedPreferences sharedPreferences;
    private LessonAdapter lessonAdapter;
    /**
     * Shared by the adapter and the click listener; refilled in place, never replaced.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_new,null);

        fragment_lesson_lv_lesson = (ListView) view.findViewById(R.id.fragment_lesson_lv_lesson);

        lessonAdapter = new LessonAdapter(context, list);

        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);

        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The lesson id is passed to the detail screen under the key "Id".
                intent.putExtra("Id",list.get(i).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }

    /**
     * 获取最新
     * */
    private void initLesson(){
        Utils.showProgressDialog(context);
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id","52")
                .params("type",sharedPreferences.getString("select_type_id","1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model,LessonInfo.class);
                        // Only code "1" replaces the rows; any other code keeps the previous ones.
                        if (lessonInfo.getCode().equals("1")){
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                Utils.closeDialog();
                // A failed request empties the list, so lessons from an earlier category are not
                // left on screen.
                list.clear();
                lessonAdapter.notifyDataSetChanged();
                for (int i = 0; i < objects.length; i++) {
                    String string = objects[i].toString();
                    Log.e("===new",""+string);
                }
            }
        }).post();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each re-show sends a new request and opens a new progress dialog.
        if (hidden == false){
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
