/*
 * Gives its base adapter the trial-lesson row layout and a showData step that loads each video's
 * cover image and writes its full name and duration.
 */
package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.test.model.TestLessonInfo;
import com.evrozo.ftjt.test.R;

import java.util.List;

/** 免费试听视频列表 */
public class TestLessonAdapter extends BaseAdapter<TestLessonInfo.DataBean> {

    public TestLessonAdapter(Context context, List<TestLessonInfo.DataBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        // All rows share this layout.
        return R.layout.item_test_lesson;
    }

    @Override
    public void connectLayout(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, List<TestLessonInfo.DataBean> list, Context context, int viewtype) {
    }

    /**
     * The pic path is appended straight onto a fixed host with no slash added between them, so it
     * must begin with one to form a valid address. Name and duration are shown as given.
     */
    @Override
    public void showData(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, TestLessonInfo.DataBean data, Context context, int viewtype) {
        Glide.with(context).load("http://media.example" + data.getPic()).into((ImageView) view.findViewById(R.id.item_test_pic));
        ((TextView) view.findViewById(R.id.item_test_name)).setText(data.getFull_name());
        ((TextView) view.findViewById(R.id.item_test_duration)).setText(data.getDuration());
    }
}
