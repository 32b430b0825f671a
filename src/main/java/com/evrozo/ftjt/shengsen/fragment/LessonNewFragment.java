/*
 * Shows the lessons of the type saved as "select_type_id" and opens a lesson's detail screen on
 * tap. initView binds a single LessonAdapter to the list field. initData reads the USER_INFO
 * preferences, and then initLesson posts school_id, type and user_id to lesson/lesson. A success
 * with code "1" refills the list in place and notifies the adapter. The request runs again
 * whenever the fragment becomes visible, so a type chosen elsewhere is picked up.
 */
package com.evrozo.ftjt.shengsen.fragment;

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
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.shengsen.adapter.LessonAdapter;
import com.evrozo.ftjt.shengsen.model.LessonInfo;
import com.evrozo.ftjt.shengsen.model.LessonTwoInfo;
import com.evrozo.ftjt.shengsen.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {
    private ListView fragment_lesson_lv_lesson;
    /**
     * Shared by the adapter and the click handler, so row positions index it directly.
     */
    private List<LessonTwoInfo> list=new ArrayList<>();
    private LessonAdapter lessonAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_new, null);
        fragment_lesson_lv_lesson = (ListView) view.findViewById(R.id.fragment_lesson_lv_lesson);
        lessonAdapter=new LessonAdapter(context,list);
        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);

        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The tapped item's id goes to LessonDetailsTwoActivity under the "Id" extra.
                intent.putExtra("Id",list.get(i).getId());
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void initData() {
        // Assigned before initLesson, which reads both preference keys from it.
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO",Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }

    private void initLesson() {
        Utils.showProgressDialog(context);
        // A missing type falls back to "1" and a missing user id to "0", both in the log and in
        // the request.
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id","57")
                .params("type",sharedPreferences.getString("select_type_id","1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson=new Gson();
                        LessonInfo lessonInfo=gson.fromJson(model,LessonInfo.class);
                        // Other codes leave the previous rows in place, unlike the error path,
                        // which clears them.
                        if(lessonInfo.getCode().equals("1")){
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... val) {
                        // The dialog closes, errors are logged, and the previous rows are
                        // cleared, since they may belong to another type.
                        Utils.closeDialog();
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i = 0; i < val.length; i++) {
                            String s = val[i].toString();
                            Log.e("===new", "" + s);
                        }
                    }
                })
                .post();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown, it reloads from the network and opens the progress
        // dialog again.
        if(!hidden){
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
