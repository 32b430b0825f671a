/*
 * Shows one lesson's details: onCreateView inflates the layout, initView looks up four text views
 * and prepares a vertical RecyclerView with an image adapter, and the fragment's arguments Bundle
 * then fills those views and the adapter's list. Values are read by key, so whoever creates the
 * fragment must supply price, name, teacher, feature and a parcelable list under Img. With no
 * arguments the layout stays unfilled and the RecyclerView gets no adapter.
 */
package com.evrozo.ftjt.xinzhiyu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.xinzhiyu.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {
    /**
     * Root of the inflated layout; initView finds every child through it, so it must be assigned
     * before initView runs.
     */
    View mView;
    private RecyclerView recyclerView;
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();
    private RecyclerImgAdapter imgAdapter;
    private TextView price;
    private TextView title;
    private TextView text;
    private TextView teacher;

    public OneFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        //获取传递过来的值
        Bundle bundle = getArguments();
        // Runs after mView is set and before the bundle branch, since that branch writes to the
        // views and the adapter that initView creates.
        initView();
        if (bundle != null) {
            String mess = bundle.getString("price");
            price.setText("￥" + mess);
            title.setText(bundle.getString("name")+"");
            teacher.setText("主讲教师：" + bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            // Replaces the empty starting list with the one from the arguments, and the adapter
            // only receives a list inside this branch.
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
        //初始化RecyclerView
        recyclerView = (RecyclerView) mView.findViewById(R.id.fragment_one_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter = new RecyclerImgAdapter(getContext());
    }

}
