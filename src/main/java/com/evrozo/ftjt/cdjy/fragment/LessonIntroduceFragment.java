/*
 * Inflates the lesson introduction layout and keeps a reference to its image view; initData adds
 * nothing beyond the base class, so the screen shows only what that layout defines.
 */
package com.evrozo.ftjt.cdjy.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.cdjy.R;
import com.evrozo.ftjt.cdjy.util.MyScrollView;

/**
 *介绍Fragment
 */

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
		imageView = (ImageView) view.findViewById(R.id.lesson_catalog_web);

		return view;
	}


	@Override
	public void initData() {
		super.initData();
	}

}
