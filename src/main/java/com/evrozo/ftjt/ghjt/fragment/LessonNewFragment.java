/*
 * Lists the lessons of the type stored under "select_type_id" and opens a lesson's detail screen
 * on tap. initView binds a LessonAdapter to the shared list once. initData opens the USER_INFO
 * preferences and calls initLesson, which posts to lesson/lesson and refills the list in place.
 * onHiddenChanged repeats the request each time the fragment is shown again, so the list follows
 * the stored type.
 */
package com.evrozo.ftjt.ghjt.fragment;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.ghjt.adapter.LessonAdapter;
import com.evrozo.ftjt.ghjt.model.LessonInfo;
import com.evrozo.ftjt.ghjt.model.LessonTwoInfo;
import com.evrozo.ftjt.ghjt.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {
    private ListView fragment_lesson_lv_lesson;
    private LessonAdapter lessonAdapter;
    private SharedPreferences sharedPreferences;
    /**
     * Changed in place by both callbacks. The adapter and the click listener hold this same
     * instance, so notifyDataSetChanged is enough to refresh the view.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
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
                // The position indexes list directly because the adapter draws this same list.
                intent.putExtra("Id", list.get(position).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Assigned before initLesson reads the type and user id from it; onHiddenChanged also
        // depends on this having run first.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }

    private void initLesson(){
        Utils.showProgressDialog(context);
        Log.e("====type", sharedPreferences.getString("select_type_id", "1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "32")
                .params("type", sharedPreferences.getString("select_type_id", "1"))
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // On any code other than "1", the previous rows remain.
                        if (lessonInfo.getCode().equals("1")) {
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();

                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        // Clearing the list on failure means rows loaded for an earlier type are
                        // not shown under the current one.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i = 0; i < objects.length; i++) {
                            String as = objects[i].toString();
                            Log.e("===new", ""+as);
                        }
                    }
                })
                .post();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if(!hidden){
            // Every time the fragment is shown, a new request starts with a progress dialog, even
            // if the stored type has not changed.
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
