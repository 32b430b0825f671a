/*
 * Shows a lesson's details from its arguments. onCreateView inflates the layout, initView finds
 * the text views and builds the image adapter, and then the price, name, teacher, feature text and
 * the Img parcel list are copied into them. Without arguments, the views keep their layout text
 * and the recycler gets no adapter.
 */
package com.evrozo.ftjt.zhongyan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.zhongyan.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {

    View mView;
    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;
    private TextView title, price, teacher, text;

    /**
     * Replaced by the Img list from the arguments; getParcelableArrayList returns null when that
     * key is absent.
     */
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();
        // initView has to run before the bundle is read, since it assigns every view and the
        // adapter used below.
        initView();
        if (bundle != null) {
            String mess = bundle.getString("price");
            // The price gets a ￥ prefix, so "99" shows as ￥99, and a missing key shows ￥null.
            price.setText("￥" + mess);
            title.setText("" + bundle.getString("name"));
            teacher.setText("主讲教师：" + bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            catalog = bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            recyclerView.setAdapter(imgAdapter);


        }

        return mView;
    }

    //初始化控件
    private void initView() {
        price = mView.findViewById(R.id.details_price);
        title = mView.findViewById(R.id.fragment_one_title);
        text = mView.findViewById(R.id.fragment_one_context);
        teacher = mView.findViewById(R.id.fragment_one_teacher);

        recyclerView = mView.findViewById(R.id.fragment_one_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no list and is filled by setList only when arguments are
        // present.
        imgAdapter = new RecyclerImgAdapter(getContext());
    }

}
