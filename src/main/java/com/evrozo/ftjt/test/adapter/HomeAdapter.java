/*
 * Gives its base adapter the row layout for the list of question subjects and a showData step that
 * writes each subject's title into the row.
 */
package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.test.model.QuestionListInfo;
import com.evrozo.ftjt.test.R;

import java.util.List;

/** 题库科目列表 */
public class HomeAdapter extends BaseAdapter<QuestionListInfo.DataBean> {

    public HomeAdapter(Context context, List<QuestionListInfo.DataBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        // Every row uses the same layout, whatever the view type.
        return R.layout.item_question;
    }

    /**
     * Left empty; all per-row work happens in showData.
     */
    @Override
    public void connectLayout(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, List<QuestionListInfo.DataBean> list, Context context, int viewtype) {
    }

    /**
     * Only the title is shown; no other field of the subject is read here.
     */
    @Override
    public void showData(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, QuestionListInfo.DataBean data, Context context, int viewtype) {
        ((TextView) view.findViewById(R.id.item_question_title)).setText(data.getTitle());
    }
}
