/*
 * Shows a static course introduction: initView inflates fragment_lesson_introduce and looks up its
 * ImageView, and initData only defers to the base class, so no data is loaded here.
 */
package com.evrozo.ftjt.jfjy.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.jfjy.R;
import com.evrozo.ftjt.jfjy.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {
    private ImageView imageView;
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    View mView;
    private MyScrollView oneScrollview;

    @Override
    public View initView() {
        View view=View.inflate(context, R.layout.fragment_lesson_introduce,null);
        // Nothing is set on this view in this class, so whatever it shows comes from the layout.
        imageView= (ImageView) view.findViewById(R.id.lesson_catalog_web);


        return view;
    }

    @Override
    public void initData() {
        
         super.initData();


    }

    

}
