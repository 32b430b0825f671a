/*
 * Shows a static lesson introduction. initView inflates the layout and finds its image view, and
 * initData only defers to the base class.
 */
package com.evrozo.ftjt.qcjy.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.qcjy.R;
import com.evrozo.ftjt.qcjy.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {

    private ImageView imageView;
    View mView;
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private MyScrollView oneScrollview;
    public LessonIntroduceFragment() {

    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_introduce, null);

        // The image view is looked up but given no content here, so the layout alone decides what
        // it shows.
        imageView= (ImageView) view.findViewById(R.id.lesson_catalog_web);


        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }


}
