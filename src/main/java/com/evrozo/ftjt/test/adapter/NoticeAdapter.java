/*
 * Gives its base adapter the notice-row layout and a showData step that writes each notice's title
 * and its creation day, formatted from a timestamp in seconds.
 */
package com.evrozo.ftjt.test.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrozo.ftjt.test.model.NoticeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.evrozo.ftjt.test.R;

import java.util.List;

/** 公告列表 */
public class NoticeAdapter extends BaseAdapter<NoticeInfo.DataBean> {

    public NoticeAdapter(Context context, List<NoticeInfo.DataBean> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId(int viewType) {
        // The same layout for every view type.
        return R.layout.item_notice;
    }

    /**
     * Empty; the rows are filled only in showData.
     */
    @Override
    public void connectLayout(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, List<NoticeInfo.DataBean> list, Context context, int viewtype) {
    }

    /**
     * create_time is in seconds and Date wants milliseconds, so it is multiplied by 1000: 86400
     * becomes 86400000, one day past the epoch. The day is formatted in the device's default time
     * zone.
     */
    @Override
    public void showData(int position, View view, ViewGroup viewGroup, LayoutInflater inflater, NoticeInfo.DataBean data, Context context, int viewtype) {
        ((TextView) view.findViewById(R.id.item_notice_title)).setText(data.getTitle());
        ((TextView) view.findViewById(R.id.item_notice_date)).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(data.getCreate_time() * 1000)));
    }
}
