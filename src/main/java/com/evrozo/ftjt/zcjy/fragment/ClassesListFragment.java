/*
 * Shows the lessons of one class in a list and opens a lesson's detail screen when a row is
 * tapped. onCreateView inflates the layout and reads the "classes_id" fragment argument. When
 * arguments exist, it sends a POST request for that id, and the success callback fills the shared
 * list and attaches a new LessonAdapter. The click listener reads the same list by position, so
 * taps line up with rows only because the adapter is built from that list.
 */
package com.evrozo.ftjt.zcjy.fragment;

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
import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zcjy.adapter.LessonAdapter;
import com.evrozo.ftjt.zcjy.model.LessonInfo;
import com.evrozo.ftjt.zcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.zcjy.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {

    private View view;
    private ChildListView classes_fragment_list_lv;
    private List<LessonTwoInfo> list = new ArrayList<LessonTwoInfo>();
    private Context context;
    private LessonAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        context = getActivity();
        // Without arguments no request is sent, so the list stays empty and no adapter is ever set
        // on the ListView.
        Bundle bundle = getArguments();
        if (bundle != null) {
            getClassesList(bundle.getString("classes_id"));
        }

        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes list directly, which matches the visible rows because the
                // adapter created in getClassesList is given this same list object.
                Log.e("===classes_lesson", list.get(position).getName());
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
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
     * Posts classes_id to the server. Only when the parsed code equals the string "1" does it
     * replace the contents of list and create a fresh adapter. Any other code leaves the view as
     * it was, and a failed request only shows a short toast.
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
                        if (lessonInfo.getCode().equals("1")) {
                            // Clearing before addAll keeps a repeated response from duplicating
                            // rows.
                            list.clear();
                            list.addAll(lessonInfo.getData());
                            adapter = new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }

                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
