/*
 * Shows the lesson introduction layout and looks up its ImageView; initData adds nothing beyond
 * the base class.
 */
package com.evrozo.ftjt.hdjy.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.hdjy.R;
import com.evrozo.ftjt.hdjy.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment{
    View mView;
    private ImageView imageView;
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private MyScrollView oneScrollview;


    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_introduce, null);
        imageView = (ImageView)view.findViewById(R.id.lesson_catalog_web);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }
}
