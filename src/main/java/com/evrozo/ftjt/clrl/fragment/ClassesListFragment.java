/*
 * Shows the lessons of one class in a ChildListView and opens a lesson's detail screen when a row
 * is tapped. onCreateView inflates the layout and reads "classes_id" from the fragment arguments.
 * When arguments exist, it posts that id to "lesson/getLessonClasses", and the success callback
 * fills the shared list that the click listener later reads by position. Without arguments no
 * request is made, so the list stays empty and has no adapter.
 */
package com.evrozo.ftjt.clrl.fragment;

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
import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.clrl.adapter.LessonAdapter;
import com.evrozo.ftjt.clrl.model.LessonInfo;
import com.evrozo.ftjt.clrl.model.LessonTwoInfo;
import com.evrozo.ftjt.clrl.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {

     private ChildListView classes_fragment_list_lv;

     private View view;

    /**
     * Row data shared by the adapter and the click listener. Listener positions index straight
     * into it, so it must hold exactly what the adapter shows.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();



    private LessonAdapter adapter;


    private Context context;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_classes_list, container, false);
        classes_fragment_list_lv  = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);

        // Captured once here and reused by the request, the error toast and the detail intent.
        context = getActivity();

        Bundle bundle = getArguments();
        if (bundle != null){

            // The value may be null if the caller put no "classes_id" in the bundle; it is passed
            // on to the request as is.
            String classes_id = bundle.getString("classes_id");
            getClassesList(classes_id);

        }


        //课程列表监听
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===classes_lesson",list.get(position).getName());
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // Only the tapped lesson's id travels to LessonDetailsTwoActivity, under the extra
                // key "Id".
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

    //获取课程
    private void getClassesList(String classes_id) {

        // Rows are filled only when the response code is "1". Each success replaces the contents of
        // list and sets a new adapter, and a failed request shows a toast.
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id",classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);

                        // The code is compared as a string. Any value other than "1" leaves both
                        // the list and the current adapter untouched, with no message shown.
                        if (lessonInfo.getCode().equals("1")){
                            list.clear();
                            list.addAll(lessonInfo.getData());

                            // The new adapter wraps the same list object that the click listener
                            // reads, so rows and click positions stay aligned.
                            adapter = new LessonAdapter(context,list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).post();
    }


}
