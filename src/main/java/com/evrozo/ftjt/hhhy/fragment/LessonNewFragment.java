/*
 * Lists the lessons of the type stored in preferences for the current user and opens a lesson's
 * details on tap. initView attaches an adapter over the shared list at once. initData opens the
 * preferences and starts the request, and the callbacks either refill or clear that list and
 * notify the adapter. Each time the fragment is shown again, the request runs anew, so the stored
 * type is read fresh on every load.
 */
package com.evrozo.ftjt.hhhy.fragment;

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
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.hhhy.adapter.LessonAdapter;
import com.evrozo.ftjt.hhhy.model.LessonInfo;
import com.evrozo.ftjt.hhhy.model.LessonTwoInfo;
import com.evrozo.ftjt.hhhy.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 课表的fragment
 */
public class LessonNewFragment extends BaseFragment {

    private SharedPreferences sharedPreferences;
    /**
     * Shared by the adapter and the click listener, and changed in place so the adapter keeps
     * seeing the same object.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private ListView fragment_lesson_lv_lesson;
    private LessonAdapter lessonAdapter;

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
                // Passes the tapped lesson's id as "Id"; position i indexes list directly.
                intent.putExtra("Id", list.get(i).getId());
                startActivity(intent);
            }
        });


        return view;
    }

    @Override
    public void initData() {
        // Has to be set before initLesson, which reads the stored type and user id from it.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }

    private void initLesson() {
        Utils.showProgressDialog(context);
        // Without a stored type "1" is sent, and without a stored user id "0" is sent.
        Log.e("====type", sharedPreferences.getString("select_type_id", "1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "53")
                .params("type", sharedPreferences.getString("select_type_id", "1"))
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" replaces the rows; any other code leaves the earlier rows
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
                    public void Error(Object... values) {
                        Utils.closeDialog();
                        // Unlike a reply with another code, a failed request empties the list, so
                        // rows from an earlier load are not left on screen.
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i = 0; i < values.length; i++) {
                            String as = values[i].toString();
                            Log.e("===new", "" + as);
                        }

                    }
                })
                .post();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // Reloads on every reshow, and each reload opens the progress dialog again.
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
