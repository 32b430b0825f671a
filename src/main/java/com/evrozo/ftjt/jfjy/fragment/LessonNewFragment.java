/*
 * Lists lessons of the type stored as "select_type_id" and opens their details on tap. initView
 * binds a LessonAdapter to a list that starts empty. initData loads the USER_INFO preferences and
 * calls initLesson, which posts school_id, type and user_id to lesson/lesson and refreshes that
 * same list in place. onHiddenChanged calls initLesson again each time the fragment becomes
 * visible, so the list follows later changes to the selected type.
 */
package com.evrozo.ftjt.jfjy.fragment;

import android.content.Context;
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
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.jfjy.adapter.LessonAdapter;
import com.evrozo.ftjt.jfjy.model.LessonInfo;
import com.evrozo.ftjt.jfjy.model.LessonTwoInfo;
import com.evrozo.ftjt.jfjy.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {
    private ListView fragment_lesson_lv_lesson;
    /**
     * Cleared and refilled in place, never replaced, since both the adapter and the click handler
     * keep using this object.
     */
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
                // The lesson id goes in the "Id" extra, the same key ClassesListFragment uses for
                // this activity.
                intent.putExtra("Id", list.get(position).getId());
                startActivity(intent);
            }
        });


        return view;
    }

    @Override
    public void initData() {
        // This is the only place the field is assigned, so initLesson, including the call from
        // onHiddenChanged, depends on initData having run first.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }

    private void initLesson() {
        Utils.showProgressDialog(context);
        // A missing type is sent as "1" and a missing user as "0".
        Log.e("====type", sharedPreferences.getString("select_type_id", "1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "44")
                .params("type", sharedPreferences.getString("select_type_id", "1"))
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);

                        // Only code "1" updates the list; any other code leaves the previous rows
                        // on screen.
                        if (lessonInfo.getCode().equals("1")) {
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // On failure the list is emptied, so rows from an earlier type do not stay on
                // screen.
                list.clear();
                lessonAdapter.notifyDataSetChanged();
                for (int i = 0; i < values.length; i++) {
                    String as = values[i].toString();
                    Log.e("===new", "" + as);
                }


            }
        }).post();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }


}
