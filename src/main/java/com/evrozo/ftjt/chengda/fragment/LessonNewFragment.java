/*
 * Lists the lessons of the type stored under select_type_id and opens lesson details when a row is
 * tapped. initView binds a LessonAdapter to the shared list up front. initData opens the USER_INFO
 * preferences and posts the first request, and onHiddenChanged posts it again each time the
 * fragment is shown. A change to the stored type therefore appears on the next return to this
 * fragment.
 */
package com.evrozo.ftjt.chengda.fragment;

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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.chengda.adapter.LessonAdapter;
import com.evrozo.ftjt.chengda.model.LessonInfo;
import com.evrozo.ftjt.chengda.model.LessonTwoInfo;
import com.evrozo.ftjt.chengda.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {

    private ListView fragment_lesson_lv_lesson;
    private List<LessonTwoInfo> list = new ArrayList<>();
    private LessonAdapter lessonAdapter;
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
                // Row i maps to list index i because the adapter reads the same list.
                intent.putExtra("Id", list.get(i).getId());
                startActivity(intent);
            }
        });


        return view;
    }

    @Override
    public void initData() {
        // Must come before initLesson, which reads the type and user id from these preferences.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }

    private void initLesson() {

        Utils.showProgressDialog(context);
        // type falls back to "1" and user_id to "0" when the preferences lack them.
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id","04")
                .params("type", sharedPreferences.getString("select_type_id","1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        final Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);

                        // A code other than "1" leaves the previous lessons on screen.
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
                        // A failed request empties the list, so lessons loaded for an earlier type
                        // do not stay visible.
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
        // Each time the fragment is shown, the lessons are fetched again using the type stored at
        // that moment.
        if (!hidden) {
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
