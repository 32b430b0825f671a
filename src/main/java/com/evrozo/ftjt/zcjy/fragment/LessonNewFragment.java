/*
 * Lists the lessons of the type stored in the "USER_INFO" preferences and opens a lesson's detail
 * screen when a row is tapped. initView binds one LessonAdapter to the list field. initData stores
 * the preferences, then initLesson posts the stored type and user id and replaces the list with
 * the result. The request is repeated every time the fragment becomes visible, so a changed
 * "select_type_id" value is picked up when it is shown again.
 */
package com.evrozo.ftjt.zcjy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zcjy.adapter.LessonAdapter;
import com.evrozo.ftjt.zcjy.model.LessonInfo;
import com.evrozo.ftjt.zcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.zcjy.util.Utils;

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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // Rows are read from list by position, which matches the adapter because it was
                // given this same list object.
                intent.putExtra("Id", list.get(position).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Assigned before initLesson, which reads both the type and the user id from it. A missing
        // type sends "1" and a missing user id sends "0".
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO",Activity.MODE_PRIVATE);
        super.initData();
        initLesson();
    }

    private void initLesson() {
        Utils.showProgressDialog(context);
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "36")
                .params("type", sharedPreferences.getString("select_type_id","1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" replaces the rows. Any other code keeps whatever was shown
                        // before, unlike the error path.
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
                        // A failed request empties the list and refreshes the adapter, so rows
                        // from an earlier type are not left on screen.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i = 0; i < values.length; i++) {
                            String msg = values[i].toString();
                            Log.e("===new", msg+"");
                        }
                    }
                })
                .post();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads whenever the fragment is shown again. This reads sharedPreferences, so it
        // assumes initData has already run.
        if(!hidden){
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
