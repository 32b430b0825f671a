/*
 * Inflates the lesson introduction layout and keeps a reference to its image view. initData adds
 * nothing beyond the base class, so this fragment loads no data of its own.
 */
package com.evrozo.ftjt.ghjt.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.ghjt.R;
import com.evrozo.ftjt.ghjt.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment{

    private ImageView imageView;
    private MyScrollView oneScrollview;
    View mView;
    //记录当前的位置
    private float mCurrentPosX;
    private float mCurrentPosY;

    private float mPosX;
    private float mPosY;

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
