/*
 * Shows the lessons of one class. onCreateView inflates the layout, reads a "classes_id" argument
 * and, when arguments exist, posts it to lesson/getLessonClasses. When the response has code "1",
 * its data replace the contents of list and a new LessonAdapter is bound to the list view. Tapping
 * a row opens LessonDetailsTwoActivity with that row's id under "Id". The request callback and the
 * click listener share list, so a row position indexes straight into it.
 */
package com.evrozo.ftjt.qcjy.fragment;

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
import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.qcjy.adapter.LessonAdapter;
import com.evrozo.ftjt.qcjy.model.LessonInfo;
import com.evrozo.ftjt.qcjy.model.LessonTwoInfo;
import com.evrozo.ftjt.qcjy.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {
    private View view;
    private Context context;
    private ChildListView classes_fragment_list_lv;
    /**
     * Backs both the adapter and the click handler. It stays empty until a successful response
     * arrives, so rows exist only for entries held here.
     */
    private List<LessonTwoInfo> list=new ArrayList<>();
    private LessonAdapter adapter;

    public ClassesListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_classes_list,container,false);
        classes_fragment_list_lv= (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // context is set before the request starts, because both callbacks use it, for the adapter
        // and for the toast.
        context=getActivity();
        Bundle bundle = getArguments();
        // Without arguments no request is made and the list stays empty.
        if (bundle!=null) {
            String classes_id = bundle.getString("classes_id");
            getClassesList(classes_id);
        }
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i can index list directly because the adapter is built over this same
                // list.
                Log.e("===classes_lesson",list.get(i).getName());
                Intent intent=new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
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

    private void getClassesList(String classes_id){
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id",classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson=new Gson();
                        LessonInfo lessonInfo=gson.fromJson(model,LessonInfo.class);
                        if (lessonInfo.getCode().equals("1")){
                            // Replaces the earlier results, so a second call does not add to them.
                            list.clear();
                            list.addAll(lessonInfo.getData());

                            // A new adapter is created on each success instead of notifying an old
                            // one, so the view always reflects the current list.
                            adapter=new LessonAdapter(context,list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... error) {
                        // Any request error only shows a short toast. The list keeps whatever it
                        // already held.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }

}
