/*
 * Shows the lessons of one class in a list and opens a lesson's details when a row is tapped.
 * onCreateView inflates the layout, takes classes_id from the fragment arguments and starts a POST
 * through getClassesList. The success callback fills list and attaches a new LessonAdapter over
 * it. The click listener reads from that same list, so row position i and list index i stay in
 * step.
 */
package com.evrozo.ftjt.chengda.fragment;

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
import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.chengda.adapter.LessonAdapter;
import com.evrozo.ftjt.chengda.model.LessonInfo;
import com.evrozo.ftjt.chengda.model.LessonTwoInfo;
import com.evrozo.ftjt.chengda.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {

    private View view;
    private Context context;
    private ChildListView classes_fragment_list_lv;
    private List<LessonTwoInfo> list = new ArrayList<>();
    private LessonAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);

        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // context must be set before getClassesList runs, because the request builder, the adapter
        // and the error toast all use it.
        context = getActivity();

        Bundle bundle = getArguments();
        // Without arguments no request is made, the list view never gets an adapter, and there are
        // no rows to tap.
        if (bundle != null) {
            getClassesList(bundle.getString("classes_id"));
        }

        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Log.e("===classes_lesson", list.get(i).getName());

                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // Only the lesson id is passed on, carried as the "Id" extra.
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

    /**
     * Posts classes_id to lesson/getLessonClasses. Results replace what is already in list.
     */
    private void getClassesList(String classes_id) {
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id",classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        final Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);

                        // A code other than "1" leaves list and the list view as they were and
                        // shows no message.
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            // A new adapter is built on each success rather than notifying an
                            // existing one, because the adapter field is only ever assigned here.
                            adapter=new LessonAdapter(context,list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    // Failures show a message.
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })


                .post();
    }
}
