/*
 * Inflates the lesson introduction layout and looks up its image view; initData adds nothing
 * beyond the base class.
 */
package com.evrozo.ftjt.shishuo.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.shishuo.R;
import com.evrozo.ftjt.shishuo.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {

    private MyScrollView oneScrollview;
    View mView;

    private ImageView imageView;

    private float mCurrentPosX;
    private float mCurrentPosY;
    private float mPosX;
    private float mPosY;

    @Override
    public View initView() {
        View view=View.inflate(context, R.layout.fragment_lesson_introduce,null);
        // The view is looked up by the id lesson_catalog_web.
        imageView = (ImageView) view.findViewById(R.id.lesson_catalog_web);
        return view;
    }


    @Override
    public void initData() {
        super.initData();
    }
}
