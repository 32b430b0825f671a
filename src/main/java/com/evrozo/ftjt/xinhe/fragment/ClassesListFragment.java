/*
 * Shows the lessons of one class in a list and opens a lesson's details when a row is tapped.
 * onCreateView inflates the layout, reads "classes_id" from the fragment arguments and, when
 * arguments exist, posts it to the lesson endpoint through HttpBuilder. The success callback
 * parses the JSON with Gson and, on code "1", refills the shared list and sets a new LessonAdapter
 * built over it. The click handler reads that same list by position, so rows and list entries stay
 * aligned. A failed request only shows a toast.
 */
package com.evrozo.ftjt.xinhe.fragment;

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
import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.xinhe.adapter.LessonAdapter;
import com.evrozo.ftjt.xinhe.model.LessonInfo;
import com.evrozo.ftjt.xinhe.model.LessonTwoInfo;
import com.evrozo.ftjt.xinhe.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {
    private View view;
    private ChildListView classes_fragment_list_lv;
    private Context context;
    /**
     * Single store shared by the adapter and the click handler; rows appear only after a
     * successful response sets an adapter over it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private LessonAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // Kept so the later network callbacks and the click handler have a context for toasts and
        // intents.
        context = this.getActivity();
        Bundle bundle = getArguments();//得到从Activity传来的数据
        // Without arguments no request is sent, no adapter is set and the list stays empty.
        if (bundle != null) {
            getClassesList(bundle.getString("classes_id"));
        }
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===classes_lesson", list.get(position).getName());
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The position indexes the list directly, which holds because the adapter was
                // built over this same list instance.
                intent.putExtra("Id", list.get(position).getId());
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
     * 初始化课程列表
     */
    private void getClassesList(String classesId) {
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id", classesId)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // The code is compared as a string; any value other than "1" is ignored,
                        // leaving the list and adapter as they were.
                        if (lessonInfo.getCode().equals("1")) {
                            // The list is cleared first, so a second successful response replaces
                            // the rows already loaded.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            // A fresh adapter is created on each success instead of notifying the
                            // old one.
                            adapter = new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();

    }


}
