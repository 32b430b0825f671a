/*
 * Shows the lessons of one class in a list and opens a lesson's detail screen on tap. onCreateView
 * inflates the layout, reads the "classes_id" argument and posts it to lesson/getLessonClasses.
 * The success callback fills the shared list and binds a LessonAdapter to it. The click listener
 * reads rows from that same list, so a tapped position maps to the row the adapter drew. It
 * extends Fragment directly and does all its work in onCreateView.
 */
package com.evrozo.ftjt.ghjt.fragment;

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
import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.ghjt.adapter.LessonAdapter;
import com.evrozo.ftjt.ghjt.model.LessonInfo;
import com.evrozo.ftjt.ghjt.model.LessonTwoInfo;
import com.evrozo.ftjt.ghjt.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {

    private View view;
    private ChildListView classes_fragment_list_lv;
    private Context context;
    private LessonAdapter adapter;
    /**
     * Holds the rows from the last successful response. It starts empty, and no adapter is set
     * until data arrives, so no row can be tapped before then.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // Assigned before the request below, because the connectivity check and the error toast
        // both use it.
        context = getActivity();

        Bundle bundle = getArguments();
        // Without arguments no request is sent, and the list view never gets an adapter.
        if(bundle != null){
            getClassesList(bundle.getString("classes_id"));
        }

        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===classes_lesson", list.get(position).getName());
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The position indexes list directly because the adapter was built over this same
                // list; the row's id is passed on as the "Id" extra.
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
     * Posts classes_id. Results replace the contents of `list`, and a new adapter
     * is built each time.
     */
    private void getClassesList(String classes_id){
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id", classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // The code is compared as the string "1". Any other value leaves the
                        // current list and adapter untouched and shows no message.
                        if(info.getCode().equals("1")){
                            list.clear();
                            list.addAll(info.getData());
                            adapter = new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                })
                .error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... objects) {
                        // On failure only a toast appears, and any rows already loaded stay on
                        // screen.
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                })
                .post();
    }
}
