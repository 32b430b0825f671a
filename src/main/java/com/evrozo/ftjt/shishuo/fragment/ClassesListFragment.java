/*
 * Shows the lessons of one class in a list and opens a lesson's details when a row is tapped.
 * onCreateView inflates the layout, takes "classes_id" from the fragment arguments and, if
 * arguments exist, sends it to getClassesList. The success callback parses the reply into
 * LessonInfo and, on code "1", refills the shared list and attaches a new LessonAdapter. The click
 * listener reads that same list by row position, so rows and list entries stay aligned. Without
 * arguments no request is sent and the list stays empty.
 */
package com.evrozo.ftjt.shishuo.fragment;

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
import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.shishuo.adapter.LessonAdapter;
import com.evrozo.ftjt.shishuo.model.LessonInfo;
import com.evrozo.ftjt.shishuo.model.LessonTwoInfo;
import com.evrozo.ftjt.shishuo.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

//班级列表
public class ClassesListFragment extends Fragment {
    private View view;
    private ChildListView classes_fragment_list_lv;
    /**
     * Shared by the response callback and the click listener; row positions index straight into
     * it, so it must hold exactly what the adapter shows.
     */
    private List<LessonTwoInfo> list=new ArrayList<>();
    private LessonAdapter adapter;
    private Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_classes_list,container,false);
        classes_fragment_list_lv = view.findViewById(R.id.classes_fragment_list_lv);
        // Kept in a field because the request, the adapter, the toast and the click listener all
        // use it later from callbacks.
        context = getActivity();
        //请求网络数据
        Bundle bundle = getArguments();
        // Only a present arguments bundle triggers the request; with none, the fragment shows an
        // empty list.
        if (bundle != null) {
            getClassesList(bundle.getString("classes_id"));
        }
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The position is valid here only because the adapter was built over this same
               // list.
               Log.e("===classes_lesson",list.get(position).getName());
                Intent intent=new Intent();
                intent.setClass(context,LessonDetailsTwoActivity.class);
                // The lesson's id is passed under the key "Id" for the details screen to read.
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
     * Posts classes_id. On code "1" the returned lessons replace the list and a new adapter is
     * attached.
     * Any other code, and the error callback, leave the list and view as they were.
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
                        if (lessonInfo.getCode().equals("1")){
                            // Replaces the entries already held, so a repeated call does not add
                            // them twice.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            adapter=new LessonAdapter(context,list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // Only a toast is shown; the list and any adapter already set are left
                        // untouched.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
