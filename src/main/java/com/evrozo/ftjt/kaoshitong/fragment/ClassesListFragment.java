/*
 * Shows the lessons of one class, given as the "classes_id" argument, in a list and opens a
 * lesson's details on tap. onCreateView inflates the layout, posts the id to
 * lesson/getLessonClasses and wires the click handler. The success callback fills the shared list
 * and attaches a new adapter, and the click handler reads that same list by position. Without
 * arguments no request is sent and the list stays empty.
 */
package com.evrozo.ftjt.kaoshitong.fragment;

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
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.kaoshitong.adapter.LessonAdapter;
import com.evrozo.ftjt.kaoshitong.model.LessonInfo;
import com.evrozo.ftjt.kaoshitong.model.LessonTwoInfo;
import com.evrozo.ftjt.kaoshitong.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment{

    private View view;
    private Context context;

    private ChildListView classes_fragment_list_lv;

    private LessonAdapter adapter;
    /**
     * Backing data shared by the adapter and the click handler; a tapped position only maps to a
     * lesson after a successful response has filled it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list,container,false);

        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);

        context = getActivity();

        Bundle bundle = getArguments();
        // With no arguments no request is made, so the list view never gets an adapter.
        if (bundle != null){
            getClassesList(bundle.getString("classes_id"));
        }

        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes straight into the list, which matches the adapter
                // because the adapter was built from this same list.
                Log.e("===classes_lesson",list.get(position).getName());
                Intent intent = new Intent();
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

    private void getClassesList(String classes_id){
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id",classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model,LessonInfo.class);
                        // Only a code of "1" replaces the list; any other code leaves it unchanged
                        // and shows no message.
                        if (info.getCode().equals("1")){
                            list.clear();
                            list.addAll(info.getData());
                            // A fresh adapter is built and set on every success rather than
                            // notifying an existing one.
                            adapter = new LessonAdapter(context,list);
                            classes_fragment_list_lv.setAdapter(adapter);

                        }


                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... values) {
                // Transport failures only show a short toast, and the list keeps whatever it held
                // before.
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }
}
