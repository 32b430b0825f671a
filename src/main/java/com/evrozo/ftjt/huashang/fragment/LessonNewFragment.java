/*
 * Shows the lessons of the selected type in a ListView and opens LessonDetailsTwoActivity for the
 * row that is tapped. initView binds a LessonAdapter to an empty shared list. initData loads the
 * "USER_INFO" preferences and calls initLesson. initLesson posts "lesson/lesson" with a fixed
 * school id, the stored select_type_id (default "1") and USER_ID (default "0"). The list is
 * refilled on success, emptied on failure, and reloaded each time the fragment is shown again.
 */
package com.evrozo.ftjt.huashang.fragment;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.huashang.adapter.LessonAdapter;
import com.evrozo.ftjt.huashang.model.LessonInfo;
import com.evrozo.ftjt.huashang.model.LessonTwoInfo;
import com.evrozo.ftjt.huashang.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {
    private ListView fragment_lesson_lv_lesson;
    private LessonAdapter lessonAdapter;
    private List<LessonTwoInfo> list = new ArrayList<>();//存放从服务器获取的所有课程信息
    private SharedPreferences sharedPreferences;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_new, null);
        fragment_lesson_lv_lesson = (ListView) view.findViewById(R.id.fragment_lesson_lv_lesson);
        lessonAdapter = new LessonAdapter(context, list);
        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);
        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent();
                intent.setClass(context,LessonDetailsTwoActivity.class);
                // The position indexes the list that lessonAdapter displays, so the id matches the
                // row that was tapped.
                intent.putExtra("Id",list.get(position).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // The preferences must be loaded before initLesson, which reads the type and the user id
        // from them.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO",
                Context.MODE_PRIVATE);
        super.initData();

        initLesson();


}

    private void initLesson(){
        Utils.showProgressDialog(context);
        HttpBuilder httpBuilder = new HttpBuilder("lesson/lesson");
        String schoolId = "54";
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        // The type is read from preferences on each call, so a reload picks up a newly saved
        // select_type_id.
        httpBuilder.params("school_id", schoolId).params("type", sharedPreferences.getString("select_type_id","1")).params("user_id", sharedPreferences.getString("USER_ID", "0")).isConnected(context).success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();

                Gson gson = new Gson();
                LessonInfo lessonInfo = gson.fromJson(model,LessonInfo.class);
                // Only code "1" refreshes the list; any other code leaves the old rows in place.
                if (lessonInfo.getCode().equals("1")) {
                    //成功之后处理
                    list.clear();
                    list.addAll(lessonInfo.getData());
                    lessonAdapter.notifyDataSetChanged();

                }
            }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... error) {
                Utils.closeDialog();
                // Clearing the list on error keeps lessons from a previous type from staying on
                // screen after a failed reload.
                list.clear();
                lessonAdapter.notifyDataSetChanged();
                for (int i = 0; i < error.length; i++) {
                    String message = error[i].toString();
                    Log.e("===new", "" + message);
                }

            }
        }).post();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloading whenever the fragment is shown again keeps the list in step with the saved
        // type; initData handles the first load.
        if(!hidden)initLesson();
        super.onHiddenChanged(hidden);
    }
}
