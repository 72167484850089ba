/*
 * Shows a profile's photos and videos in a two-column grid and, for an account whose stored
 * accountType is "2", a banner comparing required and uploaded media counts. After bindViews and
 * initData create the views and the adapter, setInfo takes the user's media list and switches
 * between the empty-state view and the grid. The adapter reads the shared imageList and userInfo
 * fields directly each time it binds or handles a click. onResume triggers the count request,
 * whose callback fills four count fields and toggles the banner. Binding and click behavior depend
 * on the stored accountType, isVip and userId values and on each item's paid flag.
 */
package com.sh.ylchat.ui.userinfo.fragment;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.model.User;
import com.sh.ylchat.model.VideoInfo;
import com.sh.ylchat.ui.userinfo.activity.WatchVideoActivity;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.JudgeNestedScrollView;
import com.sh.ylchat.widget.ninegrid.PhotoBrowseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class UserPhotoFragment extends BasePage {

    @Override
    protected void onPageDestroy() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_photo, container, false);
    }

    @Override
    public void bindViews(View rootView) {
        mSvNull = rootView.findViewById(R.id.sv_null);
        ll_upload_not_meet = rootView.findViewById(R.id.ll_upload_not_meet);
        tv_photo_size = rootView.findViewById(R.id.tv_photo_size);
        tv_video_size = rootView.findViewById(R.id.tv_video_size);
        rv = rootView.findViewById(R.id.rv);
    }

    private RecyclerView rv;

    private PersonalPhotoAdapter photoAdapter;

    /**
     * Shared with PersonalPhotoAdapter, which reads it for the count, for binding and for clicks;
     * setInfo replaces the reference rather than the contents, and the adapter sees the new list
     * because it reads this field on every call.
     */
    private List<VideoInfo> imageList = new ArrayList<>();

    /**
     * Set by setInfo; the adapter compares its user id with the stored userId to detect the
     * viewer's own profile, so it must be set before any item is bound or clicked.
     */
    private User userInfo;

    private JudgeNestedScrollView mSvNull;

    private LinearLayout ll_upload_not_meet;

    private TextView tv_photo_size,tv_video_size;

    /**
     * Required (Standard) and current (Count) numbers from the count request; a key missing from a
     * response leaves the earlier value, which starts at 0.
     */
    private int picStandard;
    private int videoStandard;
    private int anchorPicCount;
    private int anchorVideoCount;


    @Override
    public void onResume() {
        super.onResume();
        // The counts are fetched again on every resume, and only for accountType "2".
        if ("2".equals(UserSPManager.getVlaueByKey("accountType"))){
            getAncherVideoShow();
        }
    }

    @Override
    protected void initData() {
        // Two columns; each item's size is fixed in UserHolder rather than by the layout manager.
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        photoAdapter = new PersonalPhotoAdapter();
        rv.setAdapter(photoAdapter);
    }

    /**
     * Precondition: initData has run, since the non-empty branch notifies photoAdapter; a null
     * argument is ignored and leaves the previous list and views as they were.
     */
    public void setInfo(User userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            imageList = userInfo.getBcUrls();
            // A null or empty list shows the mSvNull placeholder and hides the grid.
            if(imageList == null || imageList.size() == 0){
                mSvNull.setVisibility(View.VISIBLE);
                rv.setVisibility(View.GONE);
            }else{
                mSvNull.setVisibility(View.GONE);
                rv.setVisibility(View.VISIBLE);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 主播获取照片、视频的数量及达标要求
     */
    private void getAncherVideoShow(){

        // The request carries no parameters of its own.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        OKManager.getInstance().sendStringByPostMethod(
                getActivity(), map, "/user/api/v1/1046",
                new OKManager.Func4() {
                    @Override
                    public void onResponse(JSONObject jsonObject)
                    {
                        try
                        {
                            // The body field arrives as a JSON string, so it is parsed a second
                            // time; a parse or type error is caught below and stops processing at
                            // that point.
                            JSONObject body = new JSONObject(jsonObject.getString("body"));
                            // The account type is checked again because it can change between
                            // sending the request and receiving the response.
                            if("2".equals(UserSPManager.getVlaueByKey("accountType"))){
                                if (body.has("picStandard")){
                                    picStandard = body.getInt("picStandard");
                                }
                                if (body.has("videoStandard")){
                                    videoStandard = body.getInt("videoStandard");
                                }
                                if (body.has("anchorVideoCount")){
                                    anchorVideoCount = body.getInt("anchorVideoCount");
                                }
                                if (body.has("anchorPicCount")){
                                    anchorPicCount = body.getInt("anchorPicCount");
                                }
                                // The banner shows when either requirement is unmet; e.g.
                                // picStandard 6 with anchorPicCount 4 shows it even if videos meet
                                // their standard, and the photo text reads (6/4), standard first,
                                // with both numbers colored.
                                if (picStandard>anchorPicCount||videoStandard>anchorVideoCount){
                                    ll_upload_not_meet.setVisibility(View.VISIBLE);
                                    tv_photo_size.setText(Html.fromHtml("(<font color='#008DFF'>"+picStandard+"</font>/<font color='#008DFF'>"+anchorPicCount+"</font>)"));
                                    tv_video_size.setText(Html.fromHtml("(<font color='#008DFF'>"+videoStandard+"</font>/<font color='#008DFF'>"+anchorVideoCount+"</font>)"));
                                }else {
                                    ll_upload_not_meet.setVisibility(View.GONE);
                                }
                            }
                        }
                        catch (Exception ex)
                        {
                            ex.printStackTrace();
                        }
                    }

                    // Failures are ignored, so the banner keeps whatever state it had.
                    @Override
                    public void onFailure(String errMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Binds items from the fragment's imageList and userInfo fields, choosing the thumbnail and
     * overlays by account type, VIP or payment status and whether the item is a video.
     */
    private class PersonalPhotoAdapter extends RecyclerView.Adapter<PersonalPhotoAdapter.UserHolder> {

        @NonNull
        @Override
        public UserHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new UserHolder(LayoutInflater.from(UserPhotoFragment.this.getContext()).inflate(R.layout.item_user_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull UserHolder holder, int position) {
            VideoInfo imageUrl = imageList.get(position);

            // Holders are recycled, so mRlPhoto, ll_vip and mImgVideo are set on every bind
            // instead of relying on the previous item's state.
            holder.mRlPhoto.setVisibility(View.VISIBLE);
            if ("2".equals(UserSPManager.getVlaueByKey("accountType"))){//是主播
                // When StorageUtil.isInvalidVideoFile returns true the item is handled as a video:
                // the play icon shows and the picUrl thumbnail loads; otherwise url itself is
                // loaded as the image.
                if (StorageUtil.isInvalidVideoFile(imageUrl.getUrl())){//视频
                    holder.mImgVideo.setVisibility(View.VISIBLE);
                    ImageLoadUtil.loadImage(imageUrl.getPicUrl(),holder.civ_user_head);
                }else{//图片
                    holder.mImgVideo.setVisibility(View.GONE);
                    ImageLoadUtil.loadImage(imageUrl.getUrl(),holder.civ_user_head);
                }
                holder.ll_vip.setVisibility(View.GONE);
            }else {
                // Full access when the viewer is VIP, owns the profile, or has paid for this item;
                // iv_vip_play is then hidden only for the owner.
                if ("1".equals(UserSPManager.getVlaueByKey("isVip"))||(UserSPManager.getVlaueByKey("userId").equals(userInfo.getUserId()))||"1".equals(imageUrl.getIsPayed())){//是VIP、本人或已付费
                    if (UserSPManager.getVlaueByKey("userId").equals(userInfo.getUserId())){
                        holder.iv_vip_play.setVisibility(View.GONE);
                    }else {
                        holder.iv_vip_play.setVisibility(View.VISIBLE);

                    }
                    holder.ll_vip.setVisibility(View.GONE);
                    if (StorageUtil.isInvalidVideoFile(imageUrl.getUrl())){//视频
                        holder.mImgVideo.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadImage(imageUrl.getPicUrl(),holder.civ_user_head);
                    }else{//图片
                        holder.mImgVideo.setVisibility(View.GONE);
                        ImageLoadUtil.loadImage(imageUrl.getUrl(),holder.civ_user_head);
                    }
                }else {//普通用户
                    // Any other viewer gets the ll_vip overlay over the same thumbnail.
                    holder.ll_vip.setVisibility(View.VISIBLE);
                    if (StorageUtil.isInvalidVideoFile(imageUrl.getUrl())){//视频
                        holder.mImgVideo.setVisibility(View.VISIBLE);
                        ImageLoadUtil.loadImage(imageUrl.getPicUrl(),holder.civ_user_head);
                    }else{//图片
                        holder.mImgVideo.setVisibility(View.GONE);
                        ImageLoadUtil.loadImage(imageUrl.getUrl(),holder.civ_user_head);
                    }
                }
            }
            holder.itemView.setOnClickListener(v -> {
                // Items with an empty url do nothing when tapped.
                if (!TextUtils.isEmpty(imageList.get(position).getUrl())) {
                    // Restricted viewing applies only to accountType "1" viewers who are not VIP,
                    // not the owner and have not paid for this item; for them the viewers open
                    // with type "1" and the item's videoId.
                    if (!"1".equals(UserSPManager.getVlaueByKey("isVip"))&&"1".equals(UserSPManager.getVlaueByKey("accountType"))&&!UserSPManager.getVlaueByKey("userId").equals(userInfo.getUserId())&&!"1".equals(imageList.get(position).getIsPayed())){
                        if (StorageUtil.isInvalidVideoFile(imageUrl.getUrl())){//视频
                            WatchVideoActivity.start(getActivity(), imageUrl.getUrl(),"1",imageUrl.getPicUrl(),imageUrl.getVideoId());
                        }else{
                            // PhotoBrowseActivity receives a one-item list, so index 0 is always
                            // the tapped photo.
                            ArrayList<String> url = new ArrayList<>();
                            url.add(imageUrl.getUrl());
                            Intent intent = new Intent(getActivity(), PhotoBrowseActivity.class);
                            intent.putStringArrayListExtra("urls", url);
                            intent.putExtra("index",0);
                            intent.putExtra("type","1");
                            intent.putExtra("videoId",imageUrl.getVideoId());
                            startActivity(intent);
                        }
                    }else {
                        if (StorageUtil.isInvalidVideoFile(imageUrl.getUrl())){//视频
                            WatchVideoActivity.start(getActivity(), imageUrl.getUrl());
                        }else{
                            ArrayList<String> url = new ArrayList<>();
                            url.add(imageUrl.getUrl());
                            Intent intent = new Intent(getActivity(), PhotoBrowseActivity.class);
                            intent.putStringArrayListExtra("urls", url);
                            intent.putExtra("index",0);
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return imageList.size();
        }

        class UserHolder extends RecyclerView.ViewHolder {

            RelativeLayout mRlItem,ll_vip;

            ImageView civ_user_head;
            RelativeLayout mRlPhoto;
            ImageView mImgVideo;
            ImageView iv_vip_play;

            UserHolder(View itemView) {
                super(itemView);
                mRlItem = itemView.findViewById(R.id.rl_item);
                civ_user_head = itemView.findViewById(R.id.photo);
                mRlPhoto = itemView.findViewById(R.id.rl_photo);
                mImgVideo = itemView.findViewById(R.id.img_bofang);
                iv_vip_play = itemView.findViewById(R.id.iv_vip_play);
                ll_vip = itemView.findViewById(R.id.ll_vip);
                // Sizes the item in place through its existing FrameLayout params: width is half
                // of the screen width minus 2 dp, height is three quarters of that same span; e.g.
                // screen 1080 and dp2px(2) = 6 give 1074/2 = 537 wide and 1074/4*3 = 268*3 = 804
                // tall, integer division dropping remainders.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlItem.getLayoutParams();
                layoutParams.width = (AppRunData.getScreenWidth() - UIUtils.dp2px(2))/2;
                layoutParams.height = (AppRunData.getScreenWidth() - UIUtils.dp2px(2)) / 4 * 3;
            }
        }
    }
}
