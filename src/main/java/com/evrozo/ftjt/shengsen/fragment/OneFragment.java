/*
 * Shows a course's details from the arguments supplied by the parent screen: price, name, teacher,
 * feature text, and a list of images in a RecyclerView. onCreateView inflates the layout and then
 * runs initView to look up the views and create the adapter, and only after that fills them from
 * the Bundle. With no arguments, the views keep their layout defaults and the list has no adapter.
 */
package com.evrozo.ftjt.shengsen.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.shengsen.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {



    /**
     * The inflated root; initView searches it, so it must be set first.
     */
    View mView;

    private TextView price;
    private TextView title;
    private TextView text;
    private TextView teacher;

    private RecyclerImgAdapter imgAdapter;
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();
    private RecyclerView recyclerView;

    public OneFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        // 获取父页面传的值
        Bundle bundle = getArguments();

        //初始化控件
        initView();
        if (bundle != null){
            String mess = bundle.getString("price");
            // A missing price key yields "￥null".
            price.setText("￥" +mess);
            title.setText(""+bundle.getString("name"));//标题
            teacher.setText("主讲教师："+bundle.getString("teacher"));//老师
            text.setText(bundle.getString("feature"));

            // Replaces the empty initial list with the parcelable list stored under "Img"; the
            // adapter is attached only on this path.
            catalog = bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            recyclerView.setAdapter(imgAdapter);

        }
        return mView;
    }

    private void initView(){
        price = (TextView) mView.findViewById(R.id.details_price); //价格
        title = (TextView) mView.findViewById(R.id.fragment_one_title);
        text = (TextView) mView.findViewById(R.id.fragment_one_context);
        teacher = (TextView) mView.findViewById(R.id.fragment_one_teacher);

        recyclerView = (RecyclerView) mView.findViewById(R.id.fragment_one_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts without items and receives them through setList once arguments are
        // present.
        imgAdapter = new RecyclerImgAdapter(getContext());
    }
}
