/*
 * Inflates the lesson introduction layout and keeps a reference to its image view; initData loads
 * nothing beyond what the base class does.
 */
package com.evrozo.ftjt.hhhy.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.hhhy.R;
import com.evrozo.ftjt.hhhy.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {
    View mView;
    private MyScrollView oneScrollview;
    private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;
    private ImageView imageView;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_introduce, null);
        imageView=(ImageView)view.findViewById(R.id.lesson_catalog_web);

        return view;

    }

    @Override
    public void initData() {
        super.initData();

    }
}
