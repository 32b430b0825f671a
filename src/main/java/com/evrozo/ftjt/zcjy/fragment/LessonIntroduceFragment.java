/*
 * Inflates the lesson introduction layout and keeps a reference to its ImageView, with no data
 * loading of its own, since initData only defers to the base class.
 */
package com.evrozo.ftjt.zcjy.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.zcjy.R;
import com.evrozo.ftjt.zcjy.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {


    View mView;
    private ImageView imageView;
    private MyScrollView oneScrollview;
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;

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
