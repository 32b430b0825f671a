/*
 * Lists handout entries by file name. Entries of type 0 get a folder icon and no button. Every
 * other entry gets an icon picked from the file URL's extension and a button that copies the file
 * URL to the clipboard, followed by a centered toast. Child views are cached in a Holder stored in
 * each row's tag.
 */
package com.evrozo.ftjt.shengsen.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrozo.ftjt.shengsen.R;
import com.evrozo.ftjt.shengsen.model.HandoutInfo;

import java.util.List;

public class HandoutAdapter extends android.widget.BaseAdapter {
  private Context context;
  private LayoutInflater layoutInflater;
  private List<HandoutInfo.DataBean> list;
  private ClipboardManager cm;
  public HandoutAdapter(Context context, List<HandoutInfo.DataBean> list){
    this.list = list;
    this.context = context;
    this.layoutInflater=LayoutInflater.from(context);
  }

  @Override
  public Object getItem(int i) {
    return list.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public int getCount() {
    return list == null ? 0 : list.size();
  }

  @Override
  public View getView(final int i, View view, ViewGroup viewGroup) {
    Holder holder = null;
    if (view == null){
      holder = new Holder();
      // Inflated with no parent, so the item layout's root layout parameters are not applied to
      // the row.
      view = layoutInflater.inflate(R.layout.itme_handout, null);
      holder.textView = view.findViewById(R.id.handout_item_text_view);
      holder.button = view.findViewById(R.id.handout_item_button);
      holder.imageView = view.findViewById(R.id.handout_item_image_view);
      view.setTag(holder);
    }else {
      holder = (Holder) view.getTag();
    }
    holder.textView.setText(list.get(i).getFile_name());
    // Type 0 hides the button and uses the folder icon; any other type takes the file branch.
    if (list.get(i).getType() == 0){
      holder.button.setVisibility(View.GONE);
      holder.imageView.setImageResource(R.drawable.folder);
    }else {
      // recycled rows may still carry the hidden state of a type 0 item
      holder.button.setVisibility(View.VISIBLE);
      // A final copy of the position for the click listener to capture.
      final int my_i = i;
      // The clipboard service is looked up again on each file-row bind and shared through the
      // field.
      cm = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
      holder.button.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Copies the URL of the row this listener was bound for, read again from the list at
          // click time.
          ClipData mClipData = ClipData.newPlainText("Label",list.get(my_i).getFile_url());
          cm.setPrimaryClip(mClipData);
          Toast toast=Toast.makeText(context,"下载地址复制成功，请长按粘贴给好友",Toast.LENGTH_LONG);
          Log.e("==type==",list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1));
          toast.setGravity(Gravity.CENTER,0,0);
          toast.show();
        }
      });
      // Text after the last dot is the extension. Example: "files/a.pdf" gives "pdf". A URL with
      // no dot gives -1 + 1 = 0, so the whole URL is used and gets the unknown icon.
      String type = list.get(my_i).getFile_url().substring(list.get(my_i).getFile_url().lastIndexOf(".") + 1);
      // Only all-lowercase or all-uppercase forms match, so "Pdf" or "docx" falls to the unknown
      // icon.
      if (type.equals("pdf")||type.equals("PDF")){
        holder.imageView.setImageResource(R.drawable.pdf);
      }else if (type.equals("doc")||type.equals("DOC")){
        holder.imageView.setImageResource(R.drawable.doc);
      }else {
        holder.imageView.setImageResource(R.drawable.unknow);
      }
    }

    return view;
  }

  class Holder{
    ImageView imageView;
    TextView textView;
    Button button;

  }
}
