/*
 * Lists the lessons of the stored type and opens the details screen for a tapped row. initView
 * binds a LessonAdapter to list once. initData reads the USER_INFO preferences and then calls
 * initLesson, which posts school 34, the stored select_type_id (default "1") and USER_ID (default
 * "0"). A response with code "1" replaces list, an error empties it, and both cases notify the
 * adapter. The request repeats each time the fragment is shown again, so a changed type is picked
 * up.
 */
package com.evrozo.ftjt.qcjy.fragment;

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
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.qcjy.adapter.LessonAdapter;
import com.evrozo.ftjt.qcjy.model.LessonInfo;
import com.evrozo.ftjt.qcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.qcjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {
    private ListView fragment_lesson_lv_lesson;
    private List<LessonTwoInfo> list=new ArrayList<>();
    private LessonAdapter lessonAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_new, null);
        fragment_lesson_lv_lesson= (ListView) view.findViewById(R.id.fragment_lesson_lv_lesson);
        // The adapter is bound once over list. Later loads change the list in place and then
        // notify the adapter.
        lessonAdapter=new LessonAdapter(context,list);
        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);
        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                intent.putExtra("Id",list.get(i).getId());
                // The tapped row's id goes under "Id", the same key used when the class list
                // starts this activity.
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public void initData() {
        // This must be set before initLesson, because the request reads the type and the user id
        // from it.
        sharedPreferences=getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }
    //获取lesson信息
    private void initLesson() {
        Utils.showProgressDialog(context);
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "34")
                .params("type",sharedPreferences.getString("select_type_id","1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();

                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Any other code closes the dialog but leaves the previous rows showing.
                        if (lessonInfo.getCode().equals("1")) {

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
                        // On failure the rows are cleared instead of kept, so rows from an earlier
                        // load do not remain.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i = 0; i < error.length; i++) {
                            String as = error[i].toString();
                            Log.e("===new",""+as);
                        }
                    }
                })
                .post();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden){
            // Reloading each time the fragment is shown picks up a select_type_id that changed
            // while it was hidden.
            initLesson();
        }

        super.onHiddenChanged(hidden);
    }
}
