/*
 * Shows the chapters of the "ZJT" argument and their videos in a vertical list through
 * RecyclerAdapter.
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
import com.evrozo.ftjt.test.adapter.RecyclerAdapter;
import com.evrozo.ftjt.test.model.LessonDetailsThreeInfo;

import java.util.ArrayList;

/**
 * 课程目录：参数 "ZJT" 的各章及其视频
 */
public class TwoFragment extends Fragment {

    /**
     * Kept as fields, though only onCreateView uses them.
     */
    private RecyclerView recyclerView;
    private RecyclerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.fragment_two_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Made before the arguments are read, so a missing list leaves it with whatever it starts
        // with.
        adapter = new RecyclerAdapter(getContext());
        Bundle bundle = getArguments();
        // No arguments means no data is handed to the adapter.
        if (bundle != null) {
            ArrayList<LessonDetailsThreeInfo> catalogs = bundle.getParcelableArrayList("ZJT");
            // Only a list that is present is passed on; a missing "ZJT" key skips setList.
            if (catalogs != null) {
                adapter.setList(catalogs);
            }
        }
        // Attached after the data is set, so the first layout draws the chapters.
        recyclerView.setAdapter(adapter);
        return view;
    }
}
