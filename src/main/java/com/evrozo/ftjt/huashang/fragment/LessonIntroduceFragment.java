/*
 * Inflates the lesson introduction layout and looks up its ImageView. initData only defers to
 * BaseFragment, so whatever is shown comes from the layout itself.
 */
package com.evrozo.ftjt.huashang.fragment;

import android.view.View;
import android.widget.ImageView;

import com.evrozo.ftjt.huashang.R;
import com.evrozo.ftjt.huashang.util.MyScrollView;

public class LessonIntroduceFragment extends BaseFragment {
    private MyScrollView oneScrollview;
    View mView;
    private float mPosX;
    private float mPosY;
    private float mCurrentPosX;
    private float mCurrentPosY;
    private ImageView imageView;

    @Override
    public View initView() {
        View view= View.inflate(context, R.layout.fragment_lesson_introduce,null);

        // The image view is kept in a field, but nothing in this class sets its content.
        imageView = (ImageView) view.findViewById(R.id.lesson_catalog_web);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
    }
}
