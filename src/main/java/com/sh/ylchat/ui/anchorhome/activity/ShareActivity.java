/*
 * Shows an invite-and-reward screen: it loads the user's share info and an invite ranking from the
 * server, then lets the user claim the reward pool or share an invite link. Each request goes
 * through the inherited `manager` with an `apiId` map, and its JSON reply fills `shareInfo` or the
 * rank list. Three bottom or centred dialogs are inflated lazily on first use and reused after
 * that: the withdraw choice, the share-platform menu and the QR poster. Nearly every click path
 * checks that `shareInfo` is non-null before it goes on, so nothing works until the first info
 * request has succeeded.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.zxing.WriterException;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.sh.library.util.ImageUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.ShareInfo;
import com.sh.ylchat.model.UserInfoModel;
import com.sh.ylchat.ui.pay.WebViewActivity;
import com.sh.ylchat.utils.EncodingHandler;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.utils.videorecirder.util.FileUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Invite screen; refreshes its server data on every resume and routes all button and dialog clicks
 * through one onClick switch.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Root views of the three dialogs, inflated once; a null value means that dialog has not been
     * built yet.
     */
    private View mViewShareType, mViewSharePic, mViewReceive;
    /**
     * dialog1 holds the withdraw choice, dialog2 the share-platform menu and dialog3 the QR
     * poster.
     */
    private Dialog dialog1, dialog2, dialog3;
    private RecyclerView mRvRankList;
    /**
     * Replaced with the parsed list on each successful rank response, so the adapter's original
     * list reference does not stay in use.
     */
    private List<UserInfoModel> rankUsers = new ArrayList<>();
    private RankAdapter rankAdapter;
    private LinearLayout mLlShareAward;
    private TextView mTvShareType, mTvShareHint1, mTvShareHint2, mTvShareHint3, mTvHint, mTvReceiveSum,
            mTvDialog1, mTvDialog2;
    /**
     * Set to "1" or "2" by the invite buttons before the share dialog opens; it picks the texts
     * and the poster background in both share dialogs.
     */
    private String type;
    private ClipboardManager copy;
    /**
     * Taken from the launching intent's "type" extra and stays empty when that extra is absent.
     */
    private String comeType = "";
    /**
     * Stays null until the first successful info response, and most click paths return early while
     * it is still null.
     */
    private ShareInfo shareInfo;
    private Bitmap shareBitmap;
    private LinearLayout mLlShareInfo;
    /**
     * Each request builds a fresh map and stores it here, replacing the map from the previous
     * request.
     */
    private Map<String, String> map;
    private LoadingProgressDialog lp;
    private ImageView mImgDialog1, mImgDialog2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place for anything the base
        // onCreate does.
        setContentView(R.layout.activity_share);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (getIntent().hasExtra("type")) {
            comeType = getIntent().getStringExtra("type");
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    protected void initView() {
        // Makes the system bar transparent; the boolean is passed straight to the base-class
        // helper.
        setSystemBarColor(true, R.color.transparent);

        mTvReceiveSum = findViewById(R.id.tv_recieve_num);
        mRvRankList = findViewById(R.id.rv_invite_rank_list);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRankList.setLayoutManager(manager);
        // The adapter starts with the empty list and is refilled by getRankUsers.
        rankAdapter = new RankAdapter(mRvRankList, R.layout.item_invite_rank_list, rankUsers);
        mRvRankList.setAdapter(rankAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both requests run again every time the screen resumes, so the reward pool shows fresh
        // numbers after the user returns from withdrawing or from a share.
        getShareInfo();
        getRankUsers();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.toBack).setOnClickListener(this);
        findViewById(R.id.rl_right).setOnClickListener(this);
        findViewById(R.id.tv_share_rule).setOnClickListener(this);
        findViewById(R.id.tv_receive_award).setOnClickListener(this);
        findViewById(R.id.tv_invite_man).setOnClickListener(this);
        findViewById(R.id.tv_invite_woman).setOnClickListener(this);
    }

    @Override
    protected void bindData() {
    }

    /**
     * 获取分享信息
     */
    private void getShareInfo() {
        // Only the apiId is sent; the reply's "result" object carries the status, and "body"
        // carries the ShareInfo JSON.
        map = new WeakHashMap<>();
        map.put("apiId", "8081");
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // Dismisses the loading dialog if one is set, and skips it while the activity is
                // finishing.
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                JSONObject jsonObject = result.optJSONObject("result");
                // retCode "0" means success; any other code shows retMsg and closes the screen,
                // because the page has no use without shareInfo.
                if (jsonObject.optString("retCode").equals("0")) {
                    shareInfo = JSON.parseObject(result.optString("body"), ShareInfo.class);
                    // coinPool is a string value divided by 100 for display, e.g. "12345" becomes
                    // 123.45 followed by the unit string.
                    mTvReceiveSum.setText(new StringBuffer()
                            .append("" + (Double.parseDouble(shareInfo.getCoinPool()) / 100))
                            .append(getString(R.string.string_unit)));
                } else {
                    ToastUtils.show(ShareActivity.this, jsonObject.optString("retMsg"));
                    finish();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(ShareActivity.this, error);
                // A transport failure also closes the screen after showing the error text.
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取排行榜用户列表
     */
    private void getRankUsers() {
        map = new WeakHashMap<>();
        map.put("apiId", "8906");
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                JSONObject jsonObject = result.optJSONObject("result");
                if (jsonObject.optString("retCode").equals("0")) {
                    // "items" is read from the top level of the reply, not from "result";
                    // setNewData hands the new list to the adapter before the redraw.
                    rankUsers = JSON.parseArray(result.optString("items"), UserInfoModel.class);
                    rankAdapter.setNewData(rankUsers);
                    rankAdapter.notifyDataSetChanged();
                }
            }

            // A failed rank request leaves the previous list on screen.
            @Override
            public void onFailure(String error) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.toBack:
                finish();
                break;
            // 奖励记录
            case R.id.rl_right:
                // Opens the reward-record screen with the current pool and the lifetime total as
                // string extras.
                if (shareInfo == null) return;
                Intent intent = new Intent(this, InviteUserActivity.class);
                intent.putExtra("nowAward", shareInfo.getCoinPool());
                intent.putExtra("awardSum", shareInfo.getTotalCoin());
                startActivity(intent);
                break;
            // 分享规则
            case R.id.tv_share_rule:
                if (shareInfo == null) return;
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", shareInfo.getShareRuleUrl());
                intent.putExtra("title", "分享规则");
                startActivity(intent);

                break;
            // 领取奖励
            case R.id.tv_receive_award:
                if (shareInfo == null) return;
                // A pool of zero or less stops here with a toast, before any account-type branch
                // runs.
                if (Double.parseDouble(shareInfo.getCoinPool()) <= 0) {
                    ToastUtils.show(this, "当前没有可领取奖励");
                    return;
                }
                // Accounts of type "1" choose between balance and Alipay in a dialog; every other
                // type goes straight to withdrawal once the pool reaches 10000.
                if (UserSPManager.getVlaueByKey("accountType").equals("1")) {
                    showReceiveView();
                } else {
                    // Example: a pool of "9500" is below 10000, so a toast is shown and nothing
                    // opens.
                    if (Double.parseDouble(shareInfo.getCoinPool()) < 10000) {
                        ToastUtils.show(ShareActivity.this, "提现不能小于10000金币哦，小姐姐继续加油哦~");
                        return;
                    }
                    Intent intent1 = new Intent(this, WithdrawalsActivity.class);
                    intent1.putExtra("minMoney", shareInfo.getCoinPool());
                    intent1.putExtra("type", "2");
                    intentTo(intent1);
                }
                break;
            // 邀请男生流程
            case R.id.tv_invite_man:
                if (shareInfo == null) return;
                // The type must be set before showShareView, because that method reads it to
                // choose the texts.
                type = "1";
                showShareView();
                break;
            // 邀请女生流程
            case R.id.tv_invite_woman:
                if (shareInfo == null) return;
                type = "2";
                showShareView();
                break;
            // 微信
            case R.id.tv_share_wx:
                // shareInfo is not checked here because this view lives in dialog2, which opens
                // only after the invite cases confirmed shareInfo is non-null. The link adds the
                // auth code as the numID query parameter.
                UMWeb web = new UMWeb(shareInfo.getOpenInstallUrl() + "?numID=" + shareInfo.getAuthCode());
                web.setTitle("快聊交友");//分享的标题
                web.setThumb(new UMImage(this, R.mipmap.ic_launcher));//分享的logo图片
                web.setDescription("这里有超多的漂亮小姐姐在等着你哦。");//分享的描述信息
                // Results come back through shareListener, which reports a success to the server.
                new ShareAction(this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .setCallback(shareListener)//回调监听器
                        .share();
                break;
            // QQ
            case R.id.tv_share_qq:
                // Same link and card as the WeChat case, sent to QQ.
                web = new UMWeb(shareInfo.getOpenInstallUrl() + "?numID=" + shareInfo.getAuthCode());
                web.setTitle("快聊交友");//分享的标题
                web.setThumb(new UMImage(this, R.mipmap.ic_launcher));//分享的logo图片
                web.setDescription("这里有超多的漂亮小姐姐在等着你哦。");//分享的描述信息
                new ShareAction(this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.QQ)//传入平台
                        .setCallback(shareListener)//回调监听器
                        .share();
                break;
            // 复制链接
            case R.id.tv_share_link:
                // Copies the same invite link that the share cards and the QR code use.
                copy.setText(shareInfo.getOpenInstallUrl() + "?numID=" + shareInfo.getAuthCode());
                ToastUtils.show(this, "已复制至粘贴板！");
                break;
            case R.id.tv_share_qr:
                // Opens the QR poster and then closes the platform menu, so only one dialog stays
                // on screen.
                showSharePicView();
                dialog2.dismiss();
                break;
            case R.id.tv_save:
                // Operation 1 renders the poster view to a bitmap and saves it.
                getShareBitmap(1);
                break;
            case R.id.tv_share:
                // Captures the poster with operation 2 and then closes the poster dialog.
                getShareBitmap(2);
                dialog3.dismiss();
                break;
            // 企业微信
            case R.id.tv_share_pyq:
                // Builds the same link and card as the other platforms, but sends them to
                // SHARE_MEDIA.WXWORK.
                web = new UMWeb(shareInfo.getOpenInstallUrl() + "?numID=" + shareInfo.getAuthCode());
                web.setTitle("快聊交友");//分享的标题
                web.setThumb(new UMImage(this, R.drawable.ic_launcher));//分享的logo图片
                web.setDescription("这里有超多的漂亮小姐姐在等着你哦。");//分享的描述信息
                new ShareAction(this)
                        .withMedia(web)
                        .setPlatform(SHARE_MEDIA.WXWORK)//传入平台
                        .setCallback(shareListener)//回调监听器
                        .share();
                break;
            // Balance option: the dialog closes first, and a pool below 1000 only shows a toast;
            // otherwise the claim request is sent.
            case R.id.ll_dialog1:
                dialog1.dismiss();
                if (Double.parseDouble(shareInfo.getCoinPool()) < 1000) {
                    ToastUtils.show(this, "余额提现不能小于1000金币哦，请继续加油哦~");
                    return;
                }
                getAward();
                break;
            // Alipay option: it needs at least 10000 and opens the same withdrawal screen as the
            // non-type-"1" path, with type "2".
            case R.id.ll_dialog2:
                dialog1.dismiss();
                if (Double.parseDouble(shareInfo.getCoinPool()) < 10000) {
                    ToastUtils.show(this, "支付宝提现不能小于10000金币哦，请继续加油哦~");
                    return;
                }
                Intent intent1 = new Intent(this, WithdrawalsActivity.class);
                intent1.putExtra("minMoney", shareInfo.getCoinPool());
                intent1.putExtra("type", "2");
                intentTo(intent1);
                break;
        }
    }

    /**
     * 显示领取奖励试图
     */
    private void showReceiveView() {
        // The view, its listeners and the window gravity are set up once; later calls only reset
        // the icons and labels and show the dialog again.
        if (mViewReceive == null) {
            mViewReceive = View.inflate(this, R.layout.layout_share_award_withdraw, null);
            mImgDialog1 = mViewReceive.findViewById(R.id.img_dialog1);
            mTvDialog1 = mViewReceive.findViewById(R.id.tv_dialog1);
            mImgDialog2 = mViewReceive.findViewById(R.id.img_dialog2);
            mTvDialog2 = mViewReceive.findViewById(R.id.tv_dialog2);

            mViewReceive.findViewById(R.id.ll_dialog1).setOnClickListener(this);
            mViewReceive.findViewById(R.id.ll_dialog2).setOnClickListener(this);

            dialog1 = new Dialog(this, R.style.dialog);
            dialog1.setContentView(mViewReceive);
            dialog1.setCanceledOnTouchOutside(true);
            Window window = dialog1.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Anchors the dialog to the bottom at full width; together with the zero decor padding
            // this makes it a sheet that runs from edge to edge.
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            View dvv = window.getDecorView();
            dvv.setPadding(0, 0, 0, 0);
        }
        mImgDialog1.setImageResource(R.mipmap.icon_qianbao);
        mTvDialog1.setText(getString(R.string.tv_mine_balance));
        mImgDialog2.setImageResource(R.mipmap.icon_zhifubao);
        mTvDialog2.setText(getString(R.string.tv_alipay));
        dialog1.show();
    }

    /**
     * 分享弹窗
     */
    private void showShareView() {
        // Built once, like the withdraw dialog; the texts below are filled in on every call
        // because the type can differ from the last time.
        if (mViewShareType == null) {
            mViewShareType = View.inflate(this, R.layout.layout_share_new, null);
            mLlShareAward = mViewShareType.findViewById(R.id.ll_share_award);
            mTvShareType = mViewShareType.findViewById(R.id.tv_share_dialog_title);
            mTvShareHint1 = mViewShareType.findViewById(R.id.tv_share_hint1);
            mTvShareHint2 = mViewShareType.findViewById(R.id.tv_share_hint2);
            mTvShareHint3 = mViewShareType.findViewById(R.id.tv_share_hint3);

            mViewShareType.findViewById(R.id.tv_share_wx).setOnClickListener(this);
            mViewShareType.findViewById(R.id.tv_share_pyq).setOnClickListener(this);
            mViewShareType.findViewById(R.id.tv_share_qq).setOnClickListener(this);
            mViewShareType.findViewById(R.id.tv_share_qr).setOnClickListener(this);
            mViewShareType.findViewById(R.id.tv_share_link).setOnClickListener(this);

            dialog2 = new Dialog(this, R.style.dialog);
            dialog2.setContentView(mViewShareType);
            dialog2.setCanceledOnTouchOutside(true);
            Window window = dialog2.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;

            View dvv = window.getDecorView();
            dvv.setPadding(0, 0, 0, 0);
        }
        // The reward description block is hidden for accounts of type "2" and shown for every
        // other value, including a missing one.
        if ("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
            mLlShareAward.setVisibility(View.GONE);
        } else {
            mLlShareAward.setVisibility(View.VISIBLE);
        }
        if ("1".equals(type)) {
            mTvShareType.setText("邀请好友奖励内容");
            mTvShareHint1.setText("邀请小伙伴一起快聊");
            // Rates are fractions multiplied by 100 before formatting, e.g. a shareUserRate of
            // "0.1" gives format1 a value of 10.0.
            mTvShareHint2.setText(new StringBuffer()
                    .append("奖励小伙伴充值金额")
                    .append(Utils.format1(Double.parseDouble(shareInfo.getShareUserRate()) * 100))
                    .append("%"));
            // The example sentence uses the same rate times 100 as its yuan figure, since it is
            // based on a 100-yuan top-up.
            mTvShareHint3.setText(new StringBuffer()
                    .append("例:你邀请小张进入APP充值100元，我们将拿出")
                    .append(Utils.format1(Double.parseDouble(shareInfo.getShareUserRate()) * 100)).append("元作为对你的奖励"));
        } else {
            mTvShareType.setText("邀请女生奖励内容");
            mTvShareHint1.setText("邀请女生认证主播");
            // Any type other than "1" shows the anchor-invite texts, which use shareAnchorRate
            // instead of shareUserRate.
            mTvShareHint2.setText(new StringBuffer()
                    .append("她的收益")
                    .append(Utils.format1(Double.parseDouble(shareInfo.getShareAnchorRate()) * 100)).append("%")
                    .append("作为你的收益"));
            mTvShareHint3.setText(new StringBuffer()
                    .append("例:你邀请小花开通主播权限，你将获得小花视频所得收益的")
                    .append(Utils.format1(Double.parseDouble(shareInfo.getShareAnchorRate()) * 100))
                    .append("%").append("奖励"));
        }
        dialog2.show();
    }

    /**
     * 展示二维码试图
     */
    private void showSharePicView() {
        // The avatar, nickname and QR code are filled in only when the poster is first inflated,
        // so later calls reuse that first rendering.
        if (mViewSharePic == null) {
            mViewSharePic = View.inflate(this, R.layout.layout_share_pic, null);
            mLlShareInfo = mViewSharePic.findViewById(R.id.ll_share_info);
            ImageView mImgAvatar = mViewSharePic.findViewById(R.id.img_avatar);
            TextView mTvNick = mViewSharePic.findViewById(R.id.tv_nick);
            ImageView mImgQR = mViewSharePic.findViewById(R.id.img_qr);
            mTvHint = mViewSharePic.findViewById(R.id.tv_share_hint);

            mViewSharePic.findViewById(R.id.tv_save).setOnClickListener(this);
            mViewSharePic.findViewById(R.id.tv_share).setOnClickListener(this);

            dialog3 = new Dialog(this, R.style.dialog);
            dialog3.setContentView(mViewSharePic);
            dialog3.setCanceledOnTouchOutside(true);
            Window window = dialog3.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Unlike the other two dialogs, the poster is centred and keeps its own size.
            params.gravity = Gravity.CENTER;

            // 设置具体内容
            ImageLoadUtil.loadCirImage(UserSPManager.getVlaueByKey("avatarUrl"), mImgAvatar, 0);
            mTvNick.setText(UserSPManager.getVlaueByKey("nick"));
            try {
                // The QR code encodes the same invite URL that is shared as a link, and 600 is
                // passed as the size argument.
                Bitmap qrImage = EncodingHandler.createQRCode(shareInfo.getOpenInstallUrl() + "?numID=" + shareInfo.getAuthCode(), 600);
                mImgQR.setImageBitmap(qrImage);
            } catch (WriterException e) {
                // If encoding fails, the QR image view stays empty and the dialog still opens.
                e.printStackTrace();
            }
        }
        // The hint text and background follow the current type, so one poster view serves both
        // invite kinds.
        if ("1".equals(type)) {
            mTvHint.setText("快来和小姐姐随机视频");
            mLlShareInfo.setBackgroundResource(R.mipmap.pic_share_erweima_bg_man);
        } else {
            mTvHint.setText("用聊天时间增加个人收益");
            mLlShareInfo.setBackgroundResource(R.mipmap.pic_share_erweima_bg);
        }
        dialog3.show();
    }

    /**
     * 获取二维码图片
     */
    private void getShareBitmap(int operation) {
        // Renders the poster container at its current laid-out width and height, so it has to be
        // called after dialog3 has been shown.
        shareBitmap = ImageUtil.getViewBitmap(mLlShareInfo, mLlShareInfo.getWidth(), mLlShareInfo.getHeight());
        if (shareBitmap == null) return;
        if (1 == operation) {
            // The toast appears only when FileUtil.saveBitmap returns a non-null result.
            if (FileUtil.saveBitmap(this, shareBitmap) == null) return;
            ToastUtils.show(this, "已保存到相册");
        }
    }

    /**
     * Binds each ranked user to a row with its position, nickname, reward and round avatar.
     */
    private class RankAdapter extends BaseQuickAdapter<UserInfoModel, BaseViewHolder> {

        RankAdapter(RecyclerView recyclerView, int layoutResId, List<UserInfoModel> data) {
            super(recyclerView, layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final UserInfoModel item, int pos, boolean isScrolling) {
            // inviteIncome is divided by 100 for display, e.g. "250" shows as 2.5.
            helper.setText(R.id.tv_invite_name, item.getNick())
                    .setText(R.id.tv_reward, "" + Double.parseDouble(item.getInviteIncome()) / 100);

            TextView mTvRankNum = helper.getView(R.id.tv_rank_num);
            // pos is zero-based, so the first row shows rank "1".
            mTvRankNum.setText(String.valueOf(pos + 1));
            // Ranks 1, 2 and 3 each get their own colour, and every later rank shares one common
            // colour.
            if (1 == pos + 1) {
                mTvRankNum.setTextColor(Color.parseColor("#FDA22F"));
            } else if (2 == pos + 1) {
                mTvRankNum.setTextColor(Color.parseColor("#2FB8FC"));
            } else if (3 == pos + 1) {
                mTvRankNum.setTextColor(Color.parseColor("#BD742A"));
            } else {
                mTvRankNum.setTextColor(Color.parseColor("#D1D1D1"));
            }

            ImageView mCirImgAvatar = helper.getView(R.id.img_user_avatar);
            ImageLoadUtil.loadCirImage(item.getAvatarUrl(), mCirImgAvatar, 0);
        }
    }

    /**
     * 领取奖励
     */
    private void getAward() {
        // Sends the claim request; after a success, getShareInfo runs again so the pool text shows
        // the new amount.
        map = new WeakHashMap<>();
        map.put("apiId", "8084");
        manager.sendStringByPostMethod(this, map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                JSONObject jsonObject = result.optJSONObject("result");
                if ("0".equals(jsonObject.optString("retCode"))) {
                    getShareInfo();
                    ToastUtils.show(ShareActivity.this, getString(R.string.tv_recieve_success));
                } else {
                    ToastUtils.show(ShareActivity.this, jsonObject.optString("retMsg"));
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(ShareActivity.this, error);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    public IWXAPI mwxapi;

    /**
     * 分享成功之后调用
     */
    private void shareSuccess() {
        // This local OKManager from getInstance hides the inherited manager field inside this
        // method.
        OKManager manager = OKManager.getInstance();
        // 参数
        Map<String, String> params = new TreeMap<>();
        // Sent with a TreeMap and only the apiId; all three callbacks are empty, so the reply is
        // not read.
        params.put("apiId", "8061");
        manager.sendStringByPostMethod(this, params, new OKManager.Func4() {

            @Override
            public void onResponse(JSONObject result) {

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
     * Receives the outcome of the three link-share clicks and shows a toast for each result.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this,"成功",Toast.LENGTH_LONG).show();
            // Only a reported success sends the share notice to the server; errors and cancels
            // only show a toast.
            shareSuccess();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // The error message from the platform is appended to the failure toast.
            Toast.makeText(ShareActivity.this,"失败"+t.getMessage(),Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this,"取消了",Toast.LENGTH_LONG).show();
        }
    };


}
