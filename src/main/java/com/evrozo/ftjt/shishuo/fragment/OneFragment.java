/*
 * Shows one lesson's price, name, teacher, feature text and an image list, all read from the
 * fragment's argument Bundle. initView runs before the arguments are applied, because it finds the
 * views and creates the adapter. When there are no arguments, the views keep their layout defaults
 * and the RecyclerView gets no adapter.
 */
package com.evrozo.ftjt.shishuo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.shishuo.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {
    private TextView price, title, text, teacher;
    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;
    View mView;
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();
        initView();
        if (bundle != null) {
            String mess = bundle.getString("price");
            // Price gets the ￥ prefix, so "99" shows as "￥99"; a missing key shows "￥null", and
            // the other text fields likewise show "null".
            price.setText("￥" + mess);
            title.setText("" + bundle.getString("name"));
            teacher.setText("主讲教师：" + bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            // The list under key "Img" replaces the empty default list before it is given to the
            // adapter.
            catalog = bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            recyclerView.setAdapter(imgAdapter);

        }

        return mView;
    }

    private void initView() {
        price = (TextView) mView.findViewById(R.id.details_price);
        title = (TextView) mView.findViewById(R.id.fragment_one_title);
        text = (TextView) mView.findViewById(R.id.fragment_one_context);
        teacher = (TextView) mView.findViewById(R.id.fragment_one_teacher);
        recyclerView = (RecyclerView) mView.findViewById(R.id.fragment_one_recycler);
        // A LinearLayoutManager with its default orientation stacks the images vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter = new RecyclerImgAdapter(getContext());



    }
}
