/*
 * Shows a lesson's details from the fragment's arguments bundle. initView finds the text views and
 * sets up a vertical RecyclerView with an image adapter. onCreateView then fills them from the
 * bundle's price, name, teacher, feature and Img entries. Without arguments the views keep their
 * layout defaults and the list gets no adapter.
 */
package com.evrozo.ftjt.test.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.test.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {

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
        mView = inflater.inflate(R.layout.fragment_one, container, false);


        Bundle bundle = getArguments();
        // Must run before the bundle is read, since it assigns the views and imgAdapter used
        // below.
        initView();
        if (bundle != null) {


            String string = bundle.getString("price");


            // The price is shown as received after a yen sign, e.g. "199" becomes "￥199".
            price.setText("￥" + string);
            title.setText("" + bundle.getString("name"));
            teacher.setText("主讲教师：" + bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));

            // Replaces the empty default list with the parcelable LessonDetailsFiveInfo list
            // stored under "Img". The adapter is attached to the RecyclerView only after it holds
            // that list.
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
