/*
 * Inflates the lesson introduction layout and looks up its ImageView; no data is loaded, because
 * initData only calls the base class's initData.
 */
package com.evrozo.ftjt.shengsen.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment  {
    private ImageView imageView;
    private MyScrollView oneScrollview;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private float mPosX;
    private float mPosY;

    View mView;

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
