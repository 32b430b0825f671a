/*
 * Shows a lesson's details tab. onCreateView inflates the layout and looks up the views in
 * initView. If arguments were given, it fills in the price, title, teacher and feature text and
 * binds the parcelable "Img" list to a vertical RecyclerView.
 */
package com.evrozo.ftjt.clrl.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.clrl.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment{

    View mView;
    private TextView price;
    private TextView title;
    private TextView text;
    private TextView teacher;
    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();
        // Must run after mView is inflated, because it looks up views in it, and before the
        // argument values are written into those views.
        initView();
        if (bundle!=null){
            String mess = bundle.getString("price");
            // String concatenation turns a missing price into "￥null".
            price.setText("￥"+mess);
            title.setText(""+ bundle.getString("name"));
            teacher.setText("主讲教师："+bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            // catalog is replaced by the list stored under "Img" in the arguments, or by null if
            // that key is missing.
            catalog=bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            // The adapter is attached only when arguments exist; without them the list has no
            // adapter and shows nothing.
            recyclerView.setAdapter(imgAdapter);
        }
        return mView;
    }
    private void initView() {
        price  = (TextView) mView.findViewById(R.id.details_price);
        title  = (TextView) mView.findViewById(R.id.fragment_one_title);
        text   = (TextView)mView.findViewById(R.id.fragment_one_context);
        teacher = (TextView)mView.findViewById(R.id.fragment_one_teacher);
        recyclerView = (RecyclerView)mView.findViewById(R.id.fragment_one_recycler);
        // A LinearLayoutManager with no orientation argument lays the images out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter = new RecyclerImgAdapter(getContext());
    }

}
