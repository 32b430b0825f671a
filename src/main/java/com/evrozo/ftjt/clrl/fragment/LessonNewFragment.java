/*
 * Lists the lessons of the type stored as "select_type_id" and opens a lesson's detail screen when
 * a row is tapped. initView creates the adapter once over list. initData loads the "USER_INFO"
 * preferences and calls initLesson, which posts to "lesson/lesson" and refreshes list in place.
 * initLesson runs again each time the fragment becomes visible, so a type chosen elsewhere shows
 * up on return.
 */
package com.evrozo.ftjt.clrl.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.clrl.adapter.LessonAdapter;
import com.evrozo.ftjt.clrl.model.LessonInfo;
import com.evrozo.ftjt.clrl.model.LessonTwoInfo;
import com.evrozo.ftjt.clrl.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LessonNewFragment extends BaseFragment {

    private ListView fragment_lesson_lv_lesson;

    private LessonAdapter lessonAdapter;
    /**
     * Refilled or cleared in place by initLesson and read by position in the click listener; it
     * must stay the adapter's list object.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();

    private SharedPreferences sharedPreferences;




    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_lesson_new,null);

        fragment_lesson_lv_lesson = (ListView) view.findViewById(R.id.fragment_lesson_lv_lesson);

        //适配器
        lessonAdapter = new LessonAdapter(context,list);
        fragment_lesson_lv_lesson.setAdapter(lessonAdapter);

        fragment_lesson_lv_lesson.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The tapped lesson's id is passed under the extra key "Id".
                intent.putExtra("Id",list.get(position).getId());
                startActivity(intent);

            }
        });
        return view;
    }

    @Override
    public void initData() {

        // Must be set before initLesson, which reads the type and user id from these preferences.
        sharedPreferences = getActivity().getSharedPreferences("USER_INFO",0);

        super.initData();

        initLesson();

    }

    //获取课程
    private void initLesson() {

        Utils.showProgressDialog(context);
        // Logs the same type value that is sent below; both fall back to "1" when none is stored.
        Log.e("====type",sharedPreferences.getString("select_type_id","1"));
        // Sends school "45", the stored type and the stored user id, which defaults to "0".
        new HttpBuilder("lesson/lesson")
                .params("school_id","45")
               .params("type",sharedPreferences.getString("select_type_id","1"))
                .params("user_id",sharedPreferences.getString("USER_ID","0"))
                .isConnected(context)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Utils.closeDialog();
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);

                        // Only code "1" updates the rows; any other code keeps the previous rows,
                        // while the error path clears them.
                        if (lessonInfo.getCode().equals("1")){

                            list.clear();
                            list.addAll(lessonInfo.getData());
                            lessonAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {

                        // On failure the dialog closes, the current rows are cleared, and the error
                        // values are logged.
                        Utils.closeDialog();
                        list.clear();
                        lessonAdapter.notifyDataSetChanged();
                        for (int i = 0;i<values.length;i++){
                            String as = values[i].toString();
                            Log.e("===new",""+as);

                        }
                    }
                }).post();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Each time the fragment is shown, the lessons are fetched again with the currently stored
        // type; hiding it does nothing.
        if (!hidden){

            initLesson();
        }
        super.onHiddenChanged(hidden);

    }
}
