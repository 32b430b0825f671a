/*
 * Renders MessageBean.DataBean entries as cards from item_message_card, caching the child views in
 * a ViewHolder on each reused row. getView sets the title, the creation date string and the
 * author. It hands the picture to Glide, joining a fixed host and the entry's pic path with a
 * slash. Row ids equal positions, while getItem yields null.
 */
package com.evrozo.ftjt.zhongyan.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.zhongyan.R;
import com.evrozo.ftjt.zhongyan.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private Context context;
    private List<MessageBean.DataBean> datas;

    public MessageAdapter(Context context, List<MessageBean.DataBean> dataBeans) {
        this.context = context;
        this.datas = dataBeans;
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so row 3 has id 3.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflating happens only when no view is supplied. The holder then travels with the
            // view through its tag.
            view = View.inflate(context, R.layout.item_message_card, null);
            viewHolder = new ViewHolder();

            viewHolder.item_message_tv_title = view.findViewById(R.id.item_message_tv_title);
            viewHolder.item_message_iv = view.findViewById(R.id.item_message_iv);
            viewHolder.item_message_tv_date = view.findViewById(R.id.item_message_tv_date);
            viewHolder.item_message_tv_author = view.findViewById(R.id.item_message_tv_author);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.item_message_tv_title.setText(datas.get(i).getTitle());
        // getPic must not be null; an empty pic clears the image and writes a log line
        if (datas.get(i).getPic().equals("")) {
            // The cast selects Glide's load(String) overload, so the null argument is not
            // ambiguous.
            Glide.with(context).load((String) null).into(viewHolder.item_message_iv);
            Log.e("===pic", datas.get(i).getPic() + "无图==" + datas.get(i).getId());
        } else {
            // A slash is inserted, so a pic such as upload/a.jpg yields host/upload/a.jpg, and a
            // pic that already starts with a slash gives a double slash.
            Glide.with(context).load("http://app.sample-host.example/" + datas.get(i).getPic())
                    .into(viewHolder.item_message_iv);
            // Logged at error level on every bind, so scrolling writes one line per row shown.
            Log.e("===pic", datas.get(i).getPic() + "有图==" + datas.get(i).getId());
        }
        viewHolder.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        viewHolder.item_message_tv_author.setText(datas.get(i).getAuthor());

        return view;
    }

    class ViewHolder {
        TextView item_message_tv_title;
        ImageView item_message_iv;
        TextView item_message_tv_date;
        TextView item_message_tv_author;

    }

}
