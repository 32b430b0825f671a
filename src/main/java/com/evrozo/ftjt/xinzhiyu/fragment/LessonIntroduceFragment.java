/*
 * Inflates the lesson introduction layout, looks up its image view and keeps it in a field.
 * initData adds nothing beyond the base class's work.
 */
package com.evrozo.ftjt.xinzhiyu.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.xinzhiyu.R;
import com.evrozo.ftjt.xinzhiyu.util.MyScrollView;

/**
 * 课程介绍
 */
public class LessonIntroduceFragment extends BaseFragment {
    View mView;
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private MyScrollView oneScrollview;
    private ImageView imageView;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_introduce, null);
        imageView = (ImageView) view.findViewById(R.id.lesson_catalog_web);
        return view;
    }

    @Override
    public void initData() {
        super.initData();

    }


}
