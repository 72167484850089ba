/*
 * Binds talk entries into rows that show an avatar, name, content, age, an optional nested list of
 * reply entries and an optional gift. For each row, convert fills the views and, when the entry
 * has a non-empty apply list, gives the inner RecyclerView a new LinearLayoutManager and
 * childTalkAdapter. Avatar taps and inner-row taps go to the OnChildItemCilckLiseter passed to the
 * constructor, and an inner tap reports both the outer and the inner position.
 */
package com.sh.ylchat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.sh.ylchat.R;
import com.sh.ylchat.model.DynamicInfo;
import com.sh.ylchat.utils.ImageLoadUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class DynamicTalkAdapter extends BaseQuickAdapter<DynamicInfo.TalkList, BaseViewHolder> {
    private Context context;
    private OnChildItemCilckLiseter liseter;
    public DynamicTalkAdapter(RecyclerView recyclerView, List<DynamicInfo.TalkList> data, Context context,OnChildItemCilckLiseter liseter) {
        super(recyclerView, R.layout.item_dynamic_talk, data);
        this.liseter=liseter;
        // The WeakReference is dereferenced at once, so the field keeps a plain strong reference;
        // its only use is as the inner layout manager's context.
        this.context = new WeakReference<>(context).get();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DynamicInfo.TalkList item, int i, boolean b) {
        ImageLoadUtil.loadCirImage(item.getAvatarUrl(), (ImageView) baseViewHolder.getView(R.id.iv_hear),0);
        baseViewHolder.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_user_age, item.getAge());
        // Any sex value other than exactly "0", null included, marks the age view selected.
        baseViewHolder.getView(R.id.tv_user_age).setSelected(!"0".equals(item.getSex()));
        // Only the exact string "1" marks the name selected; null or any other value leaves it
        // unselected.
        baseViewHolder.getView(R.id.tv_name).setSelected("1".equals(item.getIsVip()));
        baseViewHolder.getView(R.id.iv_hear).setOnClickListener(view -> {
            if (liseter!=null){
                liseter.onHearCilck(String.valueOf(item.getUserId()));
            }
        });
        List<DynamicInfo.TalkList.ApplyListBean> list=item.getApplyList();
        // Recycled rows may have had rv_talk hidden by an earlier bind, so the filled branch sets
        // it VISIBLE again.
        if (list!=null&&list.size()>0) {
            RecyclerView child= (RecyclerView)baseViewHolder.getView(R.id.rv_talk);
            child.setVisibility(View.VISIBLE);
            child.setNestedScrollingEnabled(false);
            child.setHasFixedSize(true);
            LinearLayoutManager layoutManager=new LinearLayoutManager(context);
            layoutManager.setAutoMeasureEnabled(true);
            child.setLayoutManager(layoutManager);
            // A new adapter and layout manager are built on every bind, so the inner list always
            // shows this entry's replies.
            childTalkAdapter adapter=new childTalkAdapter(child,list);
            child.setAdapter(adapter);
            adapter.setOnItemClickListener((childAdapter, v, j) -> {
                if (liseter!=null){
                    // i is the outer position captured when the row was bound, and j is the tapped
                    // inner position.
                    liseter.onChildCilck(i,j);
                }
            });
        }else {
            baseViewHolder.setVisible(R.id.rv_talk,false);
        }
        // The gift section is shown only for a non-empty icon URL. tv_gift_money then shows the
        // goods name, and the count view stays hidden.
        if (TextUtils.isEmpty(item.getGoodsIconUrl())){
            baseViewHolder.setVisible(R.id.gift,false);
        }else {
            ImageLoadUtil.loadImage(item.getGoodsIconUrl(), (ImageView) baseViewHolder.getView(R.id.iv_gift_icon));
            baseViewHolder.setVisible(R.id.gift, true)
                    .setText(R.id.tv_gift_money, item.getGoodsName())
                    .setVisible(R.id.tv_gift_count,false);
        }
    }

    class childTalkAdapter extends BaseQuickAdapter<DynamicInfo.TalkList.ApplyListBean,BaseViewHolder>{

        childTalkAdapter(RecyclerView recyclerView, List<DynamicInfo.TalkList.ApplyListBean> data) {
            super(recyclerView, R.layout.item_child_talk, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, DynamicInfo.TalkList.ApplyListBean item, int i, boolean b) {
            baseViewHolder.setText(R.id.tv_first_name,item.getApplyUserName())
                          .setText(R.id.tv_second_name,item.getApplyToUserName())
                          .setText(R.id.tv_content,item.getApplyContent());
           // Both name views are always marked selected, whatever the entry holds.
           baseViewHolder.getView(R.id.tv_first_name).setSelected(true);
           baseViewHolder.getView(R.id.tv_second_name).setSelected(true);
        }
    }

    public interface OnChildItemCilckLiseter{
        void onChildCilck(int pos,int childPos);
        void onHearCilck(String userid);
    }
}
