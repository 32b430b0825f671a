/*
 * Shows a static lesson introduction layout; initView inflates it and looks up its image view, and
 * initData adds nothing to the base class.
 */
package com.evrozo.ftjt.chengda.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.chengda.R;
import com.evrozo.ftjt.chengda.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {

    private float mCurrentPosX;
    private float mCurrentPosY;
    private float mPosX;
    private float mPosY;
    View mView;
    private ImageView imageView;
    private MyScrollView oneScrollview;


    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_introduce, null);
        // The image view is found here, but nothing is loaded into it in this class.
        imageView=(ImageView)view.findViewById(R.id.lesson_catalog_web);

        return view;
    }

    @Override
    public void initData() {
        super.initData();

    }
}
