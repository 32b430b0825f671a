/*
 * Lists the lessons of the type stored in preferences and opens a lesson's detail screen on tap.
 * initView wraps the list field in one LessonAdapter. initData opens USER_INFO and calls
 * initLesson, which posts the school, type and user ids to lesson/lesson and refills that list on
 * code "1". onHiddenChanged repeats the request whenever the fragment is shown again, so a changed
 * select_type_id is picked up.
 */
package com.evrozo.ftjt.qcbc.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.qcbc.adapter.LessonAdapter;
import com.evrozo.ftjt.qcbc.model.LessonInfo;
import com.evrozo.ftjt.qcbc.model.LessonTwoInfo;
import com.evrozo.ftjt.qcbc.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment{
    private ListView fragment_lesson_lv_lesson;
    private LessonAdapter lessonAdapter;
    /**
     * The one list that the adapter and the click listener both read. Every update clears and
     * refills it in place, then notifies the adapter.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private SharedPreferences sharedPreferences;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_new, null);
        fragment_lesson_lv_lesson = (ListView) view.findViewById(R.id.fragment_lesson_lv_lesson);
        lessonAdapter = new LessonAdapter(context, list);
        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);
        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The tapped lesson's id is passed to LessonDetailsTwoActivity as the Id extra.
                intent.putExtra("Id",list.get(i).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Assigned before initLesson, which reads the type and user id from it.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }
    private void initLesson() {
        Utils.showProgressDialog(context);
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "40")
                .params("type", sharedPreferences.getString("select_type_id","1"))
                .params("user_id", sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Other codes keep the rows already shown.
                        if (lessonInfo.getCode().equals("1")) {
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... args) {
                        Utils.closeDialog();
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        // Errors close the dialog, clear the rows and are logged.
                        for (int i = 0; i < args.length; i++) {
                            String s = args[i].toString();
                            Log.e("===new",""+s);

                        }
                    }
                })
                .post();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Sends a fresh request each time, with its own progress dialog. The previous rows
            // stay until the reply arrives.
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
