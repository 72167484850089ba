/*
 * Provides list storage and view recycling for ListView chat adapters. getView reuses a recycled
 * row when one is passed in and calls newView only when it is null. It then always calls bindView
 * with the row's item, so subclasses must rebind every field there. Each mutating method changes
 * mDatas and then calls notifyDataSetChanged.
 */
package com.sh.ylchat.ui.message.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天消息列表的 ListView 适配器基类。子类用 newView 创建行视图、bindView 绑定数据，
 * 行视图按 getItemViewType 复用。
 */
public abstract class AdapterBaseVS<T> extends BaseAdapter {

    public List<T> mDatas;
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * data 可以为 null，此时从空列表开始
     */
    public AdapterBaseVS(Context context, List<T> data, ListView listView) {
        this.mContext = context;
        // A non-null list is used as it is, so later changes made through this adapter also change
        // the caller's list.
        this.mDatas = data == null ? new ArrayList<T>() : data;
        this.mInflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return mContext;
    }

    public View inflateView(int layoutResId, ViewGroup parent) {
        return mInflater.inflate(layoutResId, parent, false);
    }

    public List<T> query() {
        return mDatas;
    }

    /**
     * 追加到末尾（新消息）
     */
    public void addItem(T item) {
        mDatas.add(item);
        notifyDataSetChanged();
    }

    /**
     * 替换全部数据
     */
    public void update(List<T> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 在 position 处插入（更早的消息插到顶部）
     */
    public void update(int position, List<T> list) {
        // position must lie between 0 and the current size. For example, inserting [a, b] at 0
        // into [c] gives [a, b, c].
        mDatas.addAll(position, list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row IDs are positions, so they change when items are inserted above.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = newView(mContext, position, parent);
        }
        bindView(convertView, position, getItem(position));
        return convertView;
    }

    protected abstract View newView(Context context, int position, ViewGroup parent);

    protected abstract void bindView(View convertView, int position, T item);
}
