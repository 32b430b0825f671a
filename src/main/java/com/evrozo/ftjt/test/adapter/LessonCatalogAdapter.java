/*
 * Gives its base adapter one catalogue-row layout and a showData step that writes each string of
 * the list into that row's title view.
 */
package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.test.R;

import java.util.List;

/**
 * 课程目录 适配器：每行一个标题
 */
public class LessonCatalogAdapter extends BaseAdapter<String> {

    public LessonCatalogAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        // A single layout serves every view type.
        return R.layout.item_lesson_catalog;
    }

    /**
     * Nothing to connect per row; the string itself is the whole row.
     */
    @Override
    public void connectLayout(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, List<String> list, Context context, int viewtype) {
    }

    /**
     * The string goes into the row unchanged, so a null entry shows as empty text.
     */
    @Override
    public void showData(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, String s, Context context, int viewtype) {
        ((TextView) view.findViewById(R.id.item_catalog_title)).setText(s);
    }
}
