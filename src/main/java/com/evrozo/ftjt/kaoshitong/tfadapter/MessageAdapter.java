/*
 * Binds each MessageBean.DataBean entry to a card row showing title, image, date and author,
 * reusing inflated rows through a ViewHolder held in the view's tag. The image is loaded by Glide
 * from a fixed host joined with a slash to the entry's pic path, and an empty path loads null so
 * the row's earlier image request is replaced. Every bind writes an error-level log line with the
 * path and the entry id.
 */
package com.evrozo.ftjt.kaoshitong.tfadapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evrozo.ftjt.kaoshitong.R;
import com.evrozo.ftjt.kaoshitong.bean.MessageBean;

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
        // A null list given to the constructor fails here.
        return datas.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the row position, so it changes whenever entries are inserted or removed
        // before that row.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder vh = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_message_card, null);
            vh = new ViewHolder();
            vh.item_message_tv_title = (TextView) view.findViewById(R.id.item_message_tv_title);
            vh.item_message_iv = (ImageView) view.findViewById(R.id.item_message_iv);
            vh.item_message_tv_date = (TextView) view.findViewById(R.id.item_message_tv_date);
            vh.item_message_tv_author = (TextView) view.findViewById(R.id.item_message_tv_author);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        vh.item_message_tv_title.setText(datas.get(i).getTitle());
        // pic must be non-null since equals is called on it.
        if (datas.get(i).getPic().equals("")) {
            // Passing a null model still goes through into(), which replaces the recycled row's
            // previous request so no old picture lingers.
            Glide.with(context).load((String) null).into(vh.item_message_iv);
            Log.e("===pic", datas.get(i).getPic() + "无图==" + datas.get(i).getId());
        } else {
            // A slash is added between host and path here, so pic is expected without a leading
            // one.
            Glide.with(context).load("http://app.lessons.example/" + datas.get(i).getPic()).into(vh.item_message_iv);
            Log.e("===pic", datas.get(i).getPic() + "有图==" + datas.get(i).getId());
        }
        vh.item_message_tv_date.setText(datas.get(i).getCreate_time_str());
        vh.item_message_tv_author.setText(datas.get(i).getAuthor());
        return view;
    }

    /**
     * One holder per inflated row, stored as that row's tag.
     */
    class ViewHolder {
        TextView item_message_tv_title;
        ImageView item_message_iv;
        TextView item_message_tv_date;
        TextView item_message_tv_author;
    }
}
