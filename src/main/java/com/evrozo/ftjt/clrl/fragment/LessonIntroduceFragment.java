/*
 * Inflates a layout holding a single image view and looks that view up; initData adds nothing
 * beyond the base class call.
 */
package com.evrozo.ftjt.clrl.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.clrl.R;
import com.evrozo.ftjt.clrl.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment{


    private ImageView imageView;
    private MyScrollView oneScrollview;
    private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;
    View mView;



    @Override
    public View initView() {

        View view = View.inflate(context, R.layout.fragment_lesson_introduce,null);

        imageView = (ImageView) view.findViewById(R.id.lesson_catalog_web);
      return view;
    }


    @Override
    public void initData() {

        super.initData();

    }

}
