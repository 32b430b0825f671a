/*
 * Shows one lesson's price, name, teacher and feature text, plus a list of images, all taken from
 * the fragment's argument Bundle. onCreateView inflates the layout and calls initView to bind the
 * views and create the adapter, and only then copies the arguments in. Without arguments the views
 * keep their layout defaults and the list gets no adapter.
 */
package com.evrozo.ftjt.chengda.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.chengda.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {
    private TextView price,title,text,teacher;
    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();

    View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();
        // Must run before the Bundle is read, because it assigns the views and imgAdapter used
        // below.
        initView();
        if (null!=bundle){
            String mess = bundle.getString("price");
            price.setText("￥" + mess);
            // The empty-string prefix turns a missing name into the text "null", and the teacher
            // line does the same.
            title.setText(""+bundle.getString("name"));
            teacher.setText("主讲教师："+bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            // Replaces the initial empty list with whatever the Bundle holds under "Img", which is
            // null when that key is absent.
            catalog = bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            recyclerView.setAdapter(imgAdapter);

        }
        return mView;
    }


    private void initView(){
        price = (TextView)mView.findViewById(R.id.details_price);
        title = (TextView)mView.findViewById(R.id.fragment_one_title);
        text = (TextView)mView.findViewById(R.id.fragment_one_context);
        teacher = (TextView)mView.findViewById(R.id.fragment_one_teacher);
        recyclerView = (RecyclerView) mView.findViewById(R.id.fragment_one_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter = new RecyclerImgAdapter(getContext());
    }

}
