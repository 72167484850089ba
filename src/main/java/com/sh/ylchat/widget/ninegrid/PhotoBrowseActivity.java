/*
 * Shows a swipeable full-screen image browser that opens and closes with a shared-element
 * transition, one ViewPager page per URL passed in the launching intent. Each page's image is
 * loaded only once the pager settles on it: updateCurrentImageView finds the page view by its
 * position tag, then setImageView loads into that view's ImageView, stored in mCurImage. When the
 * "type" extra is "1", images are blurred and a lock panel offers a coin payment or a VIP
 * subscription. Unlocking sets type to "0" and refreshes the adapter so the current page is
 * rebuilt and loaded again. On close, the current index is returned as the activity result.
 */
package com.sh.ylchat.widget.ninegrid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.app.SharedElementCallback;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.RechargeNewListModel;
import com.sh.ylchat.ui.minepage.activity.RechargeActivity;
import com.sh.ylchat.utils.ChargeWayDialog;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.MemberRechargeDialog;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the recharge listener so that a successful recharge re-queries VIP status through
 * getVipData("2").
 */
public class PhotoBrowseActivity extends BaseActivity implements ChargeWayDialog.RechargeSuccessListener {
    private BaseAnimCloseViewPager imageViewPager;
    private List<String> pictureList;
    /**
     * Page shown first: read from the "index" extra in initData, capped there, and also used to
     * pick the first highlighted dot.
     */
    private int firstDisplayImageIndex = 0;
    /**
     * Set by onPageSelected and consumed in onPageScrolled once the offset reaches 0, so a page's
     * image loads only after the swipe settles and only once per selection.
     */
    private boolean newPageSelected = false;
    private LinearLayout llPoint;
    private LinearLayout ll_lock;
    /**
     * ImageView of the page most recently located by updateCurrentImageView; setImageView always
     * writes into this view.
     */
    private ImageView mCurImage;
    /**
     * "1" means locked, shown blurred with the pay panel; it is switched to "0" after a successful
     * unlock.
     */
    private String type;
    private String videoId;
    private ImageView[] pointList;
    private PagerAdapter adapter;
    private LoadingProgressDialog lp;
    /**
     * Filled by getVipData("1"); while it is null or empty, the VIP button fetches products
     * instead of showing the dialog.
     */
    private List<RechargeNewListModel> rechargeListModelNewList = new ArrayList<>();
    private MemberRechargeDialog subscribeDialog;

