/*
 * Inflates the lesson introduction layout and holds its image view; initData adds nothing to the
 * base class.
 */
package com.evrozo.ftjt.qcbc.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.qcbc.R;
import com.evrozo.ftjt.qcbc.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {
    private ImageView imageView;
    View mView;

    private float mCurrentPosX;
    private float mCurrentPosY;
    private float mPosX;
    private float mPosY;
    private MyScrollView oneScrollview;
    @Override
    public View initView() {
        View view = View.inflate(context,R.layout.fragment_lesson_introduce,null);
        // The image view is found by the lesson_catalog_web id in this layout.
        imageView = (ImageView)view.findViewById(R.id.lesson_catalog_web);
        return view;
    }

    @Override
    public void initData() {
        super.initData();

    }

}
