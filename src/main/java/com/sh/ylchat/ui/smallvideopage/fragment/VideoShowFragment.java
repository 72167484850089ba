/*
 * Shows a paged, two-column list of short videos fetched from the server, with pull-to-refresh and
 * load-more. getData requests pages of 10 and appends them to videoShowInfo, which MyAdapter draws
 * as rows of two cards. Tapping a card stores its index in position and opens ShowVideoActivity
 * with the whole list. When the page comes back to the front, onResume raises that video's play
 * count. MyReceiver listens for a payment broadcast and marks the matching item as paid.
 */
package com.sh.ylchat.ui.smallvideopage.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.model.VideoShowInfo;
import com.sh.ylchat.ui.smallvideopage.activity.ShowVideoActivity;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.countrypicker.Country;
import com.sh.ylchat.utils.http.OKManager;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class VideoShowFragment extends BasePage {

    private ListView mLvVideoShow;
    private SmartRefreshLayout mSRLayout;
    private LoadingProgressDialog lp;
    /**
     * Index of the next page to request; it advances only when a response brings at least one
     * item.
     */
    private int pageIndex = 0;
    private List<VideoShowInfo> videoShowInfo = new ArrayList<>();
    private MyAdapter myAdapter;
    /**
     * List index of the video last opened from this page, or -1 when none is pending; onClick sets
     * it and onResume consumes it.
     */
    private int position = -1;
    /**
     * Country list used to look up a flag image for each video's country code; it stays empty
     * until the posted task in initData runs.
     */
    private ArrayList<Country> allCountries = new ArrayList<>();
    private MyReceiver myReceiver;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.view_textlistview, container, false);
    }

    @Override
    public void bindViews(View f) {
        mLvVideoShow = (ListView) f.findViewById(R.id.lv);
        mSRLayout = (SmartRefreshLayout) f.findViewById(R.id.refreshLayout);
    }

    @Override
    protected void onPageDestroy() {
        // Pairs with the registration in initData, so initData must have run before the page is
        // destroyed.
        getActivity().unregisterReceiver(myReceiver);
    }

    @Override
    protected void initData() {
        // The country load is posted to the main looper and runs after the current setup finishes,
        // so rows drawn before it runs show no flag.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                allCountries.addAll(Country.getAll(getContext(), null));
            }
        });

        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sh.kkchat.show_video_pay_success");
        // From API 33 the platform takes an export flag for runtime receivers; NOT_EXPORTED limits
        // delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(myReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(myReceiver, intentFilter);
        }


        myAdapter = new MyAdapter();
        mLvVideoShow.setAdapter(myAdapter);
        setListener();
    }

    @Override
    public void lazyLoad() {
        try {
            // Loads only on the first visit (empty list); later visits keep the list and rely on
            // pull-to-refresh.
            if (videoShowInfo.size() == 0) {
                lp = LoadingProgressDialog.show(getContext(), getString(R.string.loading3));
                getData();
            }
        } catch (Exception e) {
            // If showing the dialog throws, the request still goes out, just without a loading
            // dialog.
            getData();
        }
    }

    private void getData() {
        Map<String, String> forms = new WeakHashMap<>();
        forms.put("pageSize", "10");
        forms.put("pageIndex", "" + pageIndex);
        // Sends the current pageIndex, so a refresh must reset it to 0 before calling here.
        OKManager.getInstance().sendStringByPostMethod(getContext(), forms, "/user/api/v1/1033", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                if (lp != null) {
                    lp.dismiss();
                }
                // Both refresh states are closed on any response, whichever gesture started the
                // request.
                mSRLayout.finishRefresh();
                mSRLayout.finishLoadmore();
                Gson gson = new GsonBuilder().create();
                Type type = new TypeToken<List<VideoShowInfo>>() {
                }.getType();
                try {
                    if (jsonObject.getInt("retCode") == 0) {
                        // The body field holds JSON as a string, so it is parsed again, and its
                        // items field is read by Gson into a list of VideoShowInfo.
                        JSONObject object = new JSONObject(jsonObject.getString("body"));
                        List<VideoShowInfo> items = gson.fromJson(object.getString("items"), type);
                        if (items != null && items.size() > 0) {
                            // Page 0 means a first load or a refresh, so the old rows are replaced
                            // instead of appended.
                            if (pageIndex == 0) {
                                videoShowInfo.clear();
                            }
                            videoShowInfo.addAll(items);
                            pageIndex++;
                            // A short page (for example 7 of 10) is taken as the last one and
                            // turns off further load-more.
                            if (items.size() < 10) {
                                mSRLayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                        // Runs even when items is empty, in which case pageIndex stays the same
                        // and a later load-more asks for the same page again.
                        myAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.show(getContext(), jsonObject.getString("retMsg"));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String err) {
                if (lp != null) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null) {
                    lp.dismiss();
                }
            }
        });
    }

    protected void setListener() {
        mSRLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getData();
                // The 10-second finish is a fallback timeout; a response arriving earlier closes
                // load-more through onResponse.
                mSRLayout.finishLoadmore(10000);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting before the request makes the response clear the list and start again
                // from page 0.
                pageIndex = 0;
                getData();
                // Re-enables load-more in case an earlier short page had turned it off.
                mSRLayout.resetNoMoreData();
                mSRLayout.finishRefresh(10000);
            }
        });
    }

    private class MyAdapter extends BaseAdapter implements View.OnClickListener {

        // Each row shows two videos side by side
        @Override
        public int getCount() {
            // Rounds up so an odd last item still gets a row: 5 items give 5 % 2 + 5 / 2 = 1 + 2 =
            // 3 rows.
            return videoShowInfo.size() % 2 + videoShowInfo.size() / 2;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their ViewHolder in the view tag, so the lookups below run only
            // once per inflated row.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_video_show, null);
                holder.mRlItem1 = (RelativeLayout) convertView.findViewById(R.id.rl_item1);
                holder.mRlItem2 = (RelativeLayout) convertView.findViewById(R.id.rl_item2);
                holder.image1 = (ImageView) convertView.findViewById(R.id.img_video1);
                holder.image2 = (ImageView) convertView.findViewById(R.id.img_video2);
                holder.ava1 = (ImageView) convertView.findViewById(R.id.img_ava1);
                holder.ava2 = (ImageView) convertView.findViewById(R.id.img_ava2);
                holder.name1 = (TextView) convertView.findViewById(R.id.tv_name1);
                holder.name2 = (TextView) convertView.findViewById(R.id.tv_name2);
                holder.loveCount1 = (TextView) convertView.findViewById(R.id.tv_watch_count1);
                holder.loveCount2 = (TextView) convertView.findViewById(R.id.tv_watch_count2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Row n shows list items 2n and 2n+1; row 2 shows items 4 and 5.
            VideoShowInfo videoShowInfo1 = videoShowInfo.get(position * 2);
            // Each card is half of the screen width minus three gaps of dip2px(4); if that gives
            // 12 on a 1080-pixel screen, the width is (1080 - 36) / 2 = 522.
            ImageLoadUtil.loadRoundImage(videoShowInfo1.getPicUrl(), holder.image1, 20, (AppRunData.getScreenWidth() - UIUtils.dip2px(4) * 3) / 2, UIUtils.dip2px(270));
            // Clears a flag left from a recycled row before looking up this item's country; no
            // match leaves it empty.
            holder.ava1.setImageDrawable(null);
            if (!TextUtils.isEmpty(videoShowInfo1.getCountryCode())) {
                // The scan does not stop at a match, so if several countries share the code, the
                // last one's flag is shown.
                for (int z = 0; z < allCountries.size(); z++) {
                    if (allCountries.get(z).locale.equals(videoShowInfo1.getCountryCode())) {
                        holder.ava1.setImageResource(allCountries.get(z).flag);
                    }
                }
            }
            holder.name1.setText(videoShowInfo1.getNick());
            // A clicks value of 12 is shown as " 12次播放".
            holder.loveCount1.setText(new StringBuffer(" " + videoShowInfo1.getClicks()) + "次播放");
            // The tag holds the item's list index, which onClick reads back to know which video
            // was tapped.
            int itemTag = position * 2;
            holder.mRlItem1.setTag(itemTag);
            holder.mRlItem1.setOnClickListener(this);
            // With 5 items, row 2's second slot would be index 5, past the last index 4, so that
            // slot is hidden but still takes up its space.
            if (position * 2 + 1 > videoShowInfo.size() - 1) {
                holder.mRlItem2.setVisibility(View.INVISIBLE);
            } else {
                holder.mRlItem2.setVisibility(View.VISIBLE);
                VideoShowInfo videoShowInfo2 = videoShowInfo.get(position * 2 + 1);

                ImageLoadUtil.loadRoundImage(videoShowInfo2.getPicUrl(), holder.image2, 20, (AppRunData.getScreenWidth() - UIUtils.dip2px(4) * 3) / 2, UIUtils.dip2px(270));
                holder.name2.setText(videoShowInfo2.getNick());
                holder.loveCount2.setText(new StringBuffer(" " + videoShowInfo2.getClicks()) + "次播放");
                itemTag++;
                holder.mRlItem2.setTag(itemTag);
                holder.mRlItem2.setOnClickListener(this);
                holder.ava2.setImageDrawable(null);
                if (!TextUtils.isEmpty(videoShowInfo2.getCountryCode())) {
                    for (int z = 0; z < allCountries.size(); z++) {
                        if (allCountries.get(z).locale.equals(videoShowInfo2.getCountryCode())) {
                            holder.ava2.setImageResource(allCountries.get(z).flag);
                        }
                    }
                }
            }
            return convertView;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_item1: {
                    position = (int) v.getTag();
                    Intent intent = new Intent(getContext(), ShowVideoActivity.class);
                    // Passes the whole loaded list with the tapped index and the next page index.
                    intent.putExtra("list", (Serializable) videoShowInfo);
                    intent.putExtra("position", position);
                    intent.putExtra("pageIndex", pageIndex);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    break;
                }
                case R.id.rl_item2: {
                    position = (int) v.getTag();
                    Intent intent = new Intent(getContext(), ShowVideoActivity.class);
                    intent.putExtra("list", (Serializable) videoShowInfo);
                    intent.putExtra("position", position);
                    intent.putExtra("pageIndex", pageIndex);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    /**
     * Caches the views of a row's two card slots: the fields ending in 1 are the left card and
     * those ending in 2 are the right card.
     */
    private class ViewHolder {
        ImageView image1;
        ImageView image2;
        ImageView ava1;
        ImageView ava2;
        TextView name1;
        TextView name2;
        TextView loveCount1;
        TextView loveCount2;
        RelativeLayout mRlItem1;
        RelativeLayout mRlItem2;
    }

    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "com.sh.kkchat.show_video_pay_success".equals(intent.getAction())) {
                // A missing extra reads as -1, which refreshes the list without marking any item.
                int positionTem = intent.getIntExtra("position", -1);
                // A valid index marks that item as paid with "1"; an index past the loaded list is
                // ignored.
                if (positionTem < videoShowInfo.size() && positionTem != -1) {
                    VideoShowInfo showInfo = videoShowInfo.get(positionTem);
                    showInfo.setIsPayed("1");
                    myAdapter.notifyDataSetChanged();
                } else if (positionTem == -1) {
                    myAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Count the play of the video opened from this list
        if (position != -1) {
            if (videoShowInfo.size() != 0 && myAdapter != null && videoShowInfo.size() > position) {
                // The play count is kept as a string, so it is parsed, raised by one and stored
                // back, for example "7" becomes "8".
                videoShowInfo.get(position).setClicks(String.valueOf((Integer.parseInt(videoShowInfo.get(position).getClicks()) + 1)));
                myAdapter.notifyDataSetChanged();
            }
            // Cleared so that one opened video is counted only once, even if the page resumes
            // again.
            position = -1;
        }

    }

}
