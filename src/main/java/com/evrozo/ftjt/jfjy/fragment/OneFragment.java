/*
 * Shows one course's detail page, with the price, title, teacher, feature text and a vertical list
 * of catalog images all taken from the fragment arguments.
 */
package com.evrozo.ftjt.jfjy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.jfjy.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {

    View mView;
    private TextView price, text, title, teacher;
    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;
    /**
     * Replaced by the Img list from the arguments, and stays empty when no arguments are passed.
     */
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();
        // Must run before the bundle is applied, because it finds the views and creates the
        // imgAdapter used below.
        initView();
        // Without arguments, the views keep their layout text and the recycler gets no adapter.
        if (bundle != null) {
            String mess = bundle.getString("price");
            // A price of "199" displays as "￥199"; a missing key gives "￥null".
            price.setText("￥" + mess);
            title.setText("" + bundle.getString("name"));
            teacher.setText("主讲教师：" + bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            // getParcelableArrayList returns null when Img is absent, and that null is what
            // setList then receives.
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
        // A LinearLayoutManager lays the catalog images out vertically once the adapter is
        // attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter = new RecyclerImgAdapter(getContext());
    }

}
