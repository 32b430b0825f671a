/*
 * Loads the lessons of one class and lists them, opening a lesson's details when a row is tapped.
 * onCreateView inflates the layout and reads "classes_id" from the fragment arguments. Only when
 * arguments exist does it post that id to "lesson/getLessonClasses". The success callback fills
 * the shared list and binds a new LessonAdapter to it. The click listener indexes the same list by
 * row position, so rows and lessons stay aligned.
 */
package com.evrozo.ftjt.qhwh.fragment;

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
import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.qhwh.adapter.LessonAdapter;
import com.evrozo.ftjt.qhwh.model.LessonInfo;
import com.evrozo.ftjt.qhwh.model.LessonTwoInfo;
import com.evrozo.ftjt.qhwh.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级明细Fragment
 */
public class ClassesListFragment extends Fragment {

    private View view;
    private ChildListView classes_fragment_list_lv;
    /**
     * Filled in place by the request callback and read by the click listener; the adapter is built
     * over this same instance, so a row position is also an index into it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private LessonAdapter adapter;
    /**
     * Set from getActivity() in onCreateView and used later by the request, toast and intent, so
     * it is null until onCreateView has run.
     */
    private Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        context = getActivity();
        Bundle bundle = getArguments();
        // getArguments() returns null when the fragment was created without a Bundle; then no
        // request is sent and the list view never gets an adapter.
        if (bundle != null) {
            // Bundle.getString returns null when the key is missing, and that null is passed on to
            // the request unchanged.
            String classes_id = bundle.getString("classes_id");
            getClassesList(classes_id);
        }
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===classes_lesson", list.get(position).getName());
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The detail screen receives the lesson id under the key "Id".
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
     * Posts the "classes_id" argument. Only on code "1" do the returned lessons replace the list
     * and a new adapter get attached. The error path leaves the list unchanged.
     */
    private void getClassesList(String classes_id) {
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id", classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
                        // Any other code is dropped silently, with no toast and no change to the
                        // list.
                        if (lessonInfo.getCode().equals("1")) {
                            // Replaces rather than appends, so each successful call shows only
                            // its own lessons.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            // A fresh adapter is attached on each success instead of notifying an
                            // existing one, because no adapter is set before the first response.
                            adapter = new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... objects) {
                        // This toast is the only feedback the user gets when a request fails.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

}
