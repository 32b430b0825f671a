/*
 * Lists the lessons of the type stored under "select_type_id" and opens a lesson's detail screen
 * on tap. initView binds a LessonAdapter to the shared list once, and each load refills that list
 * in place. initData loads the "USER_INFO" preferences before the first initLesson, and initLesson
 * runs again every time the fragment is shown after being hidden.
 */
package com.evrozo.ftjt.cdjy.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.cdjy.adapter.LessonAdapter;
import com.evrozo.ftjt.cdjy.model.LessonInfo;
import com.evrozo.ftjt.cdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.cdjy.util.Utils;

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
        // The adapter keeps this list instance, so initLesson only clears, refills and notifies
        // it.
        lessonAdapter = new LessonAdapter(context, list);
        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);

        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The detail activity gets the lesson id under the key "Id", read from the list
                // the adapter displays.
                intent.putExtra("Id", list.get(position).getId());
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void initData() {
        // Must be set before initLesson, which reads the type and user id from these preferences.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", 0);

        super.initData();
        initLesson();
    }

    private void initLesson() {
        Utils.showProgressDialog(context);
        // When no type has been chosen, "1" is used as the type and "0" as the user id.
        Log.e("====type", sharedPreferences.getString("select_type_id", "1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "4")
                .params("type", sharedPreferences.getString("select_type_id", "1"))
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" replaces the list; any other code keeps the lessons
                        // already shown.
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
                        // On a failed request the list is emptied, so lessons from an earlier type
                        // are not left on screen.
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
        // Reloading on every show picks up a type chosen while the fragment was hidden.
        if (!hidden) {
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }




}
