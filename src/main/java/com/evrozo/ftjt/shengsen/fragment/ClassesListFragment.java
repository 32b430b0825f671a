/*
 * Shows the lessons of one class in a list and opens a lesson's detail screen when a row is
 * tapped. onCreateView inflates the layout, reads the "classes_id" argument and, if arguments
 * exist, posts it to lesson/getLessonClasses. The JSON reply is parsed with Gson into LessonInfo,
 * and its items fill the list field. Taps read from that same list, so a row position is also its
 * list index.
 */
package com.evrozo.ftjt.shengsen.fragment;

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
import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.shengsen.adapter.LessonAdapter;
import com.evrozo.ftjt.shengsen.model.LessonInfo;
import com.evrozo.ftjt.shengsen.model.LessonTwoInfo;
import com.evrozo.ftjt.shengsen.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the support Fragment directly, not BaseFragment like the other fragments here, so it
 * builds its own view in onCreateView and keeps its own context field.
 */
public class ClassesListFragment extends Fragment {
    /**
     * Backs both the adapter and the click handler; it starts empty and is refilled only by a
     * successful response.
     */
    private List<LessonTwoInfo> list=new ArrayList<>();
    private View view;
    private ChildListView classes_fragment_list_lv;
    private Context context;
    private LessonAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_classes_list,container,false);
        classes_fragment_list_lv=(ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        context=getActivity();

        // Without arguments no request is made, so the list stays empty and no adapter is ever
        // set.
        Bundle bundle=getArguments();
        if(bundle!=null){
            String classes_id=bundle.getString("classes_id");
            getClassesList(classes_id);
        }
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===classes_lesson",list.get(i).getName());
                Intent intent=new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The tapped item's id is passed under the "Id" extra, the same key
                // LessonNewFragment uses to start LessonDetailsTwoActivity.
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
     * Posts classes_id to lesson/getLessonClasses; results arrive through the Success or Error
     * callback, not a return value.
     */
    private void getClassesList(String classes_id) {
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id",classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        LessonInfo info=gson.fromJson(model,LessonInfo.class);
                        if(info.getCode().equals("1")){
                            // Items are replaced, and a new adapter is set on each successful
                            // response. Any code other than "1" leaves the list unchanged.
                            list.clear();
                            list.addAll(info.getData());
                            adapter=new LessonAdapter(context,list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... val) {
                        // A failed request only shows a short toast with a fixed message; the list
                        // and adapter keep whatever they already held.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

}
