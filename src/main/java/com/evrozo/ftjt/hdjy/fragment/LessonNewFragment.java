/*
 * Lists lessons of the type saved in the USER_INFO preferences and opens a lesson's details when a
 * row is tapped. initView binds one LessonAdapter to the shared list, and initData opens the
 * preferences before calling initLesson, which reads them. Each time the fragment becomes visible
 * again the lessons are requested anew, so the saved type is read again. Success replaces the list
 * contents and failure empties it, both in place followed by notifyDataSetChanged.
 */
package com.evrozo.ftjt.hdjy.fragment;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.hdjy.adapter.LessonAdapter;
import com.evrozo.ftjt.hdjy.model.LessonInfo;
import com.evrozo.ftjt.hdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.hdjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {
    /**
     * Shared with the adapter and changed only in place, so the adapter set in initView stays
     * valid.
     */
    private List<LessonTwoInfo> list=new ArrayList<>();
    private LessonAdapter lessonAdapter;
    private ListView fragment_lesson_lv_lesson;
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
                // The tapped row's lesson id goes to LessonDetailsTwoActivity under the "Id"
                // extra.
                intent.putExtra("Id", list.get(i).getId());
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void initData() {
        // Set before super.initData() and initLesson, since the request reads type and user from
        // it.
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }

    private void initLesson() {
        Utils.showProgressDialog(context);
        // Type falls back to "1" and user to "0" when not stored; the logged type and the sent
        // type come from the same lookup.
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id","46")
                .params("type",sharedPreferences.getString("select_type_id","1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson=new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Any code other than "1" leaves the lessons already shown.
                        if (lessonInfo.getCode().equals("1")){
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        Utils.closeDialog();
                        // Failures close the dialog, clear the list and are logged.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i=0;i<error.length;i++){
                            String as=error[i].toString();
                            Log.e("===new",""+as);
                        }
                    }
                }).post();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden){
            // Reloads on every return to visible; the first load comes from initData.
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
