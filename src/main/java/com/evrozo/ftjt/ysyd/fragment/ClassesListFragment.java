/*
 * Shows the lessons of one class in a list and opens a lesson detail screen when a row is tapped.
 * onCreateView inflates the layout and stores the context. It starts the request only when
 * fragment arguments exist, passing their "classes_id" to the lesson/getLessonClasses endpoint.
 * The success callback refills the shared list and sets a new LessonAdapter over it. The click
 * listener reads that same list by position, so a tapped row maps to the list entry at the same
 * index.
 */
package com.evrozo.ftjt.ysyd.fragment;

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
import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.ysyd.adapter.LessonAdapter;
import com.evrozo.ftjt.ysyd.model.LessonInfo;
import com.evrozo.ftjt.ysyd.model.LessonTwoInfo;
import com.evrozo.ftjt.ysyd.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级
 */

public class ClassesListFragment extends Fragment {
    private View view;
    private LessonAdapter adapter;
    private Context context;
    /**
     * Backing list shared by the adapter and the click listener; each successful response replaces
     * its contents in place rather than reassigning the field.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private ChildListView classes_fragment_list_lv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);

        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // The context must be set before getClassesList runs, because both the request and the
        // error toast use it.
        context = getActivity();

        Bundle bundle = getArguments();
        // Without arguments no request is made, and the list view never gets an adapter.
        if (bundle != null){
            String classes_id = bundle.getString("classes_id");
            getClassesList(classes_id);
        }

        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===classes_lesson",list.get(i).getName());
                Intent intent=new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The lesson's id is handed to the detail screen under the key "Id".
                intent.putExtra("Id",list.get(i).getId());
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
     * */
    private void getClassesList(String classes_id){

        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id",classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" fills the list; any other code leaves the previous rows in
                        // place and shows nothing to the user.
                        if (info.getCode().equals("1")){
                            list.clear();
                            list.addAll(info.getData());
                            // The adapter is created only here, so until the first successful
                            // response the list view has no adapter at all.
                            adapter = new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                // A failed request only shows a short toast; the list keeps whatever it held
                // before.
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }
}
