/*
 * Shows one lesson's details. The fragment inflates its layout, wires up the views and an image
 * adapter, then fills them from the arguments Bundle: price, name, teacher, feature text and a
 * parcelable image list stored under "Img". Without arguments the views keep their layout defaults
 * and the recycler gets no adapter.
 */
package com.evrozo.ftjt.kaoshitong.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.kaoshitong.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {

    View mView;

    private TextView title, text, price, teacher;
    private RecyclerView recyclerView;
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();
    private RecyclerImgAdapter imgAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();
        // This call must come after inflation, because it looks views up in mView. It must also
        // come before the bundle is read, because the code below writes to the fields it sets.
        initView();
        if (bundle != null) {
            String mess = bundle.getString("price");
            price.setText("￥" + mess);
            // String concatenation means a missing name is displayed as the text null.
            title.setText("" + bundle.getString("name"));
            teacher.setText("主讲教师：" + bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));

            // Replaces the initial empty list with the list the sender stored, and the adapter
            // gets it only here.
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
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter = new RecyclerImgAdapter(getContext());

    }


}
