/*
 * Inflates the expert introduction layout and keeps a reference to its image view. initData does
 * nothing beyond calling the base class, so nothing is loaded into the view here.
 */
package com.evrozo.ftjt.zhongyan.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.util.MyScrollView;

/**
 * fuction: 专家简介
 */
public class LessonIntroduceFragment extends BaseFragment {
    private float mCurrentPosY;
    private float mPosX;
    private float mCurrentPosX;
    private float mPosY;
    private MyScrollView oneScrollview;
    View mView;
    private ImageView imageView;


    @Override
    public View initView() {
        View view=View.inflate(context, R.layout.fragment_lesson_introduce,null);
        imageView= (ImageView) view.findViewById(R.id.lesson_catalog_web);
        return view;
    }

    @Override
    public void initData() {
        super.initData();

    }

}
