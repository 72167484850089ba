/*
 * Shows one of two lists on a single screen, picked by which start overload launched it: users
 * handed over in the intent, or news entries read from DynamicTable. initData reads the intent
 * extras, initView sets the title and layout manager, and bindData attaches the matching adapter.
 * These three hooks each test the same condition, an empty dynamic type, so they must stay in
 * step. Tapping a user opens a profile screen, tapping a news entry opens that moment, and showing
 * the news list then calls DynamicTable.clearMsg.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.db.DynamicTable;
import com.sh.ylchat.model.DynamicInfo;
import com.sh.ylchat.ui.userinfo.activity.HostInfoActivity;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivity;
import com.sh.ylchat.utils.ConstellationUtil;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.UserSPManager;

import java.util.ArrayList;
import java.util.List;

/*
 * 	Class  Name:DynamicOtherListActivity 用户点赞列表或者动态资讯列表
 * 	Package Name:com.sh.ylchat.ui.smallvideopage.activity
 */

public class DynamicOtherListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent key for the serialized user list; only the user-list start overload puts it, so news
     * launches read null here.
     */
    private static final String LIKE_LIST = "likeUserList";
    private LoadingProgressDialog lp;
    private RecyclerView rvContent;
    private List<DynamicInfo.LikeUserList> likeUserList;
    private String mDynamicType;
    /**
     * Any non-empty value selects the news list; absent or empty selects the user list, and the
     * value itself is not read beyond that test.
     */
    private static final String DYNAMIC_TYPE = "dynamic_type";//用来区分 点赞打赏列表和动态资讯列表


    //传点赞打赏列表过来
    public static void start(Context context, String momentId, ArrayList<DynamicInfo.LikeUserList> likeUserList) {
        // Sets no DYNAMIC_TYPE extra, so mDynamicType stays null and every hook takes the
        // user-list branch.
        Intent it = new Intent();
        it.putExtra("momentId", momentId);
        it.putExtra(LIKE_LIST, likeUserList);
        it.setClass(context, DynamicOtherListActivity.class);
        context.startActivity(it);
    }

    //动态资讯列表
    public static void start(Context context, String dynamicType) {
        // Sets no LIKE_LIST extra, so likeUserList is null on this path.
        Intent it = new Intent();
        it.putExtra(DYNAMIC_TYPE, dynamicType);
        it.setClass(context, DynamicOtherListActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle arg0) {
        setContentView(R.layout.activity_dynamic_other_list);
        super.onCreate(arg0);
    }

    @Override
    protected void initData() {
        // Unchecked cast of the serialized extra; yields null when the news overload started the
        // screen.
        likeUserList = (List<DynamicInfo.LikeUserList>) getIntent().getSerializableExtra(LIKE_LIST);
        mDynamicType = getIntent().getStringExtra(DYNAMIC_TYPE);
        lp = LoadingProgressDialog.show(DynamicOtherListActivity.this, getString(R.string.loading3), true);
        lp.dismiss();
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);
        // Title choice: empty type with a non-empty list gives the like-list title, empty type
        // with a null or empty list gives the reward-list title, any other type gives the news
        // title.
        if (TextUtils.isEmpty(mDynamicType)) {
            if (likeUserList != null && likeUserList.size() > 0) {
                ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.string_dynamic_zan_list));
            } else {
                ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.string_dynamic_reward_list));
            }
        } else {
            ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.string_dynamic_news));
        }
        rvContent = (RecyclerView) findViewById(R.id.rv_content);
        rvContent.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void bindData() {
        if(TextUtils.isEmpty(mDynamicType)) {
            // A null or empty list sets no adapter, so the recycler view shows nothing.
            if (likeUserList != null && likeUserList.size() > 0) {
                ListUserListAdapter likeListAdapter = new ListUserListAdapter(rvContent,likeUserList);
                rvContent.setAdapter(likeListAdapter);

                // The lambda indexes likeUserList by position i, which matches because the adapter
                // was built from this same list.
                likeListAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
                    // Taps on the user whose id equals Constant.KE_FU_ID open nothing.
                    if (Constant.KE_FU_ID.equals(likeUserList.get(i).getUserId())) {
                        return;
                    }
                    Intent it;
                    // HostInfoActivity is used when the stored profile_page value is "new_page" or
                    // the tapped user is the signed-in user; otherwise UserInfoActivity. Both get
                    // the same hostId and from extras.
                    if ("new_page".equals(UserSPManager.getVlaueByKey("profile_page")) ||
                            likeUserList.get(i).getUserId().equals(UserSPManager.getVlaueByKey("userId"))){
                        it = new Intent(DynamicOtherListActivity.this, HostInfoActivity.class);
                    } else  {
                        it = new Intent(DynamicOtherListActivity.this, UserInfoActivity.class);
                    }
                    it.putExtra("hostId",likeUserList.get(i).getUserId());
                    it.putExtra("from", "dynamicToVideo");
                    startActivity(it);

                });

                // Skips dismissing once the activity is finishing.
                if(lp != null && !DynamicOtherListActivity.this.isFinishing())
                    lp.dismiss();
            }
        } else {
            loadNewsList();
        }

    }

    /**
     * 动态列表
     */
    private void loadNewsList() {
        // Read once into a local that both the adapter and the click lambda use, so position i
        // points at the entry on screen.
        List<DynamicInfo.NewsBean> newsBeanList = DynamicTable.getNewsBeanList();
        NewsListAdapter newsListAdapter = new NewsListAdapter(rvContent,newsBeanList);
        rvContent.setAdapter(newsListAdapter);

        newsListAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            Intent it;
            it = new Intent(DynamicOtherListActivity.this, DynamicInfoActivity.class);
            it.putExtra("momentId", newsBeanList.get(i).getMomentId());
            startActivity(it);
        });
        // Runs only after the list has been read and bound to the adapter.
        DynamicTable.clearMsg();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon is the only view given this listener, so finishing here just closes
            // the screen.
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private class ListUserListAdapter extends BaseQuickAdapter<DynamicInfo.LikeUserList, BaseViewHolder> {
        public ListUserListAdapter(RecyclerView r, List<DynamicInfo.LikeUserList> list) {
            super(r,R.layout.item_dynamic_other, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, DynamicInfo.LikeUserList item, int position, boolean isScrolling) {
            // Tag and gift views are always hidden for users; the birthday is cut at the first
            // space, so "1995-01-20 08:00:00" passes "1995-01-20" to getCapricorn, and a null
            // birthday throws.
            helper.setVisible(R.id.tv_tag, false)
                    .setVisible(R.id.iv_gift_icon, false)
                    .setVisible(R.id.tv_gift_name, false)
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_city, item.getCityName())
                    .setText(R.id.tv_xingzuo, ConstellationUtil.getCapricorn(item.getBirthday().split(" ")[0]))
                    .setText(R.id.tv_user_age, item.getAge())
                    .setVisible(R.id.iv_vip, "1".equals(item.getIsVip()));
            // Selected for any sex value other than "0", including null, which lets the layout
            // style the age badge by sex.
            helper.getView(R.id.tv_user_age).setSelected(!"0".equals(item.getSex()));
            ImageLoadUtil.loadCirImage(item.getAvatarUrl(), (ImageView) helper.getView(R.id.iv_hear), 0);
            // The name's selected state follows the same VIP test as the iv_vip icon.
            helper.getView(R.id.tv_name).setSelected("1".equals(item.getIsVip()));

        }
    }

    /**
     * 资讯列表
     */
    private class NewsListAdapter extends BaseQuickAdapter<DynamicInfo.NewsBean, BaseViewHolder> {
        public NewsListAdapter(RecyclerView r, List<DynamicInfo.NewsBean> list) {
            super(r,R.layout.item_dynamic_news, list);
        }
        @Override
        protected void convert(BaseViewHolder helper, DynamicInfo.NewsBean item, int position, boolean isScroll) {
            // Avatar and name are set the same way for both message types; only content and icons
            // differ below.
            ImageLoadUtil.loadCirImage(item.getAvatarUrl(), (ImageView) helper.getView(R.id.iv_hear), 0);
            helper.setText(R.id.tv_name, item.getName())
                    .setImageResource(R.id.iv_gift, R.mipmap.icon_state_shang);
            // Type "1" shows the entry's own text with the like icon hidden; any other value, null
            // included, shows the fixed liked-you string with the like icon visible.
            if("1".equals(item.getMoment_msg_type())){
                helper.setText(R.id.tv_content, item.getContent())
                        .setVisible(R.id.iv_gift, false)
                        .setVisible(R.id.iv_zan, false);
            } else {
                helper.setText(R.id.tv_content,getString(R.string.string_liked_you))
                        .setVisible(R.id.iv_gift, false)
                        .setVisible(R.id.iv_zan, true);
            }
        }
    }

}
