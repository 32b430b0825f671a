/*
 * Inflates the lesson introduction layout and looks up its ImageView; initData only defers to
 * BaseFragment.
 */
package com.evrozo.ftjt.qhwh.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.qhwh.R;
import com.evrozo.ftjt.qhwh.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {


    private ImageView imageView;

    private float mCurrentPosX;
    private float mCurrentPosY;
    private float mPosY;
    private float mPosX;
    View mView;
    private MyScrollView oneScrollview;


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
