/*
 * Shows a static lesson introduction: initView only inflates its layout and looks up the
 * ImageView, and initData just defers to BaseFragment, so nothing is loaded or bound here.
 */
package com.evrozo.ftjt.zhuyuan.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.zhuyuan.R;
import com.evrozo.ftjt.zhuyuan.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {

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
        imageView = view.findViewById(R.id.lesson_catalog_web);

        return view;
    }

    @Override
    public void initData() {
        super.initData();

    }
}
