/*
 * Shows the overview page of one lesson. The view lookups run first, then the price, name, teacher
 * and feature text and an image list are copied from the fragment arguments into those views. The
 * images are bound through a RecyclerImgAdapter in a vertical list.
 */
package com.evrozo.ftjt.qcjy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.qcjy.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {
    View mView;
    private TextView price;
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;
    private TextView title;
    private TextView text;
    private TextView teacher;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();
        // The views are assigned in initView, so it must run before the bundle values are written
        // into them.
        initView();
        if (bundle != null) {
            String mess = bundle.getString("price");
            // A missing key gives null, so string concatenation shows "￥null" here and similarly
            // for the teacher line.
            price.setText("￥"+mess);
            title.setText("" + bundle.getString("name"));
            teacher.setText("主讲教师："+bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            // Replaces the empty default list with the parcelled "Img" list; without a bundle the
            // recycler keeps its layout manager but gets no adapter.
            catalog = bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            recyclerView.setAdapter(imgAdapter);
        }

        return mView;
    }

    private void initView() {
        price = mView.findViewById(R.id.details_price);
        title = mView.findViewById(R.id.fragment_one_title);
        text = mView.findViewById(R.id.fragment_one_context);
        teacher = mView.findViewById(R.id.fragment_one_teacher);
        recyclerView = mView.findViewById(R.id.fragment_one_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter = new RecyclerImgAdapter(getContext());
    }
}
