/*
 * Shows a lesson's detail page from its fragment arguments: price, name, teacher, feature text,
 * and a vertical list of the LessonDetailsFiveInfo items stored under "Img". onCreateView inflates
 * the layout and looks up the views, then fills them only when arguments are present.
 */
package com.evrozo.ftjt.zswd.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.zswd.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {
    private RecyclerView recyclerView;
    View mView;
    private RecyclerImgAdapter imgAdapter;
    private TextView price;
    private TextView teacher;
    private TextView title;
    private TextView text;
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_one,container,false);
        Bundle bundle = getArguments();
        // initView must run before the bundle is read, since it creates the views and the
        // imgAdapter that the lines below use.
        initView();
        if(bundle!=null){
            String mess = bundle.getString("price");
            // The price is prefixed with the yuan sign, so "99" shows as "￥99".
            price.setText("￥"+mess);
            title.setText(bundle.getString("name")+"");
            teacher.setText("主讲教师："+bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            catalog = bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            // The adapter is attached only when arguments exist, so without them the list has no
            // adapter.
            recyclerView.setAdapter(imgAdapter);

        }
        return mView;
    }

    private void initView() {
        price = (TextView) mView.findViewById(R.id.details_price);
        title = (TextView) mView.findViewById(R.id.fragment_one_title);
        text = (TextView) mView.findViewById(R.id.fragment_one_context);
        teacher = (TextView) mView.findViewById(R.id.fragment_one_teacher);
        recyclerView = (RecyclerView)mView.findViewById(R.id.fragment_one_recycler);
        // A LinearLayoutManager with no orientation argument lays the items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter = new RecyclerImgAdapter(getContext());

    }
}
