/*
 * Plays a vertically paged list of short videos and shows, for the current page, the uploader's
 * profile, likes, follow state, comments and paid-content lock. Data flows from the intent's
 * "list" and "position" extras into videoShowInfos. The pager listener keeps the shared position
 * field in step with the visible page, and every network action indexes that list by position.
 * Each page change refreshes the header views and reloads comments, and in mode "1" it appends the
 * next server page near the end. Payment, VIP and recharge results come back through payType,
 * which decides whether the coin balance or the VIP data is reloaded.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.sh.library.util.DateUtil;
import com.sh.library.util.NetworkUtil;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.adapter.VideoAdapter;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.listener.OnViewPagerListener;
import com.sh.ylchat.model.CommentsInfo;
import com.sh.ylchat.model.GoodsToHostModel;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.model.VideoShowInfo;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.ui.avchat.activity.VirtualVideoActivity;
import com.sh.ylchat.ui.userinfo.activity.HostInfoActivity;
import com.sh.ylchat.ui.userinfo.activity.UserInfoActivity;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ChargeWayDialog;
import com.sh.ylchat.utils.GiftDialog;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.RechargeDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.PagerLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * The activity is its own click, list-item, pull-to-refresh, recharge-result and VIP listener, so
 * every callback reads the shared position field to find the video it acts on.
 */
public class ShowVideoActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, ChargeWayDialog.RechargeSuccessListener, BecomeVipListener {
    private ListView mLvComment;
    private TextView mTvWatchCount;
    private ImageView mImgAva;
    private TextView mTvName;
    private LinearLayout mImgCommand;
    private SwipeRefreshLayout swipeLayout;
    private CommentAdapter commentAdapter;
    /**
     * Replaced wholesale by each getComments response; CommentAdapter reads this field directly,
     * so a reassignment followed by notifyDataSetChanged is enough to redraw.
     */
    private List<CommentsInfo> commentsInfos = new ArrayList<>();
    /**
     * Backing list for both the video RecyclerView adapter and every per-page action; getData
     * appends to it, and onDestroy clears it.
     */
    private List<VideoShowInfo> videoShowInfos = new ArrayList<>();
    private GiftDialog giftDialog;
    private ImageView ivAttention;
    private ImageView mImgLove;
    private ImageView mImgGive;
    private MyReceiver myReceiver;
    private ImageView ivGetGoods;
    private Animation animation;
    private ImageView img_call;
    /**
     * Index of the page currently shown; set from the intent first and then by onPageSelected
     * before the header and comment refresh.
     */
    private int position;
    /**
     * Next server page number for getData; it is only taken from the intent in mode "1" and
     * advances only when a page returns items.
     */
    private int pageIndex;
    private TextView tvZan;
    private ImageView imgStatus;
    private TextView tvSign;
    private EditText mEtInputComment;
    private InputMethodManager imm;
    private RelativeLayout mRlComment;
    private RelativeLayout rlPing;
    /**
     * Intent mode; "1" turns on loading more videos when the user nears the end of the list.
     */
    private String type;
    /**
     * Coin balance from getMoneyData, handed to RechargeDialog on its first creation and pushed to
     * it on later refreshes.
     */
    private int countMoney = 0;
    private RechargeDialog rechargeDialog;
    private LinearLayout mLlLockVideo;
    /**
     * Which purchase flow is pending: "1" VIP subscription, "2" coin recharge, "3" gift. Payment
     * results use it to pick what to reload.
     */
    private String payType;
    private TextView tvPing0;
    private TextView tvPing1;
    private TextView tvReport;
    /**
     * Comment type sent with each new comment; it starts as "2" and is switched to "1", and
     * persisted, once the server answers -69.
     */
    private String commentType = "2";
    /**
     * Shared loading dialog; several requests reuse it through setMessage/show, while aboutLink
     * and createConnected replace it with a newly shown one.
     */
    private LoadingProgressDialog lp;
    private MemberRechargeDialog subscribeDialog;
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    private boolean mFakeAnchor;
    /**
     * Free video-call count from getFakeAnchor; above zero it makes the subscription dialog offer
     * a free call for the "spx002-2" event.
     */
    private int freeVideoCount;
    /**
     * Player of the page that playVideo last unlocked or locked; onResume, onPause and the
     * purchase callbacks act on this one player.
     */
    private IjkVideoView ijkVideoView;

