/*
 * Shows a static lesson introduction: initView inflates the layout and finds its image view, and
 * initData only defers to BaseFragment.
 */
package com.evrozo.ftjt.ysyd.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.ysyd.R;
import com.evrozo.ftjt.ysyd.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {

    private float mPosX,mPosY,mCurrentPosX,mCurrentPosY;
    View mView;


    private ImageView imageView;

    private MyScrollView oneScrollview;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_introduce,null);
        imageView = (ImageView) view.findViewById(R.id.lesson_catalog_web);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }
}