    /**
     * 以共享元素动画打开图片浏览页
     *
     * @param activity
     */
    public static void startWithElement(Activity activity, ArrayList<String> picUrlList, int index, View contextView) {
        // A null or empty list only shows a toast and the activity is not launched.
        if (picUrlList == null || picUrlList.size() == 0) {
            ToastUtils.show(activity, "数据出错");
            return;
        }
        Intent intent = new Intent(activity, PhotoBrowseActivity.class);
        intent.putStringArrayListExtra("urls", picUrlList);
        intent.putExtra("index", index);

        ActivityOptionsCompat transitionActivityOptions;
        // Without a source view the transition has no shared element; otherwise the view is paired
        // with the name "tansition_view", the same name onMapSharedElements uses on return.
        if (contextView == null) {
            transitionActivityOptions = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(activity);
        } else {
            transitionActivityOptions = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(activity, contextView, "tansition_view");
        }
        ActivityCompat.startActivity(activity, intent, transitionActivityOptions.toBundle());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_photo_browse);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initData() {
        // 获取intent携带参数
        pictureList = getIntent().getStringArrayListExtra("urls");
        type = getIntent().getStringExtra("type");
        videoId = getIntent().getStringExtra("videoId");
        //获取即将加载图片的位置
        firstDisplayImageIndex = getIntent().getIntExtra("index", firstDisplayImageIndex);
        // Caps the requested index by the list size; pictureList must be non-null here or this
        // call throws.
        firstDisplayImageIndex = Math.min(firstDisplayImageIndex, pictureList.size());
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void initView() {
        setSystemBarColor(true, R.color.transparent);
        llPoint = (LinearLayout) findViewById(R.id.ll_point);
        LinearLayout llCoin= (LinearLayout) findViewById(R.id.ll_pay_coin);
        LinearLayout llVip= (LinearLayout) findViewById(R.id.ll_pay_vip);
        TextView  tvPrice = (TextView) findViewById(R.id.tv_price);
        ll_lock = (LinearLayout) findViewById(R.id.ll_lock);
        // The stored price is divided by 100 for display, so the default "1000" shows as 10.0.
        double price = Double.parseDouble(UserSPManager.getVlaueByKey("smallVideoPrice","1000"))/100;
        tvPrice.setText(String.valueOf(price));
        imageViewPager = (BaseAnimCloseViewPager) findViewById(R.id.viewpager);
        // Only type "1" shows the lock panel and wires the coin and VIP buttons.
        if ("1".equals(type)){
            ll_lock.setVisibility(View.VISIBLE);
            llCoin.setOnClickListener(v -> payCoin());
            llVip.setOnClickListener(v -> {
                // The first tap fetches products, and getVipData("1") creates the dialog; later
                // taps reuse the cached dialog directly.
                if (rechargeListModelNewList == null||rechargeListModelNewList.isEmpty()){
                    getVipData("1");
                }else {
                    subscribeDialog.setEventType("spx005");
                    subscribeDialog.showSubscribeVip(this);
                }
            });
        }else {
            ll_lock.setVisibility(View.GONE);
        }
        setViewPagerAdapter();
//        设置返回关闭后，需要查找前面页面的位置
        setEnterSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                // Pages are tagged with their position, so this finds the page now on screen. The
                // return transition then animates to that image instead of the one the browser
                // opened with.
                ViewGroup view = (ViewGroup) imageViewPager.findViewWithTag(imageViewPager.getCurrentItem());
                if (view == null) {
                    return;
                }
                View tv = view.findViewById(R.id.image_view);
                sharedElements.clear();
                sharedElements.put("tansition_view", tv);
            }
        });

        // The dot indicator is built only when there is more than one picture.
        if (pictureList != null && pictureList.size() > 1) {
            llPoint.setVisibility(View.VISIBLE);
            setPointView();
        } else {
            llPoint.setVisibility(View.GONE);
        }

        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int curPos) {
                //设置点点
                if (pointList != null) {
                    // With one dot per picture the modulo leaves the position unchanged. The
                    // current page gets "point" and all others get "point_full", matching
                    // setPointView.
                    curPos = curPos % pointList.length;
                    for (int index = 0; index < pointList.length; index++) {
                        if (index == curPos) {
                            pointList[index].setImageResource(R.mipmap.point);
                        } else {
                            pointList[index].setImageResource(R.mipmap.point_full);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    /**
     * 点点
     */
    private void setPointView() {
        // Clearing first makes rebuilding the dots repeatable without duplicates.
        llPoint.removeAllViews();

        pointList = new ImageView[pictureList.size()];
        for (int i = 0; i < pictureList.size(); i++) {

            // One dimension gives each dot's width and height, and the same value is used as the
            // left gap between dots.
            int dp8 = getResources().getDimensionPixelSize(R.dimen.normal_dp_6);

            ViewGroup.LayoutParams lpPoint = new ViewGroup.LayoutParams(dp8, dp8);
            ImageView point = new ImageView(this);
            point.setLayoutParams(lpPoint);
            pointList[i] = point;
            //背景透明，当前页使用 point，其他使用 point_full
            pointList[i].setBackgroundColor(Color.parseColor("#00000000"));
            // The initial selection is applied here because setCurrentItem runs in
            // setViewPagerAdapter, before the dot listener below is registered.
            if (i == firstDisplayImageIndex) {
                pointList[i].setImageResource(R.mipmap.point);
            } else {
                pointList[i].setImageResource(R.mipmap.point_full);
            }
            //设置布局参数信息（左间隔为一个点的宽度）
            LinearLayout.LayoutParams lpPoint1 = new LinearLayout.LayoutParams(dp8, dp8);
            lpPoint1.leftMargin = dp8;

            llPoint.addView(point, lpPoint1);
        }


    }

    private void setViewPagerAdapter() {
        adapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // A null list gives an empty pager rather than a crash.
                if (pictureList == null) {
                    return 0;
                }
                return pictureList.size();
            }

            @Override
            public void notifyDataSetChanged() {
                super.notifyDataSetChanged();
            }

            @Override
            public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
                // Removes the same view that instantiateItem added, which is also the object
                // isViewFromObject compares against.
                container.removeView(((View) object));
            }

            @NotNull
            @Override
            public Object instantiateItem(@NotNull ViewGroup container, int position) {
                // Inflated without a parent and then added by hand, so the layout root is attached
                // exactly once.
                View imageLayout = LayoutInflater.from(PhotoBrowseActivity.this).inflate(R.layout.layout_browse, null);
                container.addView(imageLayout);

                //每一个imageLayout都设置一个tag用于定位找图片
                imageLayout.setTag(position);

                // Setting the initial item does not pass through the settled-scroll path in
                // onPageScrolled. The current page is therefore loaded as soon as it is created,
                // including after notifyDataSetChanged rebuilds it.
                if (position == imageViewPager.getCurrentItem()) {
                    onViewPagerSelected(position);
                }

                return imageLayout;
            }

            @Override
            public int getItemPosition(@NotNull Object object) {
                //刷新item
                return POSITION_NONE;

            }

            @Override
            public boolean isViewFromObject(@NotNull View view, @NotNull Object arg1) {
                return view == arg1;
            }
        };
        imageViewPager.setAdapter(adapter);
        // Keeps one neighbour on each side alive; their image views stay empty until the pager
        // settles on them.
        imageViewPager.setOffscreenPageLimit(1);
        imageViewPager.setCurrentItem(firstDisplayImageIndex);
        imageViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
//                positionOffset 为 0 且刚选中新页面时，页面已停稳，再加载当前图片
                if (positionOffset == 0 && newPageSelected) {
                    newPageSelected = false;
                    onViewPagerSelected(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                newPageSelected = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Both a tap and a drag release close through finishAfterTransition, so the current index
        // is always returned; canDrag exposes the field below to the pager.
        imageViewPager.setiAnimClose(new BaseAnimCloseViewPager.IAnimClose() {
            @Override
            public boolean canDrag() {
                return canDrag;
            }

            @Override
            public void onPictureClick() {

                finishAfterTransition();

            }

            @Override
            public void onPictureRelease(View view) {

                finishAfterTransition();

            }
        });
    }

    private void onViewPagerSelected(int position) {
        // The view lookup must run first, because setImageView loads into the mCurImage it sets.
        updateCurrentImageView(position);

        String url = pictureList.get(position);
        setImageView(url);
    }


    /**
     * Read by the pager through canDrag(); setImageView resets it to false whenever it starts a
     * load.
     */
    boolean canDrag = false;

    private void setImageView(String url) {
        // An ImageView that already has a drawable is not loaded again, so only a freshly created
        // page view is filled.
        if (mCurImage.getDrawable() != null) return;
        if (TextUtils.isEmpty(url)) {
            // An empty URL leaves a grey placeholder instead of starting a request.
            mCurImage.setBackgroundColor(Color.GRAY);
        } else {
            canDrag = false;
            if ("1".equals(type)){
                // Locked content is loaded with a blur of radius 23 and sampling 1; unlocked
                // content goes through the shared loader.
                Glide.with(this).load(url).apply(RequestOptions.bitmapTransform(new BlurTransformation(23, 1))).into(mCurImage);
            }else {
                ImageLoadUtil.loadImage(url,mCurImage);
            }

        }

    }

    /**
     * 得到当前显示的图片
     *
     * @param position 根据 position 获取指定的 view
     */
    protected void updateCurrentImageView(final int position) {

        // The page may not be attached yet right after selection, so the lookup retries on the
        // next animation frame until the tagged view exists.
        View view = imageViewPager.findViewWithTag(position);
        if (view == null) {

            ViewCompat.postOnAnimation(imageViewPager, () -> updateCurrentImageView(position));

            return;
        }
        mCurImage = (ImageView) view.findViewById(R.id.image_view);
        imageViewPager.setCurrentShowView(mCurImage);
    }

    @Override
    public void finishAfterTransition() {
        Intent intent = new Intent();
        // The caller receives the index the user ended on, for example to scroll its own list back
        // to that item.
        intent.putExtra("index", imageViewPager.getCurrentItem());
        setResult(Activity.RESULT_OK, intent);
        super.finishAfterTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // A successful result for request 1233 unlocks the same way as a coin payment: the panel
        // is hidden, type becomes "0", and the pages are rebuilt.
        if (requestCode == 1233) {
            ll_lock.setVisibility(View.GONE);
            type = "0";
            adapter.notifyDataSetChanged();
        } else if (Constant.PASSION_PAY_REQUEST == requestCode
                || Constant.OTHER_PAY_REQUEST == requestCode
                || Constant.GOOGLE_PAY_REQUEST == requestCode) {
           // Payment results only refresh VIP status; passing "2" skips parsing the product list
           // and showing the dialog.
           getVipData("2");
        }

    }

    private void payCoin(){
        // A TreeMap keeps the request parameters ordered by key.
        Map<String,String> paramsMap = new TreeMap<>();
        paramsMap.put("videoId",videoId);
        paramsMap.put("apiId", "8158");
         lp = LoadingProgressDialog.show(this, getString(R.string.loading4), true);
        OKManager.getInstance().sendStringByPostMethod(this, paramsMap, new OKManager.Func4(){
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // The dialog is dismissed here and again in onFinish; the isFinishing check
                    // avoids dismissing it on a closing activity.
                    if (lp != null&&!isFinishing()) {
                        lp.dismiss();
                    }
                    // The response wraps a JSON string under "result", and retCode and retMsg are
                    // read from that inner object.
                    JSONObject resultBody = new JSONObject(result.getString("result"));
                    String code = resultBody.optString("retCode");
                    if ("0".equals(code)) {
                        ll_lock.setVisibility(View.GONE);
                        type = "0";
                        adapter.notifyDataSetChanged();
                    } else if (code.equals("-969")){
                        startActivity(new Intent(PhotoBrowseActivity.this, RechargeActivity.class));
                    } else {
                        ToastUtils.show(PhotoBrowseActivity.this, new JSONObject(result.getString("result")).optString("retMsg"));
                    }
                } catch (JSONException e) {
                    if (lp != null&&!isFinishing()) {
                        lp.dismiss();
                    }
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String errMsg) {
                if (lp != null&&!isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (lp != null&&!isFinishing()) {
                    lp.dismiss();
                }

            }
        });
    }
    private void getVipData(String data) {
        Map<String, String> params = new WeakHashMap<>();
        params.put("currency", "CNY");
        params.put("productType", "2");
        params.put("retPayssionPmId", "1");
        // The batch is "B" when the stored vipPromoter value is "extra", and "A" otherwise,
        // including when the value is missing.
        params.put("batch", "extra".equals(UserSPManager.getVlaueByKey("vipPromoter")) ? "B" : "A");
        OKManager.getInstance().sendStringByPostMethod(this,params,"/trade/api/v1/2009", new OKManager.Func4(){

            @Override
            public void onResponse(JSONObject result) {
                try {
                    String retCode = result.optString("retCode");
                    if ("0".equals(retCode)) {
                        // "body" holds a JSON string, and isVip is compared as the text "true". A
                        // VIP user also has the lock panel hidden.
                        JSONObject body = new JSONObject(result.optString("body"));
                        if ("true".equals(body.getString("isVip"))) {
                            ll_lock.setVisibility(View.GONE);
                            UserSPManager.saveVlaueByKey("isVip","1");
                        } else {
                            UserSPManager.saveVlaueByKey("isVip","0");
                        }
                        // Only the VIP-button path ("1") parses products and creates or shows the
                        // dialog. Inside this block the local Type variable shadows the type
                        // field.
                        if ("1".equals(data)){
                            Gson gson = new GsonBuilder().create();
                            Type type = new TypeToken<List<RechargeNewListModel>>() {
                            }.getType();
                            rechargeListModelNewList = gson.fromJson(body.getString("productsList"), type);
                            if (subscribeDialog==null){
                                subscribeDialog = new MemberRechargeDialog(rechargeListModelNewList, PhotoBrowseActivity.this, "2", "spx005");
                            }else {
                                subscribeDialog.setEventType("spx005");
                                subscribeDialog.showSubscribeVip(PhotoBrowseActivity.this);
                            }

                        }
                    } else {
                        ToastUtils.show(PhotoBrowseActivity.this,result.optString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(PhotoBrowseActivity.this,e.toString());
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Transport failures are shown as the raw error message.
                ToastUtils.show(PhotoBrowseActivity.this,errMsg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the banner handler held by the dialog, if one was created, when the activity is
        // destroyed.
        if (subscribeDialog!=null&&subscribeDialog.unlimitedBanner!=null){
            subscribeDialog.unlimitedBanner.stopHandler();
        }
    }

    @Override
    public void rechargeSuccess(boolean isSuccess) {
        // Every recharge callback re-queries status in "2" mode, whatever isSuccess is.
        getVipData("2");
    }
}
