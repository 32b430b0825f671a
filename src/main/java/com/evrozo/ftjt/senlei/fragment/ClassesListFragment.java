/*
 * Shows the lessons that belong to the class whose id arrives in the fragment arguments, and opens
 * LessonDetailsTwoActivity for a tapped row. onCreateView inflates the layout, starts a POST
 * request only when arguments exist, then registers the click handler. The success callback
 * refills the shared list and attaches a fresh LessonAdapter built on it. Because the click
 * handler indexes that same list, a row position always refers to the most recent successful
 * response.
 */
package com.evrozo.ftjt.senlei.fragment;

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
import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.senlei.adapter.LessonAdapter;
import com.evrozo.ftjt.senlei.model.LessonInfo;
import com.evrozo.ftjt.senlei.model.LessonTwoInfo;
import com.evrozo.ftjt.senlei.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {
    private View view;
    private ChildListView classes_fragment_list_lv;
    private Context context;
    private List<LessonTwoInfo> list = new ArrayList<>();
    LessonAdapter adapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container,false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        context = getActivity();
        Bundle bundle = getArguments();
        // With no arguments no request is sent, so the list view never gets an adapter and shows
        // no rows.
        if(bundle != null) {
            getClassesList(bundle.getString("classes_id"));
        }
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i comes from an adapter built over this same list, so it indexes the
                // matching lesson.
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

    /**
     * Success requires the string code "1". Any other code leaves the list and the adapter as they
     * were and shows no message.
     */
    private void getClassesList(String classes_id){
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id",classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model,LessonInfo.class);
                        if (info.getCode().equals("1")) {
                            list.clear();
                            list.addAll(info.getData());
                            // A new adapter is built on every success instead of notifying an old
                            // one, because none is set before the first response arrives.
                            adapter = new LessonAdapter(context,list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }

                    }
                })
                .error(new Error() {
                    @Override
                    public void Error(Object... values) {
                        // A failed request only shows a toast, and rows loaded earlier stay on
                        // screen.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
