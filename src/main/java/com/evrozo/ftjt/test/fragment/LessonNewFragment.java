/*
 * Lists lessons of the category stored as "select_type_id" and opens a lesson's details on tap.
 * initView sets a LessonAdapter over the shared list once. initData opens the "USER_INFO"
 * preferences and then calls initLesson, which posts to lesson/lesson with the school, category
 * and user id. Results replace the list in place and the adapter is notified. The fragment reloads
 * each time it is shown again.
 */
package com.evrozo.ftjt.test.fragment;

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
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.test.adapter.LessonAdapter;
import com.evrozo.ftjt.test.model.LessonInfo;
import com.evrozo.ftjt.test.model.LessonTwoInfo;
import com.evrozo.ftjt.test.util.Constants;
import com.evrozo.ftjt.test.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {

    private ListView fragment_lesson_lv_lesson;
    private List<LessonTwoInfo> list = new ArrayList<>();

    private SharedPreferences sharedPreferences;

    private LessonAdapter lessonAdapter;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_new, null);
        fragment_lesson_lv_lesson = (ListView) view.findViewById(R.id.fragment_lesson_lv_lesson);

        // Created once; later loads change list and call notifyDataSetChanged instead of replacing
        // the adapter.
        lessonAdapter = new LessonAdapter(context, list);
        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);
        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The detail screen gets the tapped lesson's id under "Id".
                intent.putExtra("Id", list.get(position).getId());
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void initData() {
        // Opened before initLesson because the request reads the category and user id from it.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }

    /**
     * 获取课程信息
     */
    private void initLesson(){
        Utils.showProgressDialog(context);
        // With no stored category the request uses type "1", and with no stored user it sends user
        // id "0".
        Log.e("====type", sharedPreferences.getString("select_type_id", "1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", Constants.SCHOOLID)
                .params("type", sharedPreferences.getString("select_type_id", "1"))
                .params("user_id",  sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String data) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(data, LessonInfo.class);
                        // Other codes change nothing on screen; only the dialog is closed.
                        if (lessonInfo.getCode().equals("1")){
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            //  刷新
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        // On failure the list is emptied so lessons of a previous category are not
                        // left on screen.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i = 0; i < error.length; i++) {
                            Log.e("===new", error[i].toString() + "");
                        }
                    }
                })
                .post();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden){
            // Reloading on show picks up a "select_type_id" changed while the fragment was hidden.
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
