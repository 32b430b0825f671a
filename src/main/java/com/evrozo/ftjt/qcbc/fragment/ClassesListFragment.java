/*
 * Shows the lessons of one class in a ChildListView and opens a lesson's detail screen on tap.
 * onCreateView inflates the layout, reads the class id from the arguments and posts it to
 * lesson/getLessonClasses. On code "1", the success callback refills the list field and attaches a
 * new LessonAdapter. The click listener reads that same list by position, so rows and list entries
 * line up only because the adapter wraps this list.
 */
package com.evrozo.ftjt.qcbc.fragment;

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
import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.qcbc.adapter.LessonAdapter;
import com.evrozo.ftjt.qcbc.model.LessonInfo;
import com.evrozo.ftjt.qcbc.model.LessonTwoInfo;
import com.evrozo.ftjt.qcbc.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment  extends Fragment {
    private View view;
    private ChildListView classes_fragment_list_lv;
    private LessonAdapter adapter;
    /**
     * Owned by this fragment and handed to each new adapter. The click listener indexes into it,
     * so it is changed in place rather than replaced.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private Context context;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list,container,false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // Set before getClassesList runs, because the request and both callbacks use context.
        context = getActivity();
        Bundle bundle = getArguments();
        // Without arguments no request is made, no adapter is set and the list shows no rows.
        if (bundle != null) {
            getClassesList(bundle.getString("classes_id"));
        }
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is valid because the adapter is built over this same list. The
                // clicked lesson's id goes to the detail screen as the Id extra.
                Log.e("===classes_lesson",list.get(i).getName());
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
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
    private void getClassesList(String classes_id){
        // Sent as a POST with classes_id as its parameter; isConnected is given the context before
        // the callbacks are set.
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id", classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonClasses = gson.fromJson(model, LessonInfo.class);
                        // Only code "1" fills the list. Any other code, and the error callback,
                        // leave it as it was.
                        if (lessonClasses.getCode().equals("1")) {
                            // Items replace the contents of the field list, and each successful
                            // response builds a new adapter around that same list.
                            list.clear();
                            list.addAll(lessonClasses.getData());
                            adapter = new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... args) {
                        // Shows only a short toast; the list and adapter keep whatever an earlier
                        // success left.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
