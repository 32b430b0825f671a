/*
 * Shows one lesson's details from the fragment arguments. The price is shown with a ￥ prefix, the
 * teacher with a label prefix, along with the name and feature text. The Parcelable "Img" list of
 * LessonDetailsFiveInfo is set on a RecyclerImgAdapter and shown in a vertical RecyclerView.
 */
package com.evrozo.ftjt.qhwh.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.qhwh.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {
    View mView;
    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;
    private TextView price;
    private TextView title;
    private TextView teacher;
    private TextView text;

    private List<LessonDetailsFiveInfo> catalog=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();
        // initView must run first, because it looks up the views and creates imgAdapter, which the
        // argument branch below uses.
        initView();
        // Without arguments, the text views keep their layout contents and the RecyclerView is
        // never given an adapter.
        if(bundle != null) {
            String mess = bundle.getString("price");
            // A missing "price" key makes getString return null, which shows as "￥null".
            price.setText("￥"+mess);
            title.setText(""+bundle.getString("name"));
            teacher.setText("主讲教师："+bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            // catalog is replaced by the list in the arguments. It becomes null if "Img" is
            // absent.
            catalog= bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            recyclerView.setAdapter(imgAdapter);
        }
        return mView;
    }

    private void initView () {

        price =(TextView) mView. findViewById(R.id.details_price);
        title = (TextView) mView.findViewById(R.id.fragment_one_title);
        text = (TextView) mView.findViewById(R.id.fragment_one_context);
        teacher = (TextView)mView. findViewById(R.id.fragment_one_teacher);

        recyclerView = (RecyclerView) mView.findViewById(R.id.fragment_one_recycler);

        // LinearLayoutManager defaults to a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        imgAdapter=new RecyclerImgAdapter(getContext());

    }
}
