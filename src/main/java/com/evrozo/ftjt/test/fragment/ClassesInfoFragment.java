/*
 * Shows the introduction images passed in the "Img" argument as a vertical list through
 * RecyclerImgAdapter.
 */
package com.evrozo.ftjt.test.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.test.model.LessonDetailsFiveInfo;

/**
 * 班级详情：参数 "Img" 的介绍图片
 */
public class ClassesInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classes_info, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.classes_info_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Built before the arguments are checked, so the list is set even when it stays empty.
        RecyclerImgAdapter imgAdapter = new RecyclerImgAdapter(getContext());
        // Without arguments setList is never called, and the adapter's null list counts as zero
        // images.
        if (getArguments() != null) {
            // A missing "Img" key yields null, which the adapter also shows as no images.
            imgAdapter.setList(getArguments().<LessonDetailsFiveInfo>getParcelableArrayList("Img"));
        }
        // Set after the data so the first layout already has the images.
        recyclerView.setAdapter(imgAdapter);
        return view;
    }
}
