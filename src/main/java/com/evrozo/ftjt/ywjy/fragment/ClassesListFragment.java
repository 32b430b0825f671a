/*
 * Shows the lessons of one class in a list and opens a lesson's detail screen when a row is
 * tapped. onCreateView inflates the layout, reads "classes_id" from the fragment arguments and,
 * when arguments exist, sends it to lesson/getLessonClasses. The success callback parses the JSON
 * into LessonInfo and, on code "1", fills the shared list and attaches a new LessonAdapter. The
 * click listener indexes into that same list, so a row position maps to the LessonTwoInfo at that
 * index.
 */
package com.evrozo.ftjt.ywjy.fragment;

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
import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.ywjy.adapter.LessonAdapter;
import com.evrozo.ftjt.ywjy.model.LessonInfo;
import com.evrozo.ftjt.ywjy.model.LessonTwoInfo;
import com.evrozo.ftjt.ywjy.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {
    private View view;
    private ChildListView classes_fragment_list_lv;
    private Context context;
    /**
     * Backing rows for both the adapter and the click handler. The list view gets an adapter only
     * after a successful response, so until then it has no rows to tap.
     */
    private List<LessonTwoInfo> list = new ArrayList<>();
    private LessonAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container, false);
        classes_fragment_list_lv = (ChildListView) view.
                findViewById(R.id.classes_fragment_list_lv);
        // The host activity is kept as the context for the request, the adapter, the toast and the
        // click intent.
        context = getActivity();
        Bundle bundle = getArguments();
        // Without arguments no request is sent and the list stays empty.
        if (bundle != null) {
            getClassesList(bundle.getString("classes_id"));
        }
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("===classes_lesson", list.get(i).getName());
                Intent intent = new Intent();
                intent.setClass(context, LessonDetailsTwoActivity.class);
                // The tapped lesson's id goes to LessonDetailsTwoActivity under the extra key
                // "Id". Position i matches list index i because the adapter was built on this
                // list.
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

    private void getClassesList(String classes_id) {
        // Builds the request from the activity context and classes_id; the success and error
        // callbacks below handle the reply.
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id", classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {
                        Gson gson = new Gson();
                        LessonInfo info = gson.fromJson(model, LessonInfo.class);
                        // The code is compared as a string here. Only "1" updates the list; any
                        // other code leaves it unchanged and tells the user nothing.
                        if (info.getCode().equals("1")) {
                            // Rows replace the earlier ones, so a second successful response does
                            // not add to them.
                            list.clear();
                            list.addAll(info.getData());
                            // A new adapter is created on each success instead of notifying an
                            // existing one.
                            adapter = new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
            @Override
            public void Error(Object... objects) {
                // Any request error shows a short toast, and the list keeps whatever rows it
                // already had.
                Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
            }
        }).post();
    }
}
