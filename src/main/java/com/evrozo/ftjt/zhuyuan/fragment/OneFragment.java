/*
 * Inflates a lesson detail screen and fills it from the fragment's arguments: price, name, teacher
 * and feature text go into TextViews, and a parcelable list under "Img" is handed to an image
 * adapter shown in a vertical RecyclerView. onCreateView inflates the layout first, then initView
 * binds the views through mView, and only then are the arguments applied. Without arguments the
 * views keep what the layout defines, and the RecyclerView gets no adapter.
 */
package com.evrozo.ftjt.zhuyuan.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.zhuyuan.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {
    private TextView text;
    private TextView title;
    private TextView price;
    private TextView teacher;
    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();
    /**
     * Root view from onCreateView; initView finds every child through it, so it must be assigned
     * before initView runs.
     */
    View mView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();
        initView();
        if (bundle != null) {
            String mess = bundle.getString("price");
            // The price is shown after a yuan sign, so a price of 199 appears as ￥199.
            price.setText("￥" + mess);
            String mess1 = bundle.getString("name");
            title.setText("" + mess1);
            String mess2 = bundle.getString("teacher");
            teacher.setText("主讲教师：" + mess2);
            String mess3 = bundle.getString("feature");
            text.setText(mess3);
            // Replaces the empty list created with the field by the list passed in the arguments,
            // and the adapter is given that list.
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
