/*
 * Shows a list of lessons fetched from the server and opens a lesson's detail screen when a row is
 * tapped. The list field is shared with the adapter, so each response is written into that same
 * list and the adapter is then told to redraw. initData must open the USER_INFO preferences before
 * the first request, because initLesson reads the lesson type and user id from them. The request
 * is sent again whenever the fragment becomes visible.
 */
package com.evrozo.ftjt.xinzhiyu.fragment;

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
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.xinzhiyu.adapter.LessonAdapter;
import com.evrozo.ftjt.xinzhiyu.model.LessonInfo;
import com.evrozo.ftjt.xinzhiyu.model.LessonTwoInfo;
import com.evrozo.ftjt.xinzhiyu.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {

    private ListView fragment_lesson_lv_lesson;
    private LessonAdapter lessonAdapter;
    /**
     * Backs both the adapter and the click handler. It must be changed in place with clear and
     * addAll rather than replaced, or the adapter would keep drawing the old list.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_new, null);
        fragment_lesson_lv_lesson = view.findViewById(R.id.fragment_lesson_lv_lesson);
        lessonAdapter = new LessonAdapter(context,list);
        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);
        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // position indexes list directly, which holds because the adapter was built over
                // this same list object.
                intent.putExtra("Id",list.get(position).getId());
                startActivity(intent);
            }
        });
        return view;
    }


    @Override
    public void initData() {
        // Must run before initLesson, which reads select_type_id and USER_ID from these
        // preferences. The defaults "1" and "0" are sent when those keys are unset.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }


    private void initLesson() {
        Utils.showProgressDialog(context);
        Log.e("====type",sharedPreferences.getString("select_type_id", "1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "56")
                .params("type", sharedPreferences.getString("select_type_id", "1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model,LessonInfo.class);
                        // Only code "1" replaces the rows; any other code leaves the previous rows
                        // on screen.
                        if (lessonInfo.getCode().equals("1")) {
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... e) {
                        Utils.closeDialog();
                        // A failed request empties the list, so the screen shows no rows rather
                        // than stale ones.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for(int i=0;i<e.length;i++){
                            String msg = e[i].toString();
                            Log.e("===new", ""+msg);
                        }

                    }
                })
                .post();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-fetches each time the fragment is shown again, so a changed select_type_id value is
        // picked up.
        if(!hidden){
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
