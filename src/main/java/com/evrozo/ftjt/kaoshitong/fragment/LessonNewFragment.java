/*
 * Shows lessons fetched from the server in a list and opens a detail screen for the tapped row.
 * initView binds LessonAdapter to the fragment's own list, so later loads only change that list
 * and notify the adapter. initData reads the "USER_INFO" preferences before initLesson runs,
 * because the request parameters come from them. initLesson posts to "lesson/lesson" and replaces
 * the list when the code is "1". onHiddenChanged repeats the load each time the fragment is shown
 * again.
 */
package com.evrozo.ftjt.kaoshitong.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.kaoshitong.adapter.LessonAdapter;
import com.evrozo.ftjt.kaoshitong.model.LessonInfo;
import com.evrozo.ftjt.kaoshitong.model.LessonTwoInfo;
import com.evrozo.ftjt.kaoshitong.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {

    private ListView fragment_lesson_lv_lesson;
    /**
     * The adapter and the click handler share this list; it is cleared and refilled in place and
     * never reassigned, so the adapter always sees the current rows.
     */
    private List<LessonTwoInfo>list=new ArrayList<>();
    private LessonAdapter lessonAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {
        View view=View.inflate(context, R.layout.fragment_lesson_new,null);
        //课程
        fragment_lesson_lv_lesson=(ListView)view.findViewById(R.id.fragment_lesson_lv_lesson);
        lessonAdapter=new LessonAdapter(context,list);
        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);
        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // Position i indexes the same list the adapter draws, so "Id" carries the id of
                // the tapped row.
                intent.putExtra("Id",list.get(i).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Must be assigned before initLesson, which reads the type and user id from these
        // preferences when it builds the request.
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO",0);
        super.initData();
        initLesson();
    }

    private void initLesson() {
        // The dialog opened here is closed in both the success and the error callback.
        Utils.showProgressDialog(context);

        Log.e("====type",sharedPreferences.getString("select_type_id","1"));

        HttpBuilder httpBuilder=new HttpBuilder("lesson/lesson");
        // Missing keys fall back to type "1" and user id "0".
        httpBuilder.params("school_id","59")
                .params("type",sharedPreferences.getString("select_type_id","1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        //用 Gson 直接解析为实体类
                        Gson gson=new Gson();
                        LessonInfo lessonInfo=gson.fromJson(model,LessonInfo.class);
                        // Any code other than "1" leaves the current list untouched.
                        if (lessonInfo.getCode().equals("1")){
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... obj) {
                        Utils.closeDialog();
                        // On failure the list is emptied, so the screen shows no lessons rather
                        // than stale ones.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i=0;i<obj.length;i++){
                            String as=obj[i].toString();
                            Log.e("===new",""+as);
                        }
                    }
                })
                .post();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        //onHiddenChanged 是碎片  show  隐藏 后会执行的方法   ，执行刷新操作
        if (!hidden){
            // Only the change to visible reloads; hiding the fragment does nothing beyond the
            // superclass call.
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
