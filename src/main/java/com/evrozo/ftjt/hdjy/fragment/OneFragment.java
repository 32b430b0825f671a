/*
 * Shows one lesson's details taken from the fragment's argument bundle: price, name, teacher,
 * feature text and a parcelable "Img" list shown in a vertical RecyclerView. initView runs before
 * the bundle is read because it assigns the views and the adapter that the bundle values go into.
 * Without arguments, the views keep their layout defaults and the list gets no adapter.
 */
package com.evrozo.ftjt.hdjy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.hdjy.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {
    View mView;
    private TextView price, title, text, teacher;
    private RecyclerView recyclerView;
    private RecyclerImgAdapter imgAdapter;
    /**
     * Replaced by the bundle's "Img" list whenever arguments are present.
     */
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();
        initView();

        if (bundle != null) {
            String mess =bundle.getString("price");
            // A missing "price" key yields null, and string concatenation turns that into "￥null".
            price.setText("￥"+mess);
            title.setText(""+bundle.getString("name"));
            teacher.setText("主讲教师："+bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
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
        recyclerView = (RecyclerView) mView.findViewById(R.id.fragment_one_recycler);
        // A vertical LinearLayoutManager gives a single column of image rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter = new RecyclerImgAdapter(getContext());
    }


}
