/*
 * Shows the lessons of one class in a list and opens a lesson's details when a row is tapped.
 * onCreateView inflates the layout and reads the class id from the fragment arguments. Only when
 * arguments exist does it ask the server for that class's lessons. The success callback fills the
 * shared list and attaches a fresh adapter over it. The click listener reads the same list by
 * position, so rows and entries line up as long as the adapter shows this list.
 */
package com.evrozo.ftjt.hhhy.fragment;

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
import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.hhhy.adapter.LessonAdapter;
import com.evrozo.ftjt.hhhy.model.LessonInfo;
import com.evrozo.ftjt.hhhy.model.LessonTwoInfo;
import com.evrozo.ftjt.hhhy.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {

    private View view;
    private ChildListView classes_fragment_list_lv;
    private LessonAdapter adapter;
    /**
     * Backs both the adapter and the click handler, and positions in the list view index straight
     * into it.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // Kept as a field because the request callbacks and the click listener use it after this
        // method has returned.
        context = getActivity();
        //获取bundle信息
        Bundle bundle = getArguments();
        // Without arguments no request is made, and the list view never gets an adapter, so it
        // shows no rows.
        if (bundle != null) {
            //获取课程列表
            getClassesList(bundle.getString("classes_id"));
        }

        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i comes from the list view and indexes list directly, which holds only
                // while the adapter shows list as it is.
                Log.e("===classes_lesson", list.get(i).getName());
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The tapped lesson's id is passed under the "Id" extra for the details screen.
                intent.putExtra("Id", list.get(i).getId());
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    //    获取课程列表
    private void getClassesList(String classes_id) {
        // Posts classes_id to lesson/getLessonClasses and parses the reply with Gson into
        // LessonInfo.
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id", classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only the string code "1" fills the list; any other code leaves the list
                        // and adapter as they were, without any message.
                        if (info.getCode().equals("1")) {
                            // Items are replaced, so a second successful load does not add to
                            // the earlier rows.
                            list.clear();
                            list.addAll(info.getData());
                            // A new adapter is set on each successful load instead of notifying
                            // the old one.
                            adapter = new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // A failed request only shows a toast, and the list keeps whatever it
                        // held.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).post();

    }

}
