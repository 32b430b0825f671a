/*
 * Shows the lessons of one class in a ChildListView and opens a lesson's detail screen when a row
 * is tapped. onCreateView inflates the layout, saves the host activity as the context, and reads
 * "classes_id" from the fragment arguments. That id is posted to lesson/getLessonClasses. On
 * success the shared list is refilled and bound to the view, and the click listener reads from
 * that same list. Without arguments no request is sent and the list stays empty.
 */
package com.evrozo.ftjt.cdjy.fragment;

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
import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.cdjy.adapter.LessonAdapter;
import com.evrozo.ftjt.cdjy.model.LessonInfo;
import com.evrozo.ftjt.cdjy.model.LessonTwoInfo;
import com.evrozo.ftjt.cdjy.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {


    private View view;
    private ChildListView classes_fragment_list_lv;
    private     List<LessonTwoInfo> list = new ArrayList<>();
    private LessonAdapter adapter;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);

        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // Saved here because the request callbacks and the click listener run later and need a
        // Context for the toast, the adapter and the Intent.
        context=getActivity();

        Bundle bundle = getArguments();
        if (bundle != null) {

            // A missing "classes_id" key passes null as the parameter; no request is skipped for
            // that case.
            getClassesList(bundle.getString("classes_id"));

        }

        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index straight into list, which is the collection the adapter
                // displays, so a row maps to the entry at the same index.
                Log.e("===classes_lesson",list.get(position).getName());

                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The detail activity receives only the lesson id, under the key "Id".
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

    private void getClassesList(String classes_id) {

        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id",classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // Only a code of "1" updates the list; any other code leaves the view as
                        // it was, with no message.
                        if (info.getCode().equals("1")) {
                            // Entries replace the previous ones, and a new adapter is built
                            // around the same list on each success.
                            list.clear();
                            list.addAll(info.getData());
                            adapter = new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }

                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        // On transport failure the current list is kept and only a short toast is
                        // shown.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }


}
