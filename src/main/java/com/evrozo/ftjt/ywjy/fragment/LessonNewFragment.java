/*
 * Lists the lessons of the selected type and opens a lesson's details on tap. initView binds a
 * LessonAdapter to the list field once. initLesson posts school_id, the "select_type_id"
 * preference (default "1") and USER_ID (default "0") to lesson/lesson and replaces the rows on
 * code "1". initData loads the "USER_INFO" preferences before the first request. onHiddenChanged
 * repeats the request each time the fragment becomes visible, so the preferences are read again.
 */
package com.evrozo.ftjt.ywjy.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.ywjy.adapter.LessonAdapter;
import com.evrozo.ftjt.ywjy.model.LessonInfo;
import com.evrozo.ftjt.ywjy.model.LessonTwoInfo;
import com.evrozo.ftjt.ywjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {

    private ListView fragment_lesson_lv_lesson;
    /**
     * Shared by the adapter and the click handler, so click position i names the row shown at i.
     */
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
                // The extra "Id" carries the tapped lesson's id to LessonDetailsTwoActivity.
                intent.putExtra("Id",list.get(i).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Must be set before initLesson, which reads two keys from it.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", 0);
        super.initData();
        initLesson();
    }

    private void initLesson() {
        Utils.showProgressDialog(context);
        // Logs the same value that is sent as type below.
        Log.e("====type", sharedPreferences.getString("select_type_id", "1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "39")
                .params("type", sharedPreferences.getString("select_type_id", "1"))
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" replaces the rows; any other code just closes the dialog
                        // and leaves the previous rows.
                        if (lessonInfo.getCode().equals("1")) {
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                // On error the dialog closes, the previous rows are cleared and the error objects
                // are logged.
                Utils.closeDialog();
                list.clear();
                lessonAdapter.notifyDataSetChanged();
                for (int i = 0; i < objects.length; i++) {
                    String as = objects[i].toString();
                    Log.e("===new", "" + as);
                }
            }
        }).post();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Refetches each time the fragment is shown. Because the request reads the preferences
        // again, it uses the current select_type_id.
        if (!hidden) {
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
