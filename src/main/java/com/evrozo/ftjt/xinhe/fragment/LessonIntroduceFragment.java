/*
 * Shows a static introduction layout: initView inflates it and keeps a reference to its ImageView,
 * and initData only calls the BaseFragment version.
 */
package com.evrozo.ftjt.xinhe.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.xinhe.R;
import com.evrozo.ftjt.xinhe.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {

    private MyScrollView oneScrollview;
    private ImageView imageView;
    private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;
    View mView;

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
