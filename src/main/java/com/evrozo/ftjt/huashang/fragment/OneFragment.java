/*
 * Shows one lesson's details, all read from the fragment arguments: price, name, teacher, feature
 * text and an image list shown in a vertical RecyclerView. onCreateView inflates the layout,
 * initView binds the views and creates the adapter, and then the arguments fill them in. With no
 * arguments the views keep their layout defaults and the RecyclerView gets no adapter.
 */
package com.evrozo.ftjt.huashang.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.adapter.RecyclerImgAdapter;
import com.evrozo.ftjt.huashang.model.LessonDetailsFiveInfo;

import java.util.ArrayList;
import java.util.List;

public class OneFragment extends Fragment {

    private TextView title, text,teacher,price;

    private RecyclerView recyclerView;
    /**
     * Replaced by the "Img" parcelable list from the arguments.
     */
    private List<LessonDetailsFiveInfo> catalog = new ArrayList<>();
    private RecyclerImgAdapter imgAdapter;
    View mView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.fragment_one, container, false);
        Bundle bundle = getArguments();
        // Must run after the inflate above, because initView looks up every view in mView.
        initView();

        if(bundle!=null){
            String mess = bundle.getString("price");
            // A missing "price" key shows as "￥null", because the string is joined as is.
            price.setText("￥"+mess);
            title.setText(""+bundle.getString("name"));
            teacher.setText("主讲教师："+bundle.getString("teacher"));
            text.setText(bundle.getString("feature"));
            catalog=bundle.getParcelableArrayList("Img");
            imgAdapter.setList(catalog);
            // The adapter is attached only after its list is set, and only when arguments exist.
            recyclerView.setAdapter(imgAdapter);
        }
        return mView;
    }

    private void initView() {
        price=(TextView)mView.findViewById(R.id.details_price);
        title=(TextView)mView.findViewById(R.id.fragment_one_title);

        text=(TextView)mView.findViewById(R.id.fragment_one_context);
        teacher=(TextView)mView.findViewById(R.id.fragment_one_teacher);

        recyclerView = (RecyclerView)mView.findViewById(R.id.fragment_one_recycler);
        // A default LinearLayoutManager lays the images out in one vertical column.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        imgAdapter=new RecyclerImgAdapter(getContext());

    }

}
