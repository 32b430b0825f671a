/*
 * Lists lessons of the selected type and opens LessonDetailsTwoActivity for a tapped row. initView
 * binds a LessonAdapter to the shared list once. initData opens the "USER_INFO" preferences and
 * requests the lessons, and onHiddenChanged requests them again each time the fragment is shown.
 * Each request posts school "47", the stored "select_type_id" and USER_ID. A success with code "1"
 * replaces the list, and an error empties it.
 */
package com.evrozo.ftjt.qhwh.fragment;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.qhwh.adapter.LessonAdapter;
import com.evrozo.ftjt.qhwh.model.LessonInfo;
import com.evrozo.ftjt.qhwh.model.LessonTwoInfo;
import com.evrozo.ftjt.qhwh.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {
    private ListView fragment_lesson_lv_lesson;
    private LessonAdapter lessonAdapter;
    /**
     * The adapter holds this exact instance, so updates clear and refill it in place and then
     * notify the adapter.
     */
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The detail screen receives the lesson id under the key "Id".
                intent.putExtra("Id", list.get(position).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // This must be assigned before initLesson runs, here and in onHiddenChanged, since both
        // read the type and user id from it.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", 0);
        super.initData();
        initLesson();
    }

    private void initLesson() {
        Utils.showProgressDialog(context);
        // The log and the request both fall back to type "1" when no type is stored, so they
        // report the same value.
        Log.e("====type", sharedPreferences.getString("select_type_id", "1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "47")
                .params("type", sharedPreferences.getString("select_type_id", "1"))
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Other codes keep the previous lessons on screen, unlike the error path,
                        // which clears them.
                        if (lessonInfo.getCode().equals("1")) {
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        Utils.closeDialog();
                        // Clearing on error shows an empty list instead of lessons left over from
                        // an earlier request.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i = 0; i < objects.length; i++) {
                            String error = objects[i].toString();
                            Log.e("===new", "" + error);
                        }
                    }
                })
                .post();
    }

   @Override
   public void onHiddenChanged(boolean hidden) {
       // The list reloads each time the fragment becomes visible, so a type id stored while it was
       // hidden is used in the next request.
       if (!hidden) {
           initLesson();
       }
       super.onHiddenChanged(hidden);
   }
}
