/*
 * Shows the lessons of one class in a ChildListView. onCreateView reads "classes_id" from the
 * fragment arguments and posts it to "lesson/getLessonClasses". When the response code is "1", the
 * shared list is refilled and a LessonAdapter is attached over it. Tapping a row opens
 * LessonDetailsTwoActivity with that row's lesson id, read from the same list the adapter
 * displays. Without arguments no request is sent and the list stays empty.
 */
package com.evrozo.ftjt.huashang.fragment;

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
import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.huashang.adapter.LessonAdapter;
import com.evrozo.ftjt.huashang.model.LessonInfo;
import com.evrozo.ftjt.huashang.model.LessonTwoInfo;
import com.evrozo.ftjt.huashang.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {
    private View view;
    private ChildListView classes_fragment_list_lv;
    private LessonAdapter adapter;
    private List<LessonTwoInfo> list = new ArrayList<>();//存放从服务器获取的所有课程信息
    private Context context;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_classes_list, container,false);
        classes_fragment_list_lv = (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        // The context is kept in a field because the click listener and the request callbacks use
        // it after this method has returned.
        context = getActivity();
        Bundle bundle = getArguments();
        // getClassesList runs only when arguments were supplied; a missing "classes_id" key still
        // sends the request, with whatever getString returns.
        if(bundle!=null) {
            getClassesList(bundle.getString("classes_id"));
        }
        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===classes_lesson",list.get(position).getName());

                Intent intent = new Intent();
                intent.setClass(context,LessonDetailsTwoActivity.class);
                // The position indexes list directly, which holds because the adapter is built
                // over this same list object.
                intent.putExtra("Id",list.get(position).getId());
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
     * classes_id is sent as a POST parameter, and the result arrives asynchronously in one of the
     * two callbacks below.
     */
    private void getClassesList(String classes_id){
        HttpBuilder httpBuilder = new HttpBuilder("lesson/getLessonClasses");
        httpBuilder.isConnected(context).params("classes_id",classes_id).success(new Success() {
            @Override
            public void Success(String model) {

        Gson gson = new Gson();
        LessonInfo lessonInfo = gson.fromJson(model, LessonInfo.class);
        // Any code other than "1" is ignored without a message, so the list and the adapter keep
        // their earlier state.
        if(lessonInfo.getCode().equals("1")){
            list.clear();
            list.addAll(lessonInfo.getData());
            // A new adapter is built on each success instead of notifying an old one, because no
            // adapter exists until the first response.
            adapter = new LessonAdapter(context,list);
            classes_fragment_list_lv.setAdapter(adapter);


        }
    }
        }).error(new com.sunshine.retrofit.interfaces.Error() {
        @Override
        public void Error(Object... error) {
            // On failure only a short toast is shown; list contents are left unchanged.
            Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
        }
    }).post();
}
}
