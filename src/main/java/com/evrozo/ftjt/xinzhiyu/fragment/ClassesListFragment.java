/*
 * Shows the lessons of one class in a list and opens a lesson's detail screen on tap. onCreateView
 * inflates the layout and reads a "classes_id" argument. When arguments exist, it posts that id to
 * the lesson/getLessonClasses endpoint. The success callback parses the JSON with Gson and fills
 * the shared list. The click listener later indexes that list by row position to pick the lesson
 * id it passes on.
 */
package com.evrozo.ftjt.xinzhiyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sunshine.retrofit.HttpBuilder;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.xinzhiyu.adapter.LessonAdapter;
import com.evrozo.ftjt.xinzhiyu.model.LessonInfo;
import com.evrozo.ftjt.xinzhiyu.model.LessonTwoInfo;
import com.evrozo.ftjt.xinzhiyu.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {

    private View view;
    private Context context;
    /**
     * Shared by the request callback, which refills it, and the click listener, which reads it. It
     * is the same list the adapter is built over, so row positions index it directly.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private LessonAdapter adapter;
    private ChildListView classes_fragment_list_lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化组件
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        context = getActivity();
        Bundle bundle = getArguments();
        // With no arguments no request is sent and the list stays empty, so there is no row to
        // click.
        if(bundle!=null){
            getClassesList(bundle.getString("classes_id"));
        }

        // 给listView设置监听器
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Log.e("===classes_lesson", list.get(i).getName());
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The lesson id goes to the detail screen under the "Id" extra.
                intent.putExtra("Id", list.get(i).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    // 获取班级课程属性列表
    private void getClassesList(String classes_id) {
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id", classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" fills the list. Any other code leaves the view empty with
                        // no message; the error path shows one.
                        if (info.getCode().equals("1")) {
                            // Results replace whatever list already holds.
                            list.clear();
                            list.addAll(info.getData());
                            // A new adapter is built on each success rather than notifying an
                            // existing one, because none exists until the first response arrives.
                            adapter = new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // On failure the list and adapter are left as they were; only a short
                        // toast appears.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