    /**
     * Runs the first full refresh of the opening page; bindData posts message 1 with a 200 ms
     * delay.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Drops any other queued message 1 so the refresh and its network requests run
                // only once per delivery.
                mHandler.removeMessages(1);
                setViewInfo();
                getMoneyData();
                getComments();
                // Example: with 10 videos loaded, opening at position 7 or later (7 >= 10 - 3)
                // already fetches the next page.
                if ("1".equals(type) && position >= videoShowInfos.size() - 3) {
                    getData();
                }
            }
            return false;
        }
    });

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so the audio service is taken from the application context, which
        // keeps the AudioManager used by the player from being tied to this activity.
        super.attachBaseContext(new ContextWrapper(base) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any view lookup made during the superclass's
        // creation finds this layout's views.
        setContentView(R.layout.activity_show_video);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Creates the shared loading dialog and hides it at once; later requests only change its
        // message and show it again.
        lp = LoadingProgressDialog.show(this, getString(R.string.loading3), true);
        lp.dismiss();
        // The caller passes the whole video list plus the index to open; the list is cast from the
        // serialized extra as it stands.
        videoShowInfos = (List<VideoShowInfo>) getIntent().getSerializableExtra("list");
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            pageIndex = getIntent().getIntExtra("pageIndex", 0);
        }
        // Any stored value other than "1", including none, leaves comments at type "2"; "1" is
        // written by sendComment after a -69 answer.
        String vlaueByKey = UserSPManager.getVlaueByKey("VIDEO_COMMENT_PAYMENT_DIALOG");
        if (!TextUtils.isEmpty(vlaueByKey)) {
            if ("1".equals(vlaueByKey)) {
                commentType = "1";
            } else {
                commentType = "2";
            }
        } else {
            commentType = "2";
        }

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initReceiver();
    }

    @Override
    protected void initView() {
        // Lets the video draw under the status bar before the views are wired.
        setStatusBarTransparent();

        RecyclerView rv_video = findViewById(R.id.rv_video);
        mTvWatchCount = findViewById(R.id.tv_watch_count);
        mImgAva = findViewById(R.id.img_host_ava);
        mTvName = findViewById(R.id.tv_name);
        mImgCommand = findViewById(R.id.img_command);
        swipeLayout = findViewById(R.id.swipeLayout);
        mLvComment = findViewById(R.id.msg_listView);
        mEtInputComment = findViewById(R.id.et_input_comment);
        mRlComment = findViewById(R.id.rl_comment);
        mImgLove = findViewById(R.id.img_love);
        mImgGive = findViewById(R.id.img_give);
        ivGetGoods = findViewById(R.id.receiveGoods);
        img_call = findViewById(R.id.img_call);
        tvReport = findViewById(R.id.tv_report);
        tvZan = findViewById(R.id.tvZan);
        ivAttention = findViewById(R.id.ivAttention);
        tvPing0 = findViewById(R.id.tv_ping);
        tvPing1 = findViewById(R.id.tvPing);
        tvSign = findViewById(R.id.tv_sign);
        imgStatus = findViewById(R.id.img_status1);
        rlPing = findViewById(R.id.rl_ping);
        mLlLockVideo = findViewById(R.id.ll_video_lock);
        TextView tvVideoPrice = findViewById(R.id.tv_video_price);

        // Pulls the refresh spinner from -10 to 10 px and starts a refresh after a 30 px drag, so
        // a short pull on the comment list reloads comments.
        swipeLayout.setProgressViewOffset(true, -10, 10);
        swipeLayout.setDistanceToTriggerSync(30);
        swipeLayout.setSize(SwipeRefreshLayout.DEFAULT);

        commentAdapter = new CommentAdapter();
        mLvComment.setAdapter(commentAdapter);

        // The stored price is in hundredths; the default "1000" becomes 10.0, which is shown as
        // "10.0".
        double price = Double.parseDouble(UserSPManager.getVlaueByKey("smallVideoPrice", "1000"));
        price = price / 100.0;
        tvVideoPrice.setText(String.valueOf(price));

        // The pager adapter holds the same list object, so getData can append to videoShowInfos
        // and only notify the inserted range.
        VideoAdapter videoAdapter = new VideoAdapter(this, videoShowInfos);
        PagerLayoutManager pagerLayoutManager = new PagerLayoutManager(this, LinearLayoutManager.VERTICAL);
        // Sets the opening page on the layout manager before it is attached, so the list starts on
        // the tapped video instead of the first one.
        pagerLayoutManager.scrollToPositionWithOffset(position, 0);
        rv_video.setLayoutManager(pagerLayoutManager);
        rv_video.setAdapter(videoAdapter);
        // The layout manager reports the first laid-out page, each newly selected page and each
        // page that leaves the screen; playback follows those three events.
        pagerLayoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete(View itemView) {
                playVideo(position, itemView);
            }

            // playVideo takes the new index as its argument, but the field must be updated before
            // setViewInfo and getComments, which read the field.
            @Override
            public void onPageSelected(int position, boolean isNext, View itemView) {
                playVideo(position, itemView);
                ShowVideoActivity.this.position = position;
                setViewInfo();
                
                getComments();
                // Unlike the handler's >= check, paging triggers only on reaching exactly size -
                // 3; with 10 videos that is index 7, and the longer list then moves the trigger to
                // 17.
                if ("1".equals(type) && position == videoShowInfos.size() - 3) {
                    getData();
                }
            }

            // Stops the player of the page that scrolled away, so only the selected page plays.
            @Override
            public void onPageRelease(boolean isNext, int position, View itemView) {
                releaseVideo(itemView);
            }
        });
    }

    /**
     * 设置全透明状态栏
     *
     */
    private void setStatusBarTransparent() {
        // setStatusBarColor and WindowInsets need Lollipop, so older versions keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();

            // 绘制到屏幕边缘,兼容虚拟导航键显示的情况
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                // Keeps the left, right and bottom system insets so content stays clear of
                // on-screen navigation keys, and sets the top inset to 0 so content draws under
                // the transparent status bar.
                @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets newInsets = v.onApplyWindowInsets(insets);
                    return newInsets.replaceSystemWindowInsets(newInsets.getSystemWindowInsetLeft(),
                            0, newInsets.getSystemWindowInsetRight(), newInsets.getSystemWindowInsetBottom());
                }
            });
            // Forces a fresh inset pass so the listener above applies at once, not only on the
            // next layout change.
            ViewCompat.requestApplyInsets(decorView);
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
    }

    /**
     * Either starts the page's player and hides the lock overlay, or shows the overlay with the
     * pay and VIP options; a null itemView does nothing.
     */
    private void playVideo(int position, View itemView) {
        if (itemView != null) {
            ijkVideoView = itemView.findViewById(R.id.video_view);

            // The free-view counter is stored per user and per day (key plus userId plus
            // yyyyMMdd), so each new date starts a new key at its default count.
            String userId = UserSPManager.getVlaueByKey("userId");
            String date = DateUtil.formatDate(new Date(), "yyyyMMdd");
            int lookedFreeVideoCount = UserSPManager.getIntValueByKey("lookedFreeVideoCount" + userId + date);
            // Playback is allowed when the video is already paid, the user is VIP, the page lies
            // within the free range and today's count is within its limit, or the account type is
            // "2". With the defaults, pages 0 to 3 are free while the daily count is at most 20.
            if ((videoShowInfos.size() > position && videoShowInfos.get(position).getIsPayed().equals("1"))//已购买
                    || "1".equals(UserSPManager.getVlaueByKey("isVip"))// 是会员
                    || (position < Integer.parseInt(UserSPManager.getVlaueByKey("lookFreeVideoCount", "4"))
                    && lookedFreeVideoCount <= Integer.parseInt(UserSPManager.getVlaueByKey("lookFreeVideoCountByDay", "20")))
                    || "2".equals(UserSPManager.getVlaueByKey("accountType"))) {
                mLlLockVideo.setVisibility(View.GONE);
                ijkVideoView.start();
                // Only videos not yet marked paid add to today's free count; with a count of 20
                // the check 20 <= 20 still passes, the count becomes 21, and the next free video
                // stays locked.
                if (!videoShowInfos.get(position).getIsPayed().equals("1")) {
                    UserSPManager.saveIntVlaueByKey("lookedFreeVideoCount" + UserSPManager.getVlaueByKey("userId") + DateUtil.formatDate(new Date(), "yyyyMMdd"), ++lookedFreeVideoCount);
                }
                // Marks the video as paid in memory so scrolling back to it neither locks it again
                // nor adds to the free count.
                videoShowInfos.get(position).setIsPayed("1");
            } else {
                mLlLockVideo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up the player inside the released item view itself, since the ijkVideoView field may
     * already point at the new page.
     */
    private void releaseVideo(View itemView) {
        if (itemView != null) {
            IjkVideoView videoView = itemView.findViewById(R.id.video_view);
            videoView.stopPlayback();
        }
    }

    /**
     * Resumes and pauses only the player stored by playVideo, so they follow the last page that
     * was unlocked or locked.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ijkVideoView != null){
            ijkVideoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (ijkVideoView != null){
            ijkVideoView.pause();
        }
    }

    @Override
    protected void bindData() {
        // The 200 ms delay lets the pager lay out and start the first page before the header,
        // balance and comment requests run.
        mHandler.sendEmptyMessageDelayed(1, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
        // Removes the pending refresh so a delayed message 1 cannot touch views after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // Releases the player held by the shared VideoViewManager singleton, which would otherwise
        // outlive this activity.
        VideoViewManager.instance().releaseVideoPlayer();
        videoShowInfos.clear();
        if (subscribeDialog != null && subscribeDialog.unlimitedBanner != null) {
            subscribeDialog.unlimitedBanner.stopHandler();
        }
        System.gc();
    }

    /**
     * Fills the header from the current video: avatar, nick, likes, signature, online state,
     * follow icon, view count, action buttons and like icon.
     */
    private void setViewInfo() {
        if (videoShowInfos.size() == 0 && videoShowInfos.size() < position + 1) {
            return;
        }

        ImageLoadUtil.loadCirImage(videoShowInfos.get(position).getAvatarUrl(), mImgAva, 0);
        mTvName.setText(videoShowInfos.get(position).getNick());
        tvZan.setText(videoShowInfos.get(position).getTotalLikes());
        tvSign.setText(videoShowInfos.get(position).getSignature());
        if (videoShowInfos.get(position).getOnlineStatus().equals("1")) {
            //在线
            imgStatus.setImageResource(R.mipmap.icon_online);
        } else {
            imgStatus.setImageResource(R.mipmap.icon_offline);
        }
        // attentionStatus "0" means followed, matching what aboutAttention stores on success.
        if ("0".equals(videoShowInfos.get(position).getAttentionStatus())) {
            ivAttention.setImageResource(R.mipmap.icon_guanzhu_h);
        } else {
            ivAttention.setImageResource(R.mipmap.icon_guanzhu_n);
        }

        mTvWatchCount.setText(videoShowInfos.get(position).getClicks());

        // Own videos and type "2" accounts hide the call, gift and command buttons; otherwise the
        // command button shows and the gift button shows only for VIP users.
        if (videoShowInfos.get(position).getAnchorId().equals(UserSPManager.getVlaueByKey("userId")) || "2".equals(UserSPManager.getVlaueByKey("accountType"))) {
            mImgCommand.setVisibility(View.INVISIBLE);
            mImgGive.setVisibility(View.GONE);
            img_call.setVisibility(View.GONE);
        } else {
            mImgCommand.setVisibility(View.VISIBLE);

            if ("1".equals(UserSPManager.getVlaueByKey("isVip"))) {
                mImgGive.setVisibility(View.VISIBLE);
            } else {
                mImgGive.setVisibility(View.GONE);
            }
        }

        if (videoShowInfos.get(position).getLikeStatus().equals("1")) {
//            点过赞了
            mImgLove.setImageResource(R.mipmap.icon_love_red);
        } else {
//            没点过赞
            mImgLove.setImageResource(R.mipmap.icon_love_h);
        }
    }

    /**
     * Listens for the gift broadcast; RECEIVER_NOT_EXPORTED limits senders to this app's own
     * broadcasts.
     */
    private void initReceiver() {
        myReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sh.kkchat.receive_gift");
        ContextCompat.registerReceiver(this, myReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void setListener() {
        ivAttention.setOnClickListener(this);
        // Touch handler on the lock overlay: any touch closes the keyboard and comment panels, and
        // a mainly horizontal right-to-left swipe of over 50 px opens the uploader's page.
        mLlLockVideo.setOnTouchListener(new View.OnTouchListener() {
            private float x1 = 0;
            private float y1 = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                imm.hideSoftInputFromWindow(mEtInputComment.getWindowToken(), 0);
                mRlComment.setVisibility(View.GONE);
                rlPing.setVisibility(View.GONE);
                // x1 and y1 hold the gesture start; 0,0 means none is recorded yet.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();
                        y1 = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        float x2 = event.getX();
                        float y2 = event.getY();

                        // A mainly vertical drag is ignored here so paging between videos is not
                        // taken as a profile swipe.
                        if (Math.abs(y1 - y2) > Math.abs(x1 - x2)) {

                        } else {
                            // Example: down at x=300 and up at x=200 gives 100 > 50, so with a
                            // smaller vertical move the host page opens; the customer-service id
                            // is skipped.
                            if (x1 - x2 > 50) {
//                          从右至左滑
                                if (Constant.KE_FU_ID.equals(videoShowInfos.get(position).getAnchorId())) {
                                    return false;
                                } else {
                                    //                          调到主页
                                    ActivityStartUtils.startHost(ShowVideoActivity.this, videoShowInfos.get(position).getAnchorId());
                                    return true;
                                }
                            }
                        }
                        // Resets the start point so the next gesture records a new one.
                        x1 = 0;
                        y1 = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Records a start point from the first move when no down event was seen.
                        if (x1 == 0 && y1 == 0) {
                            x1 = event.getX();
                            y1 = event.getY();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        mImgCommand.setOnClickListener(this);
        mImgAva.setOnClickListener(this);
        mImgLove.setOnClickListener(this);
        mImgGive.setOnClickListener(this);
        img_call.setOnClickListener(this);
        mLvComment.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        tvReport.setOnClickListener(this);
        findViewById(R.id.img_close).setOnClickListener(this);
        findViewById(R.id.tv_comment).setOnClickListener(this);
        findViewById(R.id.tv_send_comment).setOnClickListener(this);
        findViewById(R.id.img_jb).setOnClickListener(this);
        findViewById(R.id.iv_ping).setOnClickListener(this);
        tvPing0.setOnClickListener(this);
        findViewById(R.id.tvOff).setOnClickListener(this);
        findViewById(R.id.ll_show_video_pay).setOnClickListener(this);
        findViewById(R.id.ll_show_video_vip).setOnClickListener(this);
    }

    /**
     * Fetches the next page of 10 videos and appends it; empty or failed replies leave pageIndex
     * unchanged, so the same page is asked for again next time.
     */
    private void getData() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("pageSize", "10");
        map.put("pageIndex", "" + pageIndex);
        manager.sendStringByPostMethod(this, map, "/user/api/v1/1033", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                Gson gson = new GsonBuilder().create();
                Type type1 = new TypeToken<List<VideoShowInfo>>() {
                }.getType();
                try {
                    int retCode = result.getInt("retCode");
                    if (retCode == 0) {
                        JSONObject jsonObject = new JSONObject(result.getString("body"));
                        String json = jsonObject.getString("items");
                        List<VideoShowInfo> list = gson.fromJson(json, type1);
                        if (list != null && list.size() > 0) {
                            ++pageIndex;
                            // Example: with 20 videos loaded and 10 returned, start is 20 and
                            // items 20 to 29 are reported as inserted.
                            int start = videoShowInfos.size();
                            videoShowInfos.addAll(list);
                            RecyclerView rvVideo = findViewById(R.id.rv_video);
                            rvVideo.getAdapter().notifyItemRangeInserted(start, list.size());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Loads up to 200 comments of the current video from page 1 and replaces the comment list; it
     * returns before any request when the position is outside the list.
     */
    private void getComments() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8078");
        map.put("pageSize", "200");
        map.put("pageIndex", "1");
        if (videoShowInfos.size() <= position) {
            return;
        }
        map.put("videoId", videoShowInfos.get(position).getVideoId());
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // Stops the pull-to-refresh spinner before parsing, so it also stops when the
                // reply cannot be parsed.
                onRefreshComplete();
                try {
                    JSONObject jsonObject = new JSONObject(result.getString("result"));
                    int retCode = jsonObject.getInt("retCode");
                    if (retCode == 0) {
                        Gson gson = new GsonBuilder().create();
                        Type type1 = new TypeToken<List<CommentsInfo>>() {
                        }.getType();
                        // A null parse result is replaced by an empty list so the adapter count
                        // and the size checks below stay valid.
                        commentsInfos = gson.fromJson(result.getString("items"), type1);
                        if (commentsInfos == null) {
                            commentsInfos = new ArrayList<>();
                        }
                        if (commentsInfos != null && commentsInfos.size() > 0) {
                            mLvComment.setSelection(0);
                            swipeLayout.setVisibility(View.VISIBLE);
                            // The slide-in from 160 dp below runs only the first time comments are
                            // shown, since the animation field is then set.
                            if (animation == null) {
                                animation = new TranslateAnimation(0, 0, UIUtils.dip2px(160), 0);
                                animation.setDuration(800);
                                swipeLayout.startAnimation(animation);
                            }
                            tvPing0.setText(String.valueOf(commentsInfos.size()));
                            tvPing1.setText(commentsInfos.size() + " " + getString(R.string.string_comment));
                        } else {
                            tvPing0.setText("0");
                            tvPing1.setText("0 " + getString(R.string.string_comment));
                        }
                        // Runs on success whether the list is empty or not, so an empty reply
                        // clears the comments of the previous video.
                        commentAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reads the current user's coin balance and creates the recharge dialog with it, or updates
     * the existing dialog, so a later "-969" answer can open it.
     */
    private void getMoneyData() {
        Map<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8005");
        map.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.getString("result"));
                    int code = jsonObject.getInt("retCode");
                    if (code == 0) {
                        JSONObject jsonObject1 = new JSONObject(result.getString("body"));
                        countMoney = jsonObject1.getInt("gold_number");
                        if (rechargeDialog == null) {
                            rechargeDialog = new RechargeDialog(ShowVideoActivity.this, countMoney);
                        } else {
                            rechargeDialog.setMoney(countMoney);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Every tap on the screen's controls lands here, and each case acts on the video at the
     * current position.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            // Toggles the report button; like the comment actions it is blocked while the lock
            // overlay shows.
            case R.id.img_jb:
//                图钉
                if (mLlLockVideo.isShown()) {
                    return;
                }
                if (tvReport.isShown()) {
                    tvReport.setVisibility(View.GONE);
                } else {
                    tvReport.setVisibility(View.VISIBLE);
                }
                break;
            // Type "2" accounts and the customer-service id cannot open a profile; request 2000
            // brings back the follow state set there.
            case R.id.img_host_ava:
//                跳转到主页
                if ("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
                    ToastUtils.show(this, getString(R.string.host_account_tip));
                    return;
                }
                if (Constant.KE_FU_ID.equals(videoShowInfos.get(position).getAnchorId())) {
                    return;
                }
                Intent intent;
                // The "new_page" setting or one's own video selects HostInfoActivity; all other
                // cases use UserInfoActivity.
                if ("new_page".equals(UserSPManager.getVlaueByKey("profile_page")) || videoShowInfos.get(position).getAnchorId().equals(UserSPManager.getVlaueByKey("userId"))) {

                    //                跳转到主页
                    intent = new Intent(ShowVideoActivity.this, HostInfoActivity.class);
                } else {
                    //                跳转到主页
                    intent = new Intent(ShowVideoActivity.this, UserInfoActivity.class);
                }
                intent.putExtra("hostId", videoShowInfos.get(position).getAnchorId());
                intent.putExtra("from", "shiPinXiuBoDa");
                startActivityForResult(intent, 2000);
                break;
            // Blank text and text flagged by Utils.verificationWord are rejected with a toast
            // before any request is sent.
            case R.id.tv_send_comment:
//                发送评论
                if (mLlLockVideo.isShown()) {
                    return;
                }
                String content = mEtInputComment.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    ToastUtils.show(this, getString(R.string.comment_empty_tip));
                    return;
                }
                if (Utils.verificationWord(content)) {
                    ToastUtils.show(this, getString(R.string.fail_tip));
                    return;
                }
                sendComment(content);
                break;
            // The tap flips the like state: a liked video ("1") is unliked, any other state is
            // liked.
            case R.id.img_love:
                if ("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
                    ToastUtils.show(this, getString(R.string.host_account_tip));
                    return;
                }
//                点赞
                if ("1".equals(videoShowInfos.get(position).getLikeStatus())) {
                    aboutLink(false);
                } else {
                    aboutLink(true);
                }
                break;
            // payType "3" marks gift purchase as the active flow.
            case R.id.img_give:
                payType = "3";
                //                送礼
                if (giftDialog == null) {
                    // The gift dialog is built once with the first anchor's details; later taps
                    // only swap in the current anchor via setAnchorId.
                    Map<String, String> objectHashMap = new WeakHashMap<>();
                    objectHashMap.put("anchorId", videoShowInfos.get(position).getAnchorId());
                    objectHashMap.put("nick", videoShowInfos.get(position).getNick());
                    objectHashMap.put("avatarUrl", videoShowInfos.get(position).getAvatarUrl());
                    objectHashMap.put("apiId", "8139");
                    giftDialog = new GiftDialog(ShowVideoActivity.this, lp, objectHashMap, new GiftDialog.GiftsListener() {
                        @Override
                        public void giftsSuccessListener(GoodsToHostModel model) {
                        }

                        @Override
                        public void showBecomeMemberView() {
                        }

                    }).setIvGetGoods(ivGetGoods, null);
                } else {
                    giftDialog.setAnchorId(videoShowInfos.get(position).getAnchorId(), videoShowInfos.get(position).getNick(), videoShowInfos.get(position).getAvatarUrl());
                }
                giftDialog.setEventType("spx004");
                // The same button opens and closes the gift dialog.
                if (giftDialog.getDialog().isShowing()) {
                    giftDialog.getDialog().dismiss();
                } else {
                    giftDialog.getDialog().show();
                }
                break;
            // Both buttons start a video call, which first needs the camera and audio permissions.
            case R.id.img_command:
            case R.id.img_call:
//                连麦
//                接通电话
                requestVideoCall();
                break;
            // Sets payType "1" so a payment result reloads VIP data; the plan list is fetched
            // first if empty, and that request then opens the dialog itself.
            case R.id.tv_recharge:
                payType = "1";
                //                充值
                if (rechargeListModelNewList == null || rechargeListModelNewList.isEmpty()) {
                    getVipData("1", "spx002-2");
                    return;
                }
                subscribeDialog.setEventType("spx002-2");
                subscribeDialog.showSubscribeVip(this);
                break;
            // Shows the report-success dialog and hides the report button again.
            case R.id.tv_report:
                if (mLlLockVideo.isShown()) {
                    return;
                }
                AlertMsgDialog.showDialog(ShowVideoActivity.this, getString(R.string.string_report_success), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                tvReport.setVisibility(View.GONE);
                break;
            // Opens the input row and shows the keyboard; focus is requested first so
            // showSoftInput has a focused target.
            case R.id.tv_comment:
                //                评论
                if (mLlLockVideo.isShown()) {
                    return;
                }
                mRlComment.setVisibility(View.VISIBLE);
                mEtInputComment.setFocusable(true);
                mEtInputComment.setFocusableInTouchMode(true);
                mEtInputComment.requestFocus();
                imm.showSoftInput(mEtInputComment, 0);
                break;
            // Own videos and type "2" accounts cannot follow; for others a followed state ("0")
            // unfollows and any other state follows.
            case R.id.ivAttention:
                if (videoShowInfos.get(position).getAnchorId().equals(UserSPManager.getVlaueByKey("userId"))) {
                    ToastUtils.show(this, getString(R.string.attention_self_error_tip));
                    return;
                }
                if ("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
                    ToastUtils.show(this, getString(R.string.host_account_tip));
                    return;
                }
                // 关注他
                if ("0".equals(videoShowInfos.get(position).getAttentionStatus())) {
                    cancelAttention();
                } else {
                    aboutAttention();
                }
                break;
            // Opens the comment list panel, except over a locked video or for type "2" accounts.
            case R.id.iv_ping:
            case R.id.tv_ping:
//                评论列表
                if (mLlLockVideo.isShown()) {
                    return;
                }
                if ("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
                    ToastUtils.show(this, getString(R.string.host_account_tip));
                    return;
                }
                rlPing.setVisibility(View.VISIBLE);
                break;
            case R.id.tvOff:
                // 关闭评论面板并收起键盘
                if (mLlLockVideo.isShown()) {
                    return;
                }
                rlPing.setVisibility(View.GONE);
                mRlComment.setVisibility(View.GONE);
                imm.hideSoftInputFromWindow(mEtInputComment.getWindowToken(), 0);
                break;
            case R.id.tv_trial:
                requestVideoCall();
                break;
            // Buys only the current video; success unlocks it in place.
            case R.id.ll_show_video_pay:
                //                调接口 购买单个小视频
                payVideoShow();
                break;
            // Same VIP flow as the recharge button but with event "spx001" and no free-call offer.
            case R.id.ll_show_video_vip:
                payType = "1";
                if (rechargeListModelNewList == null || rechargeListModelNewList.isEmpty()) {
                    getVipData("1", "spx001");
                    return;
                }
                subscribeDialog.setEventType("spx001");
                subscribeDialog.isFreeVideoCall(false, "");
                subscribeDialog.showSubscribeVip(this);
                //                会员权限
                break;
            default:
                break;
        }
    }

    /**
     * Checks the camera (request 1) and then the audio permission (request 3); a missing one ends
     * the call attempt, and onRequestPermissionsResult picks it up after the user answers.
     */
    private void requestVideoCall() {
        if (!mPermissionHelper.isGranted(ShowVideoActivity.this,
                Manifest.permission.CAMERA, 1)) {
            return;
        }
        if (!mPermissionHelper.isGranted(ShowVideoActivity.this,
                Manifest.permission.RECORD_AUDIO, 3)) {
            return;
        }
        call();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission of the reply is recorded: "0" under its name on denial, an
        // empty value on grant.
        if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (permissions.length > 0) {
                UserSPManager.saveVlaueByKey(permissions[0], "0");
            }
            return;
        }
        if (permissions.length > 0) {
            UserSPManager.saveVlaueByKey(permissions[0], "");
        }
        // After the camera is granted the audio check runs, which may ask again with code 3; a
        // grant for code 3 calls directly.
        if (requestCode == 1) {
            if (mPermissionHelper.isGranted(ShowVideoActivity.this,
                    Manifest.permission.RECORD_AUDIO, 3)) {
                call();
            }
        } else if (requestCode == 3) {
            call();
        }
    }

    /**
     * Buys the current video; on "0" it unlocks and plays it and broadcasts the success with the
     * position, and on "-969" it opens recharge with payType "2".
     */
    private void payVideoShow() {
        Map<String, String> map = new HashMap<>();
        map.put("apiId", "8158");
        map.put("videoId", videoShowInfos.get(position).getVideoId());
        lp.setMessage(getString(R.string.loading4));
        lp.show();
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result.getString("result"));
                    String retCode = jsonObject.getString("retCode");
                    // The retCode is read as a string here, so both "0" and "-969" are compared as
                    // text.
                    if (retCode.equals("0")) {
                        videoShowInfos.get(position).setIsPayed("1");
                        mLlLockVideo.setVisibility(View.GONE);
                        ijkVideoView.start();
                        // Other screens can listen for this action; the position extra tells them
                        // which item became paid.
                        Intent intent = new Intent("com.sh.kkchat.show_video_pay_success");
                        intent.putExtra("position", position);
                        sendBroadcast(intent);
                    } else if (retCode.equals("-969")) {
                        payType = "2";
                        if (rechargeDialog != null) {
                            rechargeDialog.showDialog();
                        }
                    } else {
                        ToastUtils.show(ShowVideoActivity.this, jsonObject.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts a comment of commentType; on success it raises the local total, clears and closes the
     * input, and reloads the list from the server.
     */
    private void sendComment(String content) {
        Map<String, String> map = new WeakHashMap<>();
        map.put("videoId", videoShowInfos.get(position).getVideoId());
        map.put("content", content);
        map.put("type", commentType);
        lp.setMessage(getString(R.string.loading13));
        lp.show();
        manager.sendStringByPostMethod(this, map, "/user/api/v1/1007", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    if (lp != null && !isFinishing()) {
                        lp.dismiss();
                    }
                    int retCode = result.getInt("retCode");
                    if (retCode == 0) {
                        ToastUtils.show(ShowVideoActivity.this, getString(R.string.string_succeed));
                        // The total is kept as a string; "5" becomes 6 and is stored back as "6".
                        int num = Integer.valueOf(videoShowInfos.get(position).getTotalComment());
                        int num2 = num + 1;
                        videoShowInfos.get(position).setTotalComment(String.valueOf(num2));
                        mEtInputComment.setText("");
                        imm.hideSoftInputFromWindow(mEtInputComment.getWindowToken(), 0);
                        mRlComment.setVisibility(View.GONE);
                        getComments();
                    } else if (retCode == -69) {
                        commentType = "1";
                        UserSPManager.saveVlaueByKey("VIDEO_COMMENT_PAYMENT_DIALOG", "1");

                        AlertMsgDialog.showDialog(ShowVideoActivity.this, "", getString(R.string.string_video_comment_pay), getString(R.string.string_personal_sure), new AlertMsgDialog.CallBack() {
                            @Override
                            public void onConfirm() {
                                ToastUtils.show(ShowVideoActivity.this, getString(R.string.fail_tip));
                                sendComment(content);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else if (retCode == -917) {
                        ToastUtils.show(ShowVideoActivity.this, getString(R.string.string_to_recharge));
                    } else {
                        ToastUtils.show(ShowVideoActivity.this, result.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //    关注他
    private void aboutAttention() {
        // Follows the current uploader; on success it stores "0" and shows the followed icon. The
        // loading dialog is closed on response, failure and finish.
        lp.setMessage(getString(R.string.loading5));
        lp.show();
        Map<String, String> map = new TreeMap<>();
        map.put("toUserIds", videoShowInfos.get(position).getAnchorId());

        manager.sendStringByPostMethod(this, map, "/user/calling/1810702", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    if (lp != null && !isFinishing()) {
                        lp.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject(result.getString("result"));
                    int retCode = jsonObject.getInt("retCode");
                    if (retCode == 0) {
//                        关注成功
                        videoShowInfos.get(position).setAttentionStatus("0");
                        if ("0".equals(videoShowInfos.get(position).getAttentionStatus())) {
                            ivAttention.setImageResource(R.mipmap.icon_guanzhu_h);
                        } else {
                            ivAttention.setImageResource(R.mipmap.icon_guanzhu_n);
                        }

                    } else {
                        ToastUtils.show(ShowVideoActivity.this, jsonObject.getString("retMsg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }

            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    //    取消关注
    private void cancelAttention() {
        // Unfollows the current uploader; on success it stores "1" and shows the unfollowed icon.
        // The request key is toUserId, not the toUserIds used for following.
        lp.setMessage(getString(R.string.loading5));
        lp.show();
        Map<String, String> map = new TreeMap<>();
        map.put("toUserId", videoShowInfos.get(position).getAnchorId());

        manager.sendStringByPostMethod(this, map, "/user/calling/1810703", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    if (lp != null && !isFinishing()) {
                        lp.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject(result.getString("result"));
                    int retCode = jsonObject.getInt("retCode");
                    if (retCode == 0) {
//                        取消关注成功
                        videoShowInfos.get(position).setAttentionStatus("1");
                        if ("0".equals(videoShowInfos.get(position).getAttentionStatus())) {
                            ivAttention.setImageResource(R.mipmap.icon_guanzhu_h);
                        } else {
                            ivAttention.setImageResource(R.mipmap.icon_guanzhu_n);
                        }

                    } else {
                        ToastUtils.show(ShowVideoActivity.this, jsonObject.getString("retMsg"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }

            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // The profile page returns its follow state under "attentionStatus", which is copied to
        // the current video and its icon.
        if (requestCode == 2000) {
            videoShowInfos.get(position).setAttentionStatus(data.getStringExtra("attentionStatus"));
            if (videoShowInfos.get(position).getAttentionStatus().equals("0")) {
                ivAttention.setImageResource(R.mipmap.icon_guanzhu_h);
            } else {
                ivAttention.setImageResource(R.mipmap.icon_guanzhu_n);
            }
        } else if (Constant.PASSION_PAY_REQUEST == requestCode
                || Constant.OTHER_PAY_REQUEST == requestCode
                || Constant.GOOGLE_PAY_REQUEST == requestCode) {
            // After an external payment, a VIP purchase only refreshes VIP state (type "2", no
            // dialog), while a recharge reloads the balance.
            if (payType.equals("1")) {
                getVipData("2", "");
            } else if (payType.equals("2")) {
                getMoneyData();
            }
        }
    }


    //    点赞
    private void aboutLink(boolean isLinked) {
        // Sends status "1" to like and "2" to unlike; on success it changes the like total by one,
        // swaps the heart icon and sets likeStatus to match.
        Map<String, String> map = new TreeMap<>();
        map.put("apiId", "8080");
        map.put("videoId", videoShowInfos.get(position).getVideoId());
        map.put("status", isLinked ? "1" : "2");
        lp = LoadingProgressDialog.show(this, getString(R.string.loading4));
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    if (lp != null && !isFinishing()) {
                        lp.dismiss();
                    }
                    JSONObject jsonObject = new JSONObject(result.getString("result"));
                    int retCode = jsonObject.getInt("retCode");
                    if (retCode == 0) {
                        if (isLinked) {
//                            点赞成功
                            ToastUtils.show(ShowVideoActivity.this, getString(R.string.string_liked));
                            videoShowInfos.get(position).setTotalLikes(String.valueOf((Integer.valueOf(videoShowInfos.get(position).getTotalLikes()) + 1)));
                            tvZan.setText(videoShowInfos.get(position).getTotalLikes());
                            mImgLove.setImageResource(R.mipmap.icon_love_red);
                            videoShowInfos.get(position).setLikeStatus("1");
                        } else {
//                            取消点赞成功
                            ToastUtils.show(ShowVideoActivity.this, getString(R.string.string_cancel_like));
                            videoShowInfos.get(position).setTotalLikes(String.valueOf((Integer.valueOf(videoShowInfos.get(position).getTotalLikes()) - 1)));
                            tvZan.setText(videoShowInfos.get(position).getTotalLikes());
                            mImgLove.setImageResource(R.mipmap.icon_love_h);
                            videoShowInfos.get(position).setLikeStatus("2");
                        }

                    } else {
                        ToastUtils.show(ShowVideoActivity.this, jsonObject.getString("retMsg"));
                    }

                } catch (Exception e) {
                    if (lp != null && !isFinishing()) {
                        lp.dismiss();
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }

            }

            @Override
            public void onFinish() {
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }

            }
        });

    }


    /**
     * Comment list adapter; it reads commentsInfos directly, so it needs no item objects or stable
     * ids.
     */
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return commentsInfos.size();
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
            ViewHolder viewHolder;

            // Inflates a row only when no recycled view exists and keeps its child views in a
            // ViewHolder tag, so scrolling avoids repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(ShowVideoActivity.this, R.layout.item_comment_new, null);
                viewHolder.ivHear = convertView.findViewById(R.id.ivHear);
                viewHolder.tvName = convertView.findViewById(R.id.tvName);
                viewHolder.tvTell = convertView.findViewById(R.id.tvTell);
                viewHolder.tvTime = convertView.findViewById(R.id.tvTime);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // getShortTime turns the comment's creation time into the short time text for the row.
            ImageLoadUtil.loadCirImage(commentsInfos.get(position).getAvatarUrl(), viewHolder.ivHear, 0);
            viewHolder.tvName.setText(commentsInfos.get(position).getNick());
            viewHolder.tvTell.setText(commentsInfos.get(position).getContent());
            viewHolder.tvTime.setText(TimeUtil.getShortTime(commentsInfos.get(position).getCreatedAt()));
            return convertView;
        }

    }

    private class ViewHolder {
        ImageView ivHear;
        TextView tvName, tvTell, tvTime;
    }

    /**
     * A pull on the comment list reloads comments; onRefreshComplete stops the spinner once a
     * reply arrives.
     */
    @Override
    public void onRefresh() {
        getComments();
    }

    /**
     * Posts to the UI thread so it works whatever thread the response arrives on.
     */
    private void onRefreshComplete() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                swipeLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Opens the commenter's page, except for the customer-service id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Constant.KE_FU_ID.equals(commentsInfos.get(position).getUserId())) {
            return;
        }
        ActivityStartUtils.startHost(ShowVideoActivity.this, commentsInfos.get(position).getUserId());
    }

    /**
     * Recharge dialog result: payType "1" refreshes VIP state and "2" reloads the coin balance.
     */
    @Override
    public void rechargeSuccess(boolean paySuccess) {
        if (payType.equals("1")) {
            getVipData("2", "");
        } else if (payType.equals("2")) {
            getMoneyData();
        }
    }

    @Override
    public void showGiftView() {

    }

    @Override
    public void showRechargeView(String type) {

    }

    /**
     * A fake-anchor flag opens the virtual video screen for the current anchor; otherwise a real
     * call goes through the permission checks.
     */
    @Override
    public void callVideo(String type, String isRandomChat) {
        if (mFakeAnchor) {
            VirtualVideoActivity.jump2Me(this, videoShowInfos.get(position).getAnchorId(),
                    videoShowInfos.get(position).getNick(), videoShowInfos.get(position).getAvatarUrl());
        } else {
            requestVideoCall();
        }
    }

    @Override
    public void showBecomeVipView(String eventType) {

    }

    /**
     * Handles gift messages: only the "video:gift" tag shows the gift image and runs its fly-up
     * animation.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("com.sh.kkchat.receive_gift")) {
                    MsgItem msgItem = (MsgItem) intent.getSerializableExtra("msgItem");
                    if (msgItem.getMsgTag().equals("video:gift")) {
                        ivGetGoods.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadImage(msgItem.getPicUrl(), ivGetGoods);
                        picMove(ivGetGoods);
                    }
                }
            }
        }
    }

    /**
     * Moves the image up half the screen height, then doubles its size in place, then moves it up
     * to a full screen height while shrinking back. setDuration(1500) applies to each step, so the
     * three steps take 4500 ms.
     */
    private void picMove(final ImageView v) {
        ObjectAnimator animUp = ObjectAnimator.ofFloat(v, "translationY", 0, -AppRunData.SCREEN_HEIGHT / 2);  //设置Y轴移动
        ObjectAnimator animUpX = ObjectAnimator.ofFloat(v, "scaleX", 1, 2f);  //设置x轴拉伸
        ObjectAnimator animUpY = ObjectAnimator.ofFloat(v, "scaleY", 1, 2f);  //设置y轴拉伸

        ObjectAnimator animDown = ObjectAnimator.ofFloat(v, "translationY", -AppRunData.SCREEN_HEIGHT / 2, -AppRunData.SCREEN_HEIGHT);  //设置Y轴移动
        ObjectAnimator animDownX = ObjectAnimator.ofFloat(v, "scaleX", 2f, 1);  //设置x轴拉伸
        ObjectAnimator animDownY = ObjectAnimator.ofFloat(v, "scaleY", 2f, 1);  //设置y轴拉伸

        AnimatorSet animUpSet = new AnimatorSet();
        animUpSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Restores position and scale and hides the view so the next gift starts from the
            // original spot.
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setTranslationX(0);
                v.setTranslationY(0);
                v.setScaleX(1);
                v.setScaleY(1);
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The before/with chain builds three steps: the rise first, then both scale-ups together,
        // then the second rise with both scale-downs.
        animUpSet.play(animUp).before(animUpX);
        animUpSet.play(animUpX).with(animUpY);
        animUpSet.play(animUpY).before(animDown);
        animUpSet.play(animDown).with(animDownX);
        animUpSet.play(animDownX).with(animDownY);
        animUpSet.setDuration(1500);
        animUpSet.start();
    }


    /**
     * Checks the network before asking the server to connect the call.
     */
    private void call() {
        if (NetworkUtil.isNetworkConnected()) {
            createConnected();
        } else {
            ToastUtils.show(ShowVideoActivity.this, getString(R.string.t_check_network_connection));
        }
    }

    /**
     * 预约接通电话
     */
    private void createConnected() {
        // Asks the server to connect a call with call_type "B"; on "0" it saves recordId and opens
        // AVChatActivity, and on "-969" it opens recharge with payType "2".
        Map<String, String> stringStringHashMap = new WeakHashMap<>();
        stringStringHashMap.put("apiId", "8066");
        stringStringHashMap.put("toUserId", videoShowInfos.get(position).getAnchorId());
        stringStringHashMap.put("call_type", "B");
        lp = LoadingProgressDialog.show(ShowVideoActivity.this, getString(R.string.loading4));
        manager.sendStringByPostMethod(ShowVideoActivity.this, stringStringHashMap, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {
                if (lp != null && !ShowVideoActivity.this.isFinishing()) {
                    lp.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(result.optString("result"));
                    String optString = jsonObject.getString("retCode");
                    String random = "";
                    switch (optString) {
                        case "0":
                            JSONObject jsonObject1 = new JSONObject(result.getString("body"));
                            // isCallingRule2 is optional; only the text "true" passes true to the
                            // call screen.
                            if (jsonObject1.has("isCallingRule2")) {
                                random = jsonObject1.getString("isCallingRule2");
                            }

                            UserSPManager.saveVlaueByKey("recordId", jsonObject1.getString("recordId"));
                            AVChatActivity.start(ShowVideoActivity.this, videoShowInfos.get(position).getAnchorId(), 2, 1, 1, 2, "true".equals(random));
                            break;
                        // The same busy message is shown for either account type.
                        case "-970"://忙线
                            if (lp != null && !ShowVideoActivity.this.isFinishing()) {
                                lp.dismiss();
                            }
                            if ("1".equals(UserSPManager.getVlaueByKey("accountType"))) {
                                ToastUtils.show(ShowVideoActivity.this, getResources().getString(R.string.tv_other_party_is_busy));//主播忙线
                            } else {
                                ToastUtils.show(ShowVideoActivity.this, getResources().getString(R.string.tv_other_party_is_busy));//用户忙线
                            }
                            break;
                        case "-969"://余额不足
                            payType = "2";
                            if (rechargeDialog != null) {
                                rechargeDialog.setEventType("spx002-1");
                                rechargeDialog.showDialog();
                            }
                            break;
                        default:
                            ToastUtils.show(ShowVideoActivity.this, jsonObject.optString("retMsg"));
                            if (lp != null && !ShowVideoActivity.this.isFinishing()) {
                                lp.dismiss();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (lp != null && !ShowVideoActivity.this.isFinishing()) {
                        lp.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (lp != null && !ShowVideoActivity.this.isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null && !ShowVideoActivity.this.isFinishing()) {
                    lp.dismiss();
                }
            }
        });
    }

    /**
     * Loads VIP status and plans in CNY, batch "B" for the "extra" promoter and "A" otherwise.
     * Type "1" also stores the plans and opens the subscription dialog for eventType; any other
     * type only refreshes VIP state.
     */
    private void getVipData(final String type, final String eventType) {
        Map<String, String> map = new WeakHashMap<>();
        map.put("currency", "CNY");
        map.put("productType", "2");
        map.put("retPayssionPmId", "1");
        map.put("batch", "extra".equals(UserSPManager.getVlaueByKey("vipPromoter")) ? "B" : "A");

        manager.sendStringByPostMethod(this, map, "/trade/api/v1/2009", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    String retCode = result.optString("retCode");
                    if ("0".equals(retCode)) {
                        JSONObject jsonObject = new JSONObject(result.optString("body"));
                        // Saves VIP state as "1" or "0" so playVideo and setViewInfo see it on the
                        // next page.
                        UserSPManager.saveVlaueByKey("isVip", "true".equals(jsonObject.getString("isVip")) ? "1" : "0");
                        if ("true".equals(jsonObject.getString("isVip"))) {
                            mLlLockVideo.setVisibility(View.GONE);
                            ijkVideoView.start();
                            Intent intent = new Intent("com.sh.kkchat.show_video_pay_success");
                            sendBroadcast(intent);
                        }
                        if ("1".equals(type)) {
                            Gson gson = new GsonBuilder().create();
                            Type type1 = new TypeToken<List<RechargeNewListModel>>() {
                            }.getType();
                            rechargeListModelNewList = gson.fromJson(jsonObject.getString("productsList"), type1);
                            if (subscribeDialog == null) {
                                subscribeDialog = new MemberRechargeDialog(rechargeListModelNewList, ShowVideoActivity.this, "1", eventType);
                                // The free-call offer needs event "spx002-2" and a positive
                                // freeVideoCount.
                                subscribeDialog.isFreeVideoCall("spx002-2".equals(eventType) && freeVideoCount > 0, videoShowInfos.get(position).getAnchorId());
                                subscribeDialog.showSubscribeVip(ShowVideoActivity.this);
                            } else {
                                subscribeDialog.setEventType(eventType);
                                subscribeDialog.isFreeVideoCall("spx002-2".equals(eventType) && freeVideoCount > 0, videoShowInfos.get(position).getAnchorId());
                                subscribeDialog.showSubscribeVip(ShowVideoActivity.this);
                            }
                        }
                    } else {
                        ToastUtils.show(ShowVideoActivity.this, result.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(ShowVideoActivity.this, e.toString());
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(ShowVideoActivity.this, error);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reads the fake-anchor flag and free-call count, then shows the subscription dialog, first
     * loading the plans through getVipData when none are held.
     */
    private void getFakeAnchor() {
        Map<String, String> map = new HashMap<>();
        OKManager.getInstance().sendStringByPostMethod(this, map, "/user/api/v1/1063", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                if ("0".equals(result.optString("retCode"))) {
                    JSONObject body = result.optJSONObject("body");
                    if (body != null) {
                        String fakeAnchor = body.optString("fakeAnchor");
                        // freeCount is parsed with Integer.parseInt, so a missing or non-numeric
                        // value throws in this callback.
                        freeVideoCount = Integer.parseInt(body.optString("freeCount"));
                        if ("true".equals(fakeAnchor)) {
                            mFakeAnchor = true;
                        } else {
                            mFakeAnchor = false;
                        }
                        if (rechargeListModelNewList == null || rechargeListModelNewList.isEmpty()) {
                            getVipData("1", "spx002-2");
                            return;
                        }
                        subscribeDialog.setEventType("spx002-2");
                        subscribeDialog.isFreeVideoCall(freeVideoCount > 0, videoShowInfos.get(position).getAnchorId());
                        subscribeDialog.showSubscribeVip(ShowVideoActivity.this);
                    }
                }
            }

            @Override
            public void onFailure(String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
