/*
 * Shows one lesson's price, name, teacher, feature text and image list, all taken from the
 * arguments bundle. Without arguments the views keep their layout defaults and the list gets no
 * adapter. initView has to run before the bundle is read, because it binds the views and creates
 * the adapter that the bundle's values are written into.
 */
package com.evrozo.ftjt.qcbc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.qcbc.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class OneFragment extends Fragment {


    public OneFragment() {
        // Required empty public constructor
    }

    /**
     * Replaced by the bundle's "Img" list; when that key is missing, getParcelableArrayList
     * returns null and null is what setList receives.
     */
    private List<LessonDetailsFiveInfo> catalog=new ArrayList<LessonDetailsFiveInfo>();
    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;
    View mView;
    private TextView price,title,text,teacher;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();

        initView();
        if (bundle!=null){
            String mess = bundle.getString("price");
            // String concatenation turns a missing price or name into the text "null", for example
            // "￥null".
            price.setText("￥"+mess);
            title.setText(""+bundle.getString("name"));
            teacher.setText("主讲教师："+bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            catalog= bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            // The adapter is attached only inside this branch, after its list is set.
            recyclerView.setAdapter(imgAdapter);
        }
        return mView;
    }

    private void initView() {
        price=(TextView)mView.findViewById(R.id.details_price);
        title=(TextView)mView.findViewById(R.id.fragment_one_title);
        text=(TextView)mView.findViewById(R.id.fragment_one_context);
        teacher=(TextView)mView.findViewById(R.id.fragment_one_teacher);

        recyclerView=(RecyclerView)mView.findViewById(R.id.fragment_one_recycler);
        // LinearLayoutManager defaults to a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter=new RecyclerImgAdapter(getContext());
    }
}
