/*
 * Shows the lessons of one class in a ChildListView and opens a lesson's details when a row is
 * tapped. onCreateView inflates the layout and, when arguments are present, posts their classes_id
 * to the server. The success callback parses the reply with Gson and, on code "1", fills the
 * shared list and attaches a new LessonAdapter over it. The click listener reads that same list by
 * row position, so rows and list entries share one order.
 */
package com.evrozo.ftjt.hdjy.fragment;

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
import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.hdjy.adapter.LessonAdapter;
import com.evrozo.ftjt.hdjy.model.LessonInfo;
import com.evrozo.ftjt.hdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.hdjy.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表形式显示班级内容
 */
public class ClassesListFragment extends Fragment {

    private View view;
    private ChildListView classes_fragment_list_lv;
    /**
     * Backing list for the adapter; the click listener indexes into it, so it must hold rows in
     * the order they are displayed.
     */
    private List<LessonTwoInfo> list=new ArrayList<>();
    private LessonAdapter adapter;
    private Context context;


    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // Kept for the request, the adapter, the intents and the toast, all of which run after
        // this method returns.
        context = getActivity();
        // Without arguments no request is made and the list stays empty.
        Bundle bundle = getArguments();
        //获取数据
        if (bundle!=null){
            getClassesList(bundle.getString("classes_id"));
        }
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===classes_lesson",list.get(i).getName());
                // Position i indexes the list directly, e.g. tapping the third row sends
                // list.get(2)'s id under the "Id" extra to LessonDetailsTwoActivity.
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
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

    /**
     * Posts classes_id to lesson/getLessonClasses. Failures show a message and leave the list
     * unchanged.
     */
    private void getClassesList(String classes_id) {
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id",classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        // The reply's code is compared as a string; any value other than "1"
                        // leaves the list and adapter as they were, with no message shown.
                        LessonInfo lessonInfo=gson.fromJson(model, LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")){
                            // Earlier entries are cleared before the results are added, and a fresh
                            // adapter replaces any earlier one.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            adapter=new LessonAdapter(context,list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }

                    }
                })
                .error(new  com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        // Only a short toast is shown; the error details are not read.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).post();
    }
}
