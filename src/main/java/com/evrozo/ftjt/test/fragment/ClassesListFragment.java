/*
 * Shows the lessons of one class in a list and opens a lesson's detail screen on tap. onCreateView
 * inflates the layout and reads the "classes_id" argument. Only when arguments exist does it post
 * that id to lesson/getLessonClasses. The success callback fills the shared list and attaches a
 * fresh LessonAdapter. The click listener reads the same list at tap time, so a tapped position
 * maps to the item loaded last.
 */
package com.evrozo.ftjt.test.fragment;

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
import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.test.adapter.LessonAdapter;
import com.evrozo.ftjt.test.model.LessonInfo;
import com.evrozo.ftjt.test.model.LessonTwoInfo;
import com.evrozo.ftjt.test.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {
    private View view;

    private ChildListView classes_fragment_list_lv;
    private LessonAdapter adapter;
    /**
     * Set from getActivity() when the view is created; the network callbacks and the click
     * listener use it later.
     */
    private Context context;

    /**
     * Backing data for the list view; refilled by each successful response and read by position in
     * the click handler.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);

        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null){
            // Without arguments no request is made and the list stays empty; a missing
            // "classes_id" key passes null as the id.
            getClassesList(bundle.getString("classes_id"));
        }
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===classes_lesson", list.get(position).getName());
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The detail screen receives the clicked item's id under the key "Id"; for
                // position 2 this is the id of the third loaded lesson.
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

    private void getClassesList(String id){
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id", id)
                .success(new Success() {
                    @Override
                    public void Success(String data) {
                        Gson gson = new Gson();
                        LessonInfo lessonInfo = gson.fromJson(data, LessonInfo.class);
                        // Only a response code of "1" updates the list; any other code is ignored
                        // without telling the user.
                        if (lessonInfo.getCode().equals("1")){
                            // Items replace whatever the list already holds.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            // A new adapter is built and set on every successful load rather than
                            // refreshing an existing one.
                            adapter = new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        // Network failures only show a short toast; the list keeps whatever it
                        // held before.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

}
