/*
 * Shows a lesson's summary page. onCreateView inflates the layout, then initView finds the text
 * views and prepares the image list. After that, the argument bundle's price, name, teacher,
 * feature text and "Img" list are copied into them. Without arguments the views keep their layout
 * content and the recycler gets no adapter.
 */
package com.evrozo.ftjt.hhhy.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.hhhy.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {

    /**
     * Root view from onCreateView; initView reads from it, so it must be assigned first.
     */
    View mView;
    private TextView price;
    private TextView title;
    private TextView text;
    private RecyclerView recyclerView;
    private TextView teacher;

    private RecyclerImgAdapter imgAdapter;
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one, container ,false);
        //接收bundle传过来的值
        Bundle bundle = getArguments();
        // Must run before the bundle is applied, because it assigns every view and the imgAdapter
        // used below.
        initView();
        if (bundle != null) {
            String mess = bundle.getString("price");
            // The price gets the yuan sign in front, so "99" shows as ￥99; a missing key
            // concatenates as ￥null.
            price.setText("￥" + mess);
            title.setText("" + bundle.getString("name"));
            teacher.setText("主讲教师：" + bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            // Replaces the empty initial list with the bundle's parcelable list, which is null if
            // "Img" is absent.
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

        //图片
        recyclerView = mView.findViewById(R.id.fragment_one_recycler);
        // A LinearLayoutManager with default orientation lists the images vertically, one per row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter = new RecyclerImgAdapter(getContext());
    }
}
