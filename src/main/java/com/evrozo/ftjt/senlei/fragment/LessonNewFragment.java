/*
 * Lists lessons of the stored type for the current user, and reloads them every time the fragment
 * becomes visible. initView binds a LessonAdapter to the shared list once. initData reads the
 * "USER_INFO" preferences and then requests the lessons by POST. A success replaces the list
 * contents, and an error empties it. Tapping a row opens LessonDetailsTwoActivity with that
 * lesson's "Id".
 */
package com.evrozo.ftjt.senlei.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.senlei.adapter.LessonAdapter;
import com.evrozo.ftjt.senlei.model.LessonInfo;
import com.evrozo.ftjt.senlei.model.LessonTwoInfo;
import com.evrozo.ftjt.senlei.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {
    private ListView fragment_lesson_lv_lesson;
    private LessonAdapter lessonAdapter;
    private List<LessonTwoInfo> list = new ArrayList<>();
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
                intent.setClass(context,LessonDetailsTwoActivity.class);
                // The position indexes the same list the adapter draws, so the id matches the
                // tapped row.
                intent.putExtra("Id",list.get(i).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // This must be set before initLesson, which reads the type and user id from it.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO",0);
        super.initData();
        initLesson();
    }

    private void initLesson() {
        Utils.showProgressDialog(context);
        // The type is read again on every request, so a type chosen elsewhere applies on the next
        // reload. It defaults to "1" and the user id to "0".
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id",50+"")
                .params("type",sharedPreferences.getString("select_type_id","1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
            @Override
            public void Success(String model) {
                Utils.closeDialog();
                Gson gson = new Gson();
                LessonInfo lessonInfo = gson.fromJson(model,LessonInfo.class);
                // A code other than "1" keeps the previous rows and shows no message.
                if (lessonInfo.getCode().equals("1")) {
                    list.clear();
                    list.addAll(lessonInfo.getData());
                    lessonAdapter.notifyDataSetChanged();
                }
            }
        })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Clearing the list on error stops rows from an earlier type from staying
                        // visible.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i = 0;i<values.length;i++){
                            String as = values[i].toString();
                            Log.e("===new",""+as);
                        }
                    }
                })
                .post();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloading each time the fragment is shown picks up a changed "select_type_id".
        if (!hidden) {
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
