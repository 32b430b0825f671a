/*
 * Displays a static introduction layout: initView inflates it and looks up its image view, and
 * initData adds nothing to the base behaviour.
 */
package com.evrozo.ftjt.ywjy.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.ywjy.R;
import com.evrozo.ftjt.ywjy.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {

    private ImageView imageView;
    View mView;
    private MyScrollView oneScrollview;
    private float mPosX, mPosY, mCurrentPosX, mCurrentPosY;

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
