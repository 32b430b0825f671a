/*
 * Shows a static introduction page. initView inflates fragment_lesson_introduce and looks up its
 * ImageView, and initData only calls BaseFragment, so nothing is loaded or changed after
 * inflation.
 */
package com.evrozo.ftjt.zswd.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.zswd.R;
import com.evrozo.ftjt.zswd.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment{


    private MyScrollView oneScrollview;
    private ImageView imageView;
    View mView;
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;

    @Override
    public View initView() {
        View  view=View.inflate(context, R.layout.fragment_lesson_introduce,null);
        imageView = (ImageView) view.findViewById(R.id.lesson_catalog_web);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }

}
