/*
 * Shows the lessons of one class in a ChildListView and opens a lesson's details when a row is
 * tapped. onCreateView reads "classes_id" from the fragment arguments and passes it to
 * getClassesList, which posts it to lesson/getLessonClasses. A reply with code "1" refills the
 * shared list field and attaches a new LessonAdapter over it. The click listener then reads rows
 * from that same list field, so a row position is also an index into the list.
 */
package com.evrozo.ftjt.zswd.fragment;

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
import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zswd.adapter.LessonAdapter;
import com.evrozo.ftjt.zswd.model.LessonInfo;
import com.evrozo.ftjt.zswd.model.LessonTwoInfo;
import com.evrozo.ftjt.zswd.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class ClassesListFragment extends Fragment {


    private ChildListView classes_fragment_list_lv;
    private LessonAdapter adapter;
    private List<LessonTwoInfo> list=new ArrayList<>();
    private Context context;
    private View view;

    public ClassesListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_classes_list, container, false);
        classes_fragment_list_lv= (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // Set before getClassesList runs below, because the request and both of its callbacks read
        // this field.
        context=getActivity();
        Bundle bundle=getArguments();
        // With no arguments no request is made and no adapter is ever attached, so the list shows
        // no rows and none can be clicked.
        if(bundle!=null){
            getClassesList(bundle.getString("classes_id"));
        }
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.e("===classes_lesson",list.get(position).getName());
                Intent intent= new Intent();
                intent.setClass(context,LessonDetailsTwoActivity.class);
                // The row's id travels under the "Id" extra; position is valid here only because
                // the adapter was built over this same list.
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
     * Posts classes_id and, on code "1", replaces list with the returned lessons and attaches a new
     * adapter over it. A failed request leaves the view as it was and shows a toast.
     */
    private void getClassesList(String classes_id){

        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id",classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        LessonInfo lessonInfo=gson.fromJson(model,LessonInfo.class);
                        // The code is compared as the string "1". Any other code leaves the list
                        // and the current adapter unchanged and shows no message.
                        if(lessonInfo.getCode().equals("1")){
                            // Rows replace whatever list already holds.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            // A fresh adapter is attached on each successful reply instead of
                            // notifying an existing one, since none exists before the first reply.
                            adapter=new LessonAdapter(context,list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }

                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... o) {
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }

}
