/*
 * Shows one course's details from the fragment arguments: the price after a yuan sign, the name, a
 * teacher line, the feature text and a vertical list of images from the "Img" parcelable list.
 * initView must run first, since it finds the views and creates the adapter used by the argument
 * branch. Without arguments the text views keep their layout content and the list gets no adapter.
 */
package com.evrozo.ftjt.ghjt.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.ghjt.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {
        View mView;

    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;
    private TextView price,title,text,teacher;
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();
        initView();

        if (null!=bundle){
            String mess = bundle.getString("price");
            price.setText("￥"+mess);
            // Concatenating with "" turns a missing name into the text "null" instead of passing
            // null.
            title.setText(""+bundle.getString("name"));
            teacher.setText("主讲教师："+bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            // Replaces the empty default list; if "Img" is absent, getParcelableArrayList returns
            // null and that null reaches setList.
            catalog = bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            recyclerView.setAdapter(imgAdapter);
        }
        return mView;
    }
    private void initView(){
        price = mView.findViewById(R.id.details_price);
        title = mView.findViewById(R.id.fragment_one_title);
        text = mView.findViewById(R.id.fragment_one_context);
        teacher = mView.findViewById(R.id.fragment_one_teacher);

        recyclerView = mView.findViewById(R.id.fragment_one_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter = new RecyclerImgAdapter(getContext());
    }
}
