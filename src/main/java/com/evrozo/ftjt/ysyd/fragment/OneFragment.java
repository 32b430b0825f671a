/*
 * Shows a lesson's details from its arguments Bundle: price, name, teacher and feature text, plus
 * a list of images in a vertical RecyclerView.
 */
package com.evrozo.ftjt.ysyd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.ysyd.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {

    View mView;

    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();
    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;
    private TextView price;
    private TextView title;
    private TextView text;
    private TextView teacher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container , Bundle savedInstanceState) {
        //通过inflater.inflate 实例化 fragment_one.xml 布局
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        // initView must run before the Bundle is read, since it assigns the views and adapter used
        // below. Without arguments, the views keep their layout text and the RecyclerView gets no
        // adapter.
        Bundle bundle = getArguments();
        initView();
        if (bundle != null){
            String mess = bundle.getString("price");
            // Example: a price argument of 99 shows as ￥99.
            price.setText("￥" + mess);
            title.setText(""+bundle.getString("name"));
            teacher.setText("主讲教师：" + bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            // The Img list replaces the empty default catalog, and it is given to the adapter
            // before the adapter is attached.
            catalog = bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            recyclerView.setAdapter(imgAdapter);
        }

        return mView;

    }
    /**
     * Finds every view inside mView, so onCreateView must have inflated the layout first.
     */
    private void initView(){
        price = (TextView) mView.findViewById(R.id.details_price);
        title = (TextView) mView.findViewById(R.id.fragment_one_title);
        text = (TextView) mView.findViewById(R.id.fragment_one_context);
        teacher = (TextView) mView.findViewById(R.id.fragment_one_teacher);
        recyclerView = (RecyclerView) mView.findViewById(R.id.fragment_one_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter = new RecyclerImgAdapter(getContext());
    }

}
