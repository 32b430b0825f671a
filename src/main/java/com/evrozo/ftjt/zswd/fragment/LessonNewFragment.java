/*
 * Lists the lessons of the type stored under "select_type_id" and opens LessonDetailsTwoActivity
 * for a tapped row. initView binds a LessonAdapter to the list field once. initData loads the
 * "USER_INFO" preferences and then calls initLesson, which posts the school, type and user ids to
 * lesson/lesson and refills the list on code "1". The request runs again each time the fragment
 * becomes visible, so a type chosen elsewhere shows up on return.
 */
package com.evrozo.ftjt.zswd.fragment;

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
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zswd.adapter.LessonAdapter;
import com.evrozo.ftjt.zswd.model.LessonInfo;
import com.evrozo.ftjt.zswd.model.LessonTwoInfo;
import com.evrozo.ftjt.zswd.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {


    private ListView fragment_lesson_lv_lesson;
    private List<LessonTwoInfo> list=new ArrayList<>();
    private LessonAdapter lessonAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {
        View  view=View.inflate(context, R.layout.fragment_lesson_new,null);
        fragment_lesson_lv_lesson= (ListView) view.findViewById(R.id.fragment_lesson_lv_lesson);


        lessonAdapter=new LessonAdapter(context,list);
        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);
        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent= new Intent();
                intent.setClass(context,LessonDetailsTwoActivity.class);
                // position indexes list directly, which works because lessonAdapter was built over
                // this same list object.
                intent.putExtra("Id",list.get(position).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Assigned before initLesson, which reads select_type_id and USER_ID from these
        // preferences.
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();

    }


    private void initLesson(){
        Utils.showProgressDialog(context);
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id","48")
                .params("type",sharedPreferences.getString("select_type_id","1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson=new Gson();
                        LessonInfo lessonInfo=gson.fromJson(model,LessonInfo.class);
                        // A code other than "1" keeps whatever rows were shown before, with no
                        // message.
                        if(lessonInfo.getCode().equals("1")){
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... o) {
                Utils.closeDialog();
                // On a failed request the rows are cleared and the view refreshed, so rows from an
                // earlier type do not stay on screen.
                list.clear();
                lessonAdapter.notifyDataSetChanged();
                for (int i = 0; i < o.length; i++) {
                    String msg = o[i].toString();
                    Log.e("===new",""+msg);
                }
            }
        }).post();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment is shown, it reloads with the currently stored type and user.
        if(!hidden)initLesson();
        super.onHiddenChanged(hidden);
    }
}
