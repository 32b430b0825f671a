/*
 * Shows the course introduction layout and keeps a reference to its image view; initData only
 * defers to the base class, so no data is loaded here.
 */
package com.evrozo.ftjt.test.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.test.R;
import com.evrozo.ftjt.test.util.MyScrollView;

/**
 * 描述：课程介绍界面
 */

public class LessonIntroduceFragment extends BaseFragment {

    private ImageView imageView;


    View mView;

    private MyScrollView oneScrollview;

    /**
     * 上一次触摸时的X坐标
     */
    private float mPosX;

    /**
     * 上一次触摸时的Y坐标
     */
    private float mPosY;

    /**
     * 当前手指触摸的X坐标
     */
    private float mCurrentPosX;

    /**
     * 当前手指触摸Y坐标
     */
    private float mCurrentPosY;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_introduce,null);

        // Only this view is looked up; the layout's other views are left as inflated.
        imageView = (ImageView) view.findViewById(R.id.lesson_catalog_web);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }


}
