/*
 * Supplies text chat lines to a list widget, appending each new MsgItem at the end and refreshing.
 * getView reuses row views through a ViewHolder stored in the view's tag and formats each line by
 * showType. A showType of "1" marks a line sent by the local user: it gets a fixed prefix in white
 * and shows a failure hint when its sentStatus is "20". Any other value is a received line,
 * prefixed with the sender's HTML-escaped name in another color.
 */
package com.sh.ylchat.adapter;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.ylchat.R;
import com.sh.ylchat.model.MsgItem;

import java.util.ArrayList;
import java.util.List;

public class VideoChatAdapter extends BaseAdapter {
    /**
     * Grows only through addItem, and nothing here removes entries.
     */
    private List<MsgItem> mLists = new ArrayList<>();

    public void addItem(MsgItem item) {
        // Inserting at index size appends, so new lines go to the bottom.
        mLists.add(mLists.size(), item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, and with append-only data each line keeps its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates the row and caches its two child views once per row. Recycled rows read them
        // back from the tag instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_avchat_msg, null);
            holder.mTvMsg = (TextView) convertView.findViewById(R.id.tv_msg);
            holder.mLlMsgFail = (LinearLayout) convertView.findViewById(R.id.ll_faile_hint);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MsgItem item = mLists.get(position);
        if ("1".equals(item.getShowType())) {
            // A null status and any status other than "20" both hide the failure hint. The
            // visibility is set every time because the row may be recycled from a failed line.
            if (item.getSentStatus() != null) {
                if ("20".equals(item.getSentStatus())) {
                    holder.mLlMsgFail.setVisibility(View.VISIBLE);
                } else {
                    holder.mLlMsgFail.setVisibility(View.GONE);
                }
            } else {
                holder.mLlMsgFail.setVisibility(View.GONE);
            }

            SpannableStringBuilder numbeContent = new SpannableStringBuilder();
            numbeContent
                    .append(Html.fromHtml("<font color='#FFFFFF'>我:  </font>"))
                    .append(item.getContent());
            holder.mTvMsg.setText(numbeContent);
        } else {
            // Received lines never show the failure hint.
            holder.mLlMsgFail.setVisibility(View.GONE);
            SpannableStringBuilder numbeContent = new SpannableStringBuilder();
            // 对方昵称需转义后再拼入HTML
            numbeContent
                    .append(Html.fromHtml("<font color='#FFDF00'>" + TextUtils.htmlEncode(String.valueOf(item.getTargetName())) + ":   </font>"))
                    .append(item.getContent());
            holder.mTvMsg.setText(numbeContent);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView mTvMsg;
        private LinearLayout mLlMsgFail;
    }
}
