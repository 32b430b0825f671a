/*
 * Lists the lessons of the type the user last selected and opens the lesson detail screen on tap.
 * initView binds a list view to an adapter over the list field. initData loads the preferences,
 * then initLesson posts the school id, type and user id and refills the list on success. Each time
 * the fragment is shown again the request is repeated, so a newly saved select_type_id takes
 * effect without rebuilding the view.
 */
package com.evrozo.ftjt.zhongyan.fragment;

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
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zhongyan.adapter.LessonAdapter;
import com.evrozo.ftjt.zhongyan.model.LessonInfo;
import com.evrozo.ftjt.zhongyan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhongyan.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {

    private List<LessonTwoInfo> list = new ArrayList<>();
    private ListView fragment_lesson_lv_lesson;
    private LessonAdapter lessonAdapter;
    private SharedPreferences sharedPreferences;

    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_lesson_new, null);
        fragment_lesson_lv_lesson = (ListView) view.findViewById(R.id.fragment_lesson_lv_lesson);
        lessonAdapter = new LessonAdapter(context, list);
        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);
        // 听课item的点击事件
        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                intent.putExtra("Id", list.get(position).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        // Must come before initLesson, which reads select_type_id and USER_ID. The defaults are
        // "1" for the type and "0" for the user.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO", Context.MODE_PRIVATE);
        super.initData();
        initLesson();
    }

    private void initLesson() {
        Utils.showProgressDialog(context);
        Log.e("====type",sharedPreferences.getString("select_type_id", "1"));
        new HttpBuilder("lesson/lesson")
                .params("school_id", "51")
                .params("type", sharedPreferences.getString("select_type_id", "1"))
                .params("user_id", sharedPreferences.getString("USER_ID", "0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Utils.closeDialog();

                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")) {
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            // The adapter was built over this same list in initView, so notifying
                            // it is enough to redraw the rows.
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Utils.closeDialog();
                // On a failed request the list is emptied, so lessons from a previous load are not
                // left showing.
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
            // Reloads on every re-show, picking up any type saved in preferences since the last
            // load.
            initLesson();
        }
        super.onHiddenChanged(hidden);
    }
}
