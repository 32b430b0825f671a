/*
 * Shows a list of lessons for the school and the type stored in the USER_INFO preferences, and
 * reloads it each time the fragment is shown again. initView wraps the list field in a
 * LessonAdapter and binds it to the ListView. initData opens the preferences and starts the first
 * load. initLesson posts the request, and its callbacks refill or empty that same list and then
 * notify the adapter. The adapter holds this exact list object, so it is changed in place with
 * clear/addAll, never replaced. Tapping a row opens LessonDetailsTwoActivity with that row's Id.
 */
package com.evrozo.ftjt.zhuyuan.fragment;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zhuyuan.adapter.LessonAdapter;
import com.evrozo.ftjt.zhuyuan.model.LessonInfo;
import com.evrozo.ftjt.zhuyuan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhuyuan.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {

    private ListView fragment_lesson_lv_lesson;
    private LessonAdapter lessonAdapter;
    /**
     * The adapter reads this same instance; both request callbacks change it in place, and the
     * click listener reads it by position.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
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
                intent.setClass(context,LessonDetailsTwoActivity.class);
                // Position i indexes the list the adapter shows, so the Id matches the tapped row.
                intent.putExtra("Id",list.get(i).getId());
                startActivity(intent);
            }
        });


        return view;
    }


    @Override
    public void initData() {
        // initLesson reads this field, so it has to be set before the call below.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }

    private void initLesson() {
        Utils.showProgressDialog(context);
        // When nothing is stored, the request uses type "1" and user "0".
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id","58")
                .params("type",sharedPreferences.getString("select_type_id","1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" replaces the rows; any other code leaves the earlier
                        // lessons on screen.
                        if (lessonInfo.getCode().equals("1")) {
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // On a failed request the list is emptied and the adapter notified, so no
                        // rows from an earlier request remain.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.e("===new", "" + as);

                        }
                    }
                })
                .post();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads whenever the fragment becomes visible, so a select_type_id stored since the last
        // load is picked up.
        if (!hidden) {
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
