/*
 * Shows the lessons of one class in a list. onCreateView inflates the layout, reads "classes_id"
 * from the fragment arguments and, when arguments exist, posts that id to the
 * lesson/getLessonClasses endpoint. The success callback parses the JSON reply with Gson and, on
 * code "1", refills the list and attaches a new LessonAdapter. Tapping a row opens
 * LessonDetailsTwoActivity with that row's id as the "Id" extra. Without arguments no request is
 * sent and the list stays empty.
 */
package com.evrozo.ftjt.jfjy.fragment;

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
import com.sunshine.retrofit.interfaces.Error;
import com.sunshine.retrofit.interfaces.Success;
import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.jfjy.adapter.LessonAdapter;
import com.evrozo.ftjt.jfjy.model.LessonInfo;
import com.evrozo.ftjt.jfjy.model.LessonTwoInfo;
import com.evrozo.ftjt.jfjy.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {

    private View view;
    /**
     * Backs both the adapter and the click handler, since row positions index straight into it; it
     * is refilled before each new adapter is set.
     */
    private List<LessonTwoInfo> list=new ArrayList<>();
    private Context context;
    private ChildListView classes_fragment_list_lv;
    private LessonAdapter adapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list,container,false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // context is captured before getClassesList runs because both the request builder and the
        // adapter use it.
        context = getActivity();
        Bundle bundle=getArguments();
        if (bundle!=null){
            String classes_id=bundle.getString("classes_id");
            getClassesList(classes_id);
        }
        // Positions map directly onto list, so a click only finds a row once a successful reply
        // has filled it.
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===classes_lesson",list.get(position).getName());
                Intent intent=new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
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

    private void getClassesList(String id) {
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id",id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        // The code field is compared as a string, so only the exact text "1"
                        // counts as success; any other code leaves the current list and adapter
                        // untouched.
                        LessonInfo info=gson.fromJson(model,LessonInfo.class);
                        if (info.getCode().equals("1")){
                            list.clear();
                            list.addAll(info.getData());
                            // A new adapter is created on each success rather than notifying an
                            // old one, because no adapter is attached until the first reply
                            // arrives.
                            adapter=new LessonAdapter(context,list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                }).error(new Error() {
            @Override
            public void Error(Object... values) {
                // Failure only shows a toast, and the list keeps whatever it held before.
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }
}
