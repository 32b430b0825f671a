/*
 * Shows a lesson introduction page: initView inflates its layout and looks up the image view, and
 * initData only defers to the base class, so nothing is fetched or filled in here.
 */
package com.evrozo.ftjt.kaoshitong.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment{

    View mView;
    private ImageView imageView;

    private MyScrollView oneScrollview;

    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;



    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.fragment_lesson_introduce, null);
         imageView= (ImageView) view.findViewById(R.id.lesson_catalog_web);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }
}
