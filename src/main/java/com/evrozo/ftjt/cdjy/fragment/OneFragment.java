/*
 * Shows one lesson's details (price, name, teacher, feature text and an image list) from the
 * fragment's arguments. initView must run first, because it finds the views and creates the
 * adapter that the argument handling fills.
 */
package com.evrozo.ftjt.cdjy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.cdjy.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {
    View mView;
    private TextView title;
    private TextView teacher;
    private TextView text;
    private TextView price;
    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;

    /**
     * Replaced by the "Img" parcelable list from the arguments; with no arguments it stays an
     * empty list that is never attached.
     */
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container, false);

        Bundle bundle = getArguments();

        initView();
        if (bundle != null) {
            String mess = bundle.getString("price");
            price.setText("￥" + mess);

            title.setText(""+bundle.getString("name"));
            teacher.setText("主讲教师："+bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));

            // The list comes from the "Img" key; the adapter is attached only here, so without
            // arguments the recycler has none.
            catalog = bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            recyclerView.setAdapter(imgAdapter);

        }
        return mView;
    }
    /**
     * Looks up the four text views and the recycler, gives the recycler a vertical linear layout,
     * and creates an adapter that is still empty.
     */
    private void initView() {
        price = (TextView) mView.findViewById(R.id.details_price);
        title = (TextView) mView.findViewById(R.id.fragment_one_title);
        text = (TextView) mView.findViewById(R.id.fragment_one_context);
        teacher = (TextView) mView.findViewById(R.id.fragment_one_teacher);

        recyclerView = (RecyclerView) mView.findViewById(R.id.fragment_one_recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        imgAdapter = new RecyclerImgAdapter(getContext());
    }
}
