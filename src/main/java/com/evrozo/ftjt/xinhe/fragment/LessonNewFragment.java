/*
 * Lists the newest lessons of the stored lesson type and opens a lesson's details when a row is
 * tapped. initView binds a LessonAdapter to the list field; initData loads the USER_INFO
 * preferences and then calls initLesson. initLesson posts school_id, the stored select_type_id
 * (default "1") and USER_ID (default "0"). A success with code "1" replaces the list in place,
 * while an error clears it, so a failed request shows an empty list rather than old rows.
 * onHiddenChanged sends the request again whenever the fragment is shown, using the values stored
 * at that moment.
 */
package com.evrozo.ftjt.xinhe.fragment;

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
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.xinhe.adapter.LessonAdapter;
import com.evrozo.ftjt.xinhe.model.LessonInfo;
import com.evrozo.ftjt.xinhe.model.LessonTwoInfo;
import com.evrozo.ftjt.xinhe.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: (最新课程)
 */
public class LessonNewFragment extends BaseFragment {


    private ListView fragment_lesson_lv_lesson;
    /**
     * Shared by the adapter and the click handler, so list positions match the displayed rows.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The position indexes the list directly, which holds because the adapter wraps
                // this same instance.
                intent.putExtra("Id",list.get(position).getId());
                startActivity(intent);
            }
        });
        return view;

    }

    @Override
    public void initData() {
        // Must be set before initLesson, which reads the type and user id from it.
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();

    }

    //初始化最新课程
    private void initLesson(){
        Utils.showProgressDialog(context);
        Log.e("====type",sharedPreferences.getString("select_type_id", "1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "60")
                .params("type", sharedPreferences.getString("select_type_id", "1"))
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson=new Gson();
                        LessonInfo lessonInfo=gson.fromJson(model, LessonInfo.class);
                        // Any other code closes the dialog but keeps the rows already shown.
                        if (lessonInfo.getCode().equals("1")){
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
                        // Clearing on error means the screen never shows lessons from an earlier
                        // request after a failed one.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i = 0; i < values.length; i++) {
                         String   msg=values[i].toString();
                            Log.e("===new",""+msg);

                        }
                    }
                })
                .post();
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reloads on every show, so the list follows the currently stored select_type_id.
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
