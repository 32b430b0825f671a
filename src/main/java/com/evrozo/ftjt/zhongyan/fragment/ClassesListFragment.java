/*
 * Shows the lessons of one class in a nested list view and opens a lesson's detail screen when a
 * row is tapped. onCreateView inflates the layout, reads the class id from the fragment arguments
 * and starts an asynchronous POST. The success callback fills the list field and attaches a new
 * adapter to the view. The click listener reads the same list by position, so rows and list
 * entries stay aligned only because the adapter is built over that list.
 */
package com.evrozo.ftjt.zhongyan.fragment;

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
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zhongyan.adapter.LessonAdapter;
import com.evrozo.ftjt.zhongyan.model.LessonInfo;
import com.evrozo.ftjt.zhongyan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhongyan.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 班级课程列表
 */
public class ClassesListFragment extends Fragment {
    /**
     * Backing data for the adapter and for the click handler. It is cleared and refilled in place
     * on each successful response and never replaced, so both always see the same object.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();

    private Context context;
    private ChildListView classes_fragment_list_lv;

    private LessonAdapter adapter;

    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // context is set before getClassesList runs, because the request builder uses it for the
        // connectivity check and the error callback uses it for the toast.
        context = getActivity();

        //获取数据
        Bundle bundle = getArguments();
        // Without arguments no request is sent and the list stays empty, so there is nothing to
        // click.
        if (null != bundle) {
            //接受数据
            String classes_id = bundle.getString("classes_id");
            // 获取班级课程列表
            getClassesList(classes_id);
        }

        // 听课 item的点击事件
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===classes_lesson",list.get(position).getName());

                // 跳转
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The lesson id is passed under the key "Id". position indexes list directly,
                // which matches the rows because the adapter wraps this same list.
                intent.putExtra("Id",list.get(position).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * 获取班级课程列表
     *
     * @param classes_id 班级id
     */
    private void getClassesList(String classes_id) {
        // Sends classes_id as a POST parameter. A failed request leaves the list blank and shows a
        // toast.
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id", classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only a code of "1" fills the list. Any other code leaves the previous
                        // contents and adapter untouched, with no message shown.
                        if (info.getCode().equals("1")) {
                            // Items are replaced, and each success builds a fresh adapter over the
                            // same list.
                            list.clear();
                            list.addAll(info.getData());
                            adapter = new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        })
                .post();
    }


}
