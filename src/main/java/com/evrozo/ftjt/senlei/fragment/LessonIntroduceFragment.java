/*
 * Inflates the lesson introduction layout and looks up its ImageView. It requests no data of its
 * own, because initData only defers to BaseFragment.
 */
package com.evrozo.ftjt.senlei.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.senlei.R;
import com.evrozo.ftjt.senlei.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {
    private ImageView imageView;
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private MyScrollView oneScrollview;
    View mView;
    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_introduce, null);
        // The ImageView is looked up but not filled here.
        imageView = (ImageView) view.findViewById(R.id.lesson_catalog_web);

        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }
}
