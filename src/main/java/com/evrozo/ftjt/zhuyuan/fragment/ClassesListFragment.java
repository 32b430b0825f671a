/*
 * Shows the lessons of one class and opens the details of a tapped lesson. onCreateView inflates
 * the layout and reads "classes_id" from the fragment arguments; when arguments exist, it requests
 * the lessons for that id. The response is parsed with Gson into LessonInfo. On code "1" its data
 * replaces the contents of the shared list and a new LessonAdapter is bound to the list view. A
 * row tap looks up that same list by position and starts LessonDetailsTwoActivity with the
 * lesson's id under the extra "Id".
 */
package com.evrozo.ftjt.zhuyuan.fragment;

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
import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.zhuyuan.adapter.LessonAdapter;
import com.evrozo.ftjt.zhuyuan.model.LessonInfo;
import com.evrozo.ftjt.zhuyuan.model.LessonTwoInfo;
import com.evrozo.ftjt.zhuyuan.util.ChildListView;

import java.util.ArrayList;
import java.util.List;

public class ClassesListFragment extends Fragment {

    private ChildListView classes_fragment_list_lv;
    private Context context;
    private View view;
    /**
     * The click handler indexes this list by row position, so it relies on the adapter being built
     * from this same list instance.
     */
    private List<LessonTwoInfo> list=new ArrayList<>();
    private LessonAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_classes_list,container,false);
        classes_fragment_list_lv= (ChildListView) view.findViewById(R.id.classes_fragment_list_lv);
        context=getActivity();
        Bundle bundle = getArguments();//从activity传过来的Bundle
        // Without arguments no request is made and the list stays empty, so there are no rows to
        // tap.
        if (bundle != null) {
            String classes_id=bundle.getString("classes_id");
            getClassesList(classes_id);
        }

        classes_fragment_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("===classes_lesson",list.get(position).getName());
                Intent intent=new Intent();
                intent.setClass(context,LessonDetailsTwoActivity.class);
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

    // 获取专业课程列表数据
    private void getClassesList(String classes_id) {
        // Sent as a POST. A failed request leaves the list empty and shows a toast.
        new HttpBuilder("lesson/getLessonClasses")
                .isConnected(context)
                .params("classes_id",classes_id)
                .success(new Success() {
                    @Override
                    public void Success(String model) {

                        Gson gson=new Gson();
                        LessonInfo info=gson.fromJson(model,LessonInfo.class);
                        // Any code other than "1" is ignored silently: the previous rows stay and
                        // no message is shown.
                        if(info.getCode().equals("1")){
                            list.clear();
                            list.addAll(info.getData());
                            // A new adapter is created on every successful load instead of
                            // notifying the old one. clear plus addAll keep the same list object
                            // that the click handler reads.
                            adapter=new LessonAdapter(context, list);
                            classes_fragment_list_lv.setAdapter(adapter);
                        }
                    }
                }).error(new com.sunshine.retrofit.interfaces.Error() {
                    @Override
                    public void Error(Object... values) {
                        Toast.makeText(context, "网络访问错误", Toast.LENGTH_SHORT).show();
                    }
                }).post();
    }
}
