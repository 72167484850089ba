/*
 * Shows a stack of swipeable profile cards that are loaded page by page from the server, and caps
 * non-VIP users at 30 swipes a day. bindData resets the page and calls upLoadFirstMore, which
 * appends the parsed Anchors to anchorsList. That one list is shared by MyAdapter and the card
 * callback. Swipes then drive the rest: onSwiped fetches more when five cards remain, keeps the
 * persisted daily counter, and sometimes opens the match dialog. Animations chain through the
 * Handler and the listener callbacks at the end: a looping pulse on the first card, alternating
 * hand hints in the first-use dialog, and hearts in the match dialog.
 */
package com.sh.ylchat.ui.userhome.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sh.library.util.DateUtil;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.model.Anchors;
import com.sh.ylchat.ui.anchorhome.activity.RankingActivity;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.MyCardItemTouchHelpCallback;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.countrypicker.Country;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import me.yuqirong.cardswipelayout.CardLayoutManager;
import me.yuqirong.cardswipelayout.OnSwipeListener;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Description:匹配fragment
 */
public class HomeAnchorFragment extends BaseFragment implements View.OnClickListener, Animator.AnimatorListener, Animation.AnimationListener {
    private RecyclerView mRvAnchor;
    private MyCardItemTouchHelpCallback<Anchors> cardCallback;
    private MyAdapter myAdapter;
    private ImageView mImgNotLike;
    private ImageView mImgLike;
    /**
     * The same list instance is passed to MyAdapter (via getItemCount and binding) and to the card
     * callback (constructor and setDataList). upLoadFirstMore is the only place in this class that
     * adds to it.
     */
    private List<Anchors> anchorsList = new ArrayList<>();
    /**
     * Holds the card most recently swiped, or the first loaded card until the first swipe. The
     * match dialog, the chat/video buttons and getFakeAnchor all read it.
     */
    private Anchors anchors;
    private String avatarUrl;
    private LoadingProgressDialog lp;
    private BecomeVipListener becomeVipListener;
    private List<Country> countryList = new ArrayList<>();
    /**
     * Next page to request. It is reset to 0 by bindData and whenever a later page comes back
     * short or empty.
     */
    private int pageIndex = 0;
    /**
     * Number of counted left swipes needed before the match dialog shows, drawn from 3 to 5.
     */
    private int sumCount;
    private int likeCount = 0;
    /**
     * Today's swipe count for a non-VIP user, read from and written back to preferences under a
     * key built from the user id and the date.
     */
    private int swipCount;
    private Dialog mFirstHintDialog;
    private ObjectAnimator leftSet;
    private ObjectAnimator rightSet;
    private ImageView mImgLeftHand;
    private ImageView mImgRightHand;
    private ImageView mImgHandLeft;
    private ImageView mImgHandRight;
    private TextView mTvHint;
    private boolean isClickIKnow = false;
    private Dialog mMatchSuccessDialog;
    private ImageView mImgLove3;
    private ImageView mImgLove2;
    private ImageView mImgLove1;
    private Animation leftInAnimation;
    private Animation rightAnimation;
    private Animation bigAnimation;
    private ImageView mImgAnchor;
    private ImageView mImgUser;
    /**
     * isVisible is true only while the page is both user-visible and resumed. viewIsVisible tracks
     * only the visible hint, so that onResume can restore isVisible.
     */
    private boolean isVisible = false;
    private boolean viewIsVisible = false;
    private AnimatorSet animatorSetIn;
    private AnimatorSet animatorSetOut;
    /**
     * Ensures the pulse animators are created and started only once per view. It is cleared in
     * onDestroyView.
     */
    private boolean isInitAnimation = false;
    /**
     * Messages 1 and 2 restart the hand animators, closing the loop begun in onAnimationEnd.
     * Message 3 shows the first-use hint once. Messages 4 and 5 hide the like/dislike markers
     * after their 300 ms fade.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NotNull Message msg) {
            switch (msg.what) {
                case 1:
                    // Drops any queued duplicates so a hand animator is not started twice.
                    mHandler.removeMessages(1);
                    leftSet.start();
                    break;
                case 2:
                    mHandler.removeMessages(2);
                    rightSet.start();
                    break;
                case 3:
                    mHandler.removeMessages(3);
                    String value = UserSPManager.getVlaueByKey("isShowFirstHint");
                    // The "1" flag is written only after showFirstHintDialog returns normally. If
                    // it throws, the flag stays unset and the hint is attempted again the next
                    // time message 3 arrives.
                    if (!"1".equals(value)) {
                        try {
                            showFirstHintDialog();
                            UserSPManager.saveVlaueByKey("isShowFirstHint", "1");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    mImgNotLike.setVisibility(View.GONE);
                    break;
                case 5:
                    mImgLike.setVisibility(View.GONE);
                    break;
            }
            return true;
        }
    });

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements BecomeVipListener; otherwise it stays
        // null.
        if (context instanceof BecomeVipListener) {
            becomeVipListener = ((BecomeVipListener) context);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_anchor, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView must run first, because the request started by bindData uses cardCallback and
        // myAdapter in its response. initData fills countryList before the first bind looks up
        // flags.
        initView(view);
        setListener();
        initData();
        bindData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the shared "isAtMatchPage" preference in step with whether this page is shown.
        viewIsVisible = isVisibleToUser;
        isVisible = isVisibleToUser;
        if (viewIsVisible) {
            UserSPManager.saveVlaueByKey("isAtMatchPage", "1");
        } else {
            UserSPManager.saveVlaueByKey("isAtMatchPage", "0");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming only counts as visible if the page was also the user-visible one. This prevents
        // a hidden page from claiming the flag.
        if (viewIsVisible) {
            isVisible = true;
            UserSPManager.saveVlaueByKey("isAtMatchPage", "1");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisible = false;
        UserSPManager.saveVlaueByKey("isAtMatchPage", "0");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are removed before cancel. Cancelling an Animator also calls onAnimationEnd,
        // and the listener there would otherwise start the pulse again.
        if (animatorSetOut != null) {
            animatorSetOut.removeAllListeners();
            animatorSetOut.cancel();
            animatorSetOut = null;
        }
        if (animatorSetIn != null) {
            animatorSetIn.removeAllListeners();
            animatorSetIn.cancel();
            animatorSetIn = null;
        }
        // Lets the next view's first bind of position 0 rebuild the pulse on its new holder.
        isInitAnimation = false;
    }

    @Override
    protected void initData() {
        // nextInt(3) yields 0 to 2, so sumCount is 3, 4 or 5.
        sumCount = new Random().nextInt(3) + 3;
        avatarUrl = UserSPManager.getVlaueByKey("avatarUrl");
        countryList.addAll(Country.getAll(getContext(), null));
        // The key is "swipCount" followed by the user id and the eight-digit date. A new day or
        // another user therefore reads a different counter.
        swipCount = UserSPManager.getIntDataVlaueByKey("swipCount"
                + UserSPManager.getVlaueByKey("userId")
                + DateUtil.formatDate(new Date(), "yyyyMMdd"));
    }

    @Override
    protected void initView(View view) {
        mRvAnchor = (RecyclerView) view.findViewById(R.id.rv_anchor);
        mImgNotLike = (ImageView) view.findViewById(R.id.img_dont_like);
        mImgLike = (ImageView) view.findViewById(R.id.img_like);
        mRvAnchor.setItemAnimator(new DefaultItemAnimator());
        myAdapter = new MyAdapter();
        mRvAnchor.setAdapter(myAdapter);
        //创建Callback
        cardCallback = new MyCardItemTouchHelpCallback<>(mRvAnchor, myAdapter, anchorsList);
        //设置Callback
        cardCallback.setOnSwipedListener(new OnSwipeListener<Anchors>() {

            @Override
            public void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction) {
                // Sliding is re-enabled on every call. It is blocked again only for a non-VIP user
                // at 30 or more swipes while the page is visible, which also asks the listener to
                // show the VIP view.
                final boolean isVip = "1".equals(UserSPManager.getVlaueByKey("isVip"));
                cardCallback.setAllowSlide(true);
                if (isVip) {
                    cardCallback.setAllowSlide(true);
                } else if (swipCount >= 30 && isVisible) {
                    cardCallback.setAllowSlide(false);
                    becomeVipListener.showBecomeVipView("sy006-1");
                }
                // The card fades with the drag, for example a ratio of 0.6 gives an alpha of 1 -
                // 0.3 = 0.7.
                viewHolder.itemView.setAlpha(1 - Math.abs(ratio) * 0.5f);
                // Direction markers appear only while the user may still swipe, that is under 30
                // swipes or as a VIP.
                if (direction == ItemTouchHelper.LEFT && (swipCount < 30 || isVip)) {
                    mImgNotLike.setVisibility(View.VISIBLE);
                    mImgLike.setVisibility(View.GONE);
                    mImgNotLike.setAlpha(Math.abs(ratio));
                    mImgNotLike.setScaleX(Math.abs(ratio));
                    mImgNotLike.setScaleY(Math.abs(ratio));
                    // At a full ratio of 1 the dislike marker moves half a screen width to the
                    // right, with alpha and scale rising from 0 to 1. The like marker below
                    // mirrors this with a negative translation.
                    mImgNotLike.setTranslationX(Math.abs(ratio) * AppRunData.getScreenWidth() / 2);
                } else if (direction == ItemTouchHelper.RIGHT && (swipCount < 30 || isVip)) {
                    mImgNotLike.setVisibility(View.GONE);
                    mImgLike.setVisibility(View.VISIBLE);
                    mImgLike.setAlpha(Math.abs(ratio));
                    mImgLike.setScaleX(Math.abs(ratio));
                    mImgLike.setScaleY(Math.abs(ratio));
                    mImgLike.setTranslationX(-Math.abs(ratio) * AppRunData.getScreenWidth() / 2);
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, Anchors o, int direction) {
                // Fades out whichever marker is showing. The delayed message 4 or 5 matches the
                // 300 ms duration, so the marker becomes GONE right after it turns transparent.
                if (mImgNotLike.isShown()) {
                    ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(mImgNotLike, "alpha", 1, 0);
                    leftAnimator.setDuration(300);
                    leftAnimator.start();
                    mHandler.sendEmptyMessageDelayed(4, 300);
                } else if (mImgLike.isShown()) {
                    ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(mImgLike, "alpha", 1, 0);
                    leftAnimator.setDuration(300);
                    leftAnimator.start();
                    mHandler.sendEmptyMessageDelayed(5, 300);
                }
                // Recorded before the dialog check below, so the match dialog shows the card just
                // swiped.
                anchors = o;
                viewHolder.itemView.setAlpha(1f);

                // Only non-VIP swipes are counted. The key is rebuilt at each swipe, so a swipe
                // after midnight writes the running count under the new date's key.
                if (!"1".equals(UserSPManager.getVlaueByKey("isVip"))) {
                    swipCount++;
                    UserSPManager.saveIntDataVlaueByKey("swipCount"
                            + UserSPManager.getVlaueByKey("userId")
                            + DateUtil.formatDate(new Date(), "yyyyMMdd"), swipCount);
                }
                // Prefetches when exactly five cards remain. Because the test is equality, one
                // pass through size 5 triggers one request.
                if (anchorsList.size() == 5) {
                    upLoadFirstMore();
                }
                // Only left swipes under the quota count toward a match. For example, with
                // sumCount 4 the fourth such swipe shows the dialog, resets likeCount to 0 and
                // draws a new target.
                if (direction == ItemTouchHelper.LEFT && swipCount < 30) {
                    likeCount++;
                    if (likeCount == sumCount) {
                        likeCount = 0;
                        sumCount = new Random().nextInt(3) + 3;
                        showMatchSuccessDialog();
                    }
                }
            }

            @Override
            public void onSwipedClear() {
                // The loading dialog is dismissed by whichever of the request's callbacks runs
                // first.
                lp = LoadingProgressDialog.show(getContext(), getString(R.string.loading3));
                upLoadFirstMore();
            }
        });

        //设置RecyclerView的LayoutManager
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(cardCallback);

        // The layout manager is given the touch helper before the helper attaches, so both work on
        // the same RecyclerView.
        CardLayoutManager cardLayoutManager = new CardLayoutManager(mRvAnchor, mItemTouchHelper);
        mRvAnchor.setLayoutManager(cardLayoutManager);
        mItemTouchHelper.attachToRecyclerView(mRvAnchor);

        // 排行版
        view.findViewById(R.id.img_ranking).setOnClickListener((v) -> {
            startActivity(new Intent(getContext(), RankingActivity.class));
        });
    }

    @Override
    public void bindData() {
        // Always starts again from the first page.
        pageIndex = 0;
        upLoadFirstMore();
    }

    private void upLoadFirstMore() {
        // A TreeMap orders the parameters by key, so pageIndex comes before pageSize.
        Map<String, String> paramMap = new TreeMap<>();
        paramMap.put("pageIndex", "" + pageIndex);
        paramMap.put("pageSize", "10");
        OKManager.getInstance().sendStringByPostMethod(getContext(), paramMap, "/user/api/v1/1049", new OKManager.Func4() {
            @Override
            public void onFinish() {
                if (lp != null) lp.dismiss();
            }

            @Override
            public void onFailure(String s) {
                if (lp != null) lp.dismiss();
            }

            @Override
            public void onResponse(JSONObject redes) {
                if (lp != null) lp.dismiss();
                try {
                    // Only retCode 0 is processed. "body" arrives as a string holding JSON, so it
                    // is parsed a second time before reading "anchorList".
                    if (redes.getInt("retCode") == 0) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        Gson gson = gsonBuilder.create();
                        Type type = new TypeToken<List<Anchors>>() {
                        }.getType();

                        JSONObject body = new JSONObject(redes.getString("body"));
                        List<Anchors> anchorsLists = gson.fromJson(body.getString("anchorList"), type);
                        if (anchorsLists != null && anchorsLists.size() > 0) {
                            // New cards are appended rather than replacing the list, and the same
                            // list is handed back to the callback.
                            anchorsList.addAll(anchorsLists);
                            cardCallback.setDataList(anchorsList);
                            myAdapter.notifyDataSetChanged();
                            // A full page of 10 advances pageIndex. A short page after page 0
                            // wraps to page 0 and requests again at once: for example, 7 items
                            // from page 2 trigger a page 0 request whose items are appended as
                            // well. A short page 0 leaves pageIndex at 0.
                            if (anchorsLists.size() < 10 && pageIndex != 0) {
                                pageIndex = 0;
                                upLoadFirstMore();
                            } else if (anchorsLists.size() >= 10){
                                pageIndex++;
                            }
                        } else if (pageIndex != 0) {
                            // An empty or missing list after page 0 also resets to page 0 and
                            // requests again immediately, with no delay between the two requests.
                            pageIndex = 0;
                            upLoadFirstMore();
                        }
                        // Gives the dialogs a card to use before the first swipe has set one.
                        if (anchors == null && !anchorsList.isEmpty()) {
                            anchors = anchorsList.get(0);
                        }
                    }
                } catch (Exception e) {
                    // Any parse or field error leaves the list as it was, with only a stack trace
                    // printed.
                    e.printStackTrace();
                }
            }
        });
    }

    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {

        @NotNull
        @Override
        public MyViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
            // Inflated without a parent, so the root's layout parameters from XML are not applied
            // here.
            return new MyViewHolder(View.inflate(getContext(), R.layout.item_home_anchor, null));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NotNull MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // The image loader receives 15dp, the screen width less 20dp, and the list height less
            // 5dp.
            ImageLoadUtil.loadRoundImage(anchorsList.get(position).getUrl(),
                    holder.mImgAvatar,
                    UIUtils.dip2px(15),
                    AppRunData.getScreenWidth() - UIUtils.dip2px(10) * 2,
                    mRvAnchor.getHeight() - UIUtils.dip2px(5));
            holder.mTvName.setText(anchorsList.get(position).getNick());
            holder.mTvAge.setText(anchorsList.get(position).getAge());
            holder.mTvSign.setText(anchorsList.get(position).getSignature());
            if ("1".equals(anchorsList.get(position).getSex())) {
                holder.mTvAge.setBackgroundResource(R.mipmap.icon_gender_man);
            } else {
                holder.mTvAge.setBackgroundResource(R.mipmap.icon_gender_woman);
            }
            // The country row stays hidden unless a country's locale equals the code. The scan
            // does not stop at the first hit, so the last matching entry is the one shown.
            if (!TextUtils.isEmpty(anchorsList.get(position).getCountryCode())) {
                holder.mLlCountry.setVisibility(View.GONE);
                for (int k = 0; k < countryList.size(); k++) {
                    if (countryList.get(k).locale.equals(anchorsList.get(position).getCountryCode())) {
                        holder.mImgCountry.setImageResource(countryList.get(k).flag);
                        holder.mTvCountry.setText(countryList.get(k).name);
                        holder.mLlCountry.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                holder.mLlCountry.setVisibility(View.GONE);
            }
            if ("1".equals(UserSPManager.getVlaueByKey("isVip"))) {
                holder.mRlRemainingNumber.setVisibility(View.GONE);
            } else {
                holder.mRlRemainingNumber.setVisibility(View.VISIBLE);
                // Card at stack position p shows 30 - swipCount - p, floored at 0. For example,
                // with swipCount 25, position 3 shows 2 and position 6 shows 0.
                if (30 - swipCount - position <= 0) {
                    holder.mTvRemainingNumber.setText("0");
                } else {
                    holder.mTvRemainingNumber.setText(String.valueOf(30 - swipCount - position));
                }
            }

            // Clears any view animation left on a recycled holder before deciding whether this
            // bind starts the pulse.
            holder.mTvCircleIn.clearAnimation();
            holder.mTvCircleOut.clearAnimation();
            // The pulse targets the circles of the holder bound at position 0 the first time.
            // Later binds reuse the existing animators and do not retarget them while
            // isInitAnimation stays true.
            if (position == 0 && !isInitAnimation) {
                isInitAnimation = true;
                if (animatorSetOut == null) {
                    animatorSetOut = new AnimatorSet();
                    final AnimatorSet childSetOut1 = new AnimatorSet();
                    final AnimatorSet childSetOut2 = new AnimatorSet();
                    ObjectAnimator outXAnimation1 = ObjectAnimator.ofFloat(holder.mTvCircleOut, "scaleX", 1f, 1.4f);
                    ObjectAnimator outYAnimation1 = ObjectAnimator.ofFloat(holder.mTvCircleOut, "scaleY", 1f, 1.4f);
                    ObjectAnimator outXAnimation2 = ObjectAnimator.ofFloat(holder.mTvCircleOut, "scaleX", 1.4f, 1f);
                    ObjectAnimator outYAnimation2 = ObjectAnimator.ofFloat(holder.mTvCircleOut, "scaleY", 1.4f, 1f);
                    childSetOut1.playTogether(outXAnimation1, outYAnimation1);
                    childSetOut2.playTogether(outXAnimation2, outYAnimation2);
                    // Scales up together on both axes, then back down, in sequence.
                    animatorSetOut.play(childSetOut1).before(childSetOut2);
                    // Restarting from onAnimationEnd makes the pulse loop until the view is
                    // destroyed. Each half of
                    // the 1 → 1.4 → 1 scale takes the 800 ms duration set below.
                    animatorSetOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                animatorSetOut.setStartDelay(0);
                                animatorSetOut.start();
                            } catch (OutOfMemoryError o) {
                                o.fillInStackTrace();
                            } catch (StackOverflowError s) {
                                s.fillInStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                animatorSetOut.setDuration(800);
                animatorSetOut.start();

                // The inner circle uses the same two-phase scale as the outer one and is started
                // right after it, so the two pulse in step.
                if (animatorSetIn == null) {
                    animatorSetIn = new AnimatorSet();
                    final AnimatorSet childSetIn1 = new AnimatorSet();
                    final AnimatorSet childSetIn2 = new AnimatorSet();
                    ObjectAnimator inXAnimation1 = ObjectAnimator.ofFloat(holder.mTvCircleIn, "scaleX", 1f, 1.4f);
                    ObjectAnimator inYAnimation1 = ObjectAnimator.ofFloat(holder.mTvCircleIn, "scaleY", 1f, 1.4f);
                    ObjectAnimator inXAnimation2 = ObjectAnimator.ofFloat(holder.mTvCircleIn, "scaleX", 1.4f, 1f);
                    ObjectAnimator inYAnimation2 = ObjectAnimator.ofFloat(holder.mTvCircleIn, "scaleY", 1.4f, 1f);
                    childSetIn1.playTogether(inXAnimation1, inYAnimation1);
                    childSetIn2.playTogether(inXAnimation2, inYAnimation2);
                    animatorSetIn.play(childSetIn1).before(childSetIn2);
                    animatorSetIn.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                animatorSetIn.setStartDelay(0);
                                animatorSetIn.start();
                            } catch (OutOfMemoryError o) {
                                o.fillInStackTrace();
                            } catch (StackOverflowError s) {
                                s.fillInStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                animatorSetIn.setDuration(800);
                animatorSetIn.start();
            }

            // The click handlers capture the position from bind time. The video call is made only
            // when a listener is attached.
            holder.mRlCall.setOnClickListener(v -> {
                if (becomeVipListener != null) {
                    becomeVipListener.callVideo(anchorsList.get(position).getId(), "sy006-2");
                }
            });

            holder.mLlNick.setOnClickListener(v -> {
                // Opens the profile for this card's id.
                ActivityStartUtils.startHost(getActivity(), anchorsList.get(position).getId());
            });
        }

        @Override
        public int getItemCount() {
            return anchorsList.size();
        }

        /**
         * Caches the item's child views so binding avoids repeated lookups.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView mImgOnlineStatus;
            ImageView mImgAvatar;
            TextView mTvName;
            TextView mTvAge;
            LinearLayout mLlNick;
            ImageView mImgCountry;
            TextView mTvClickView;
            TextView mTvCircleOut;
            TextView mTvCircleIn;
            RelativeLayout mRlCall;
            TextView mTvCountry;
            TextView mTvSign;
            LinearLayout mLlCountry;
            RelativeLayout mRlRemainingNumber;
            TextView mTvRemainingNumber;

            public MyViewHolder(View itemView) {
                super(itemView);
                mImgOnlineStatus = (ImageView) itemView.findViewById(R.id.img_online_status);
                mImgAvatar = (ImageView) itemView.findViewById(R.id.img_avatar);
                mTvName = (TextView) itemView.findViewById(R.id.tv_name);
                mTvAge = (TextView) itemView.findViewById(R.id.tv_age);
                mLlNick = itemView.findViewById(R.id.ll_nick);
                mImgCountry = (ImageView) itemView.findViewById(R.id.img_country);
                mTvClickView = (TextView) itemView.findViewById(R.id.tv_click_view);
                mTvCircleOut = (TextView) itemView.findViewById(R.id.tv_circle_out);
                mTvCircleIn = (TextView) itemView.findViewById(R.id.tv_circle_in);
                mRlCall = itemView.findViewById(R.id.rl_call);
                mTvCountry = itemView.findViewById(R.id.tv_country);
                mTvSign = itemView.findViewById(R.id.tv_sign);
                mLlCountry = itemView.findViewById(R.id.ll_country);
                mRlRemainingNumber = itemView.findViewById(R.id.rl_remaining_number);
                mTvRemainingNumber = itemView.findViewById(R.id.tv_remaining_number);
            }
        }
    }

    /**
     * 第一次提示对话框
     */
    public void showFirstHintDialog() throws Exception {
        // Built once and only when a context exists. Later calls reuse the dialog and the hand
        // animators.
        if (mFirstHintDialog == null && getContext() != null) {
            View view = View.inflate(getContext(), R.layout.layout_swip_remind, null);
            mImgLeftHand = (ImageView) view.findViewById(R.id.img_left_hand);
            mImgRightHand = (ImageView) view.findViewById(R.id.img_right_hand);
            mImgHandLeft = (ImageView) view.findViewById(R.id.img_hand_left);
            mImgHandRight = (ImageView) view.findViewById(R.id.img_hand_right);
            mTvHint = (TextView) view.findViewById(R.id.tv_hint);
            view.findViewById(R.id.tv_i_know).setOnClickListener(this);

            mFirstHintDialog = new Dialog(getContext(), R.style.NotTransDialog);
            mFirstHintDialog.setContentView(view);
            mFirstHintDialog.setCanceledOnTouchOutside(true);
            mFirstHintDialog.getWindow().setGravity(Gravity.CENTER);

            // Each hand slides 80dp outward over one second after 200 ms. The fragment listens, so
            // its onAnimationEnd posts message 1 or 2 and each animator keeps looping.
            leftSet = ObjectAnimator.ofFloat(mImgHandLeft, "translationX", 0, -UIUtils.dip2px(80));
            rightSet = ObjectAnimator.ofFloat(mImgHandRight, "translationX", 0, UIUtils.dip2px(80));
            leftSet.setStartDelay(200);
            leftSet.setDuration(1000);
            rightSet.setStartDelay(200);
            rightSet.setDuration(1000);
            leftSet.addListener(this);
            rightSet.addListener(this);
        }
        if (mFirstHintDialog != null) {
            mFirstHintDialog.show();
            leftSet.start();
        }
    }

    /**
     * 匹配成功提示
     */
    private void showMatchSuccessDialog() {
        // Views and animations are created on the first call and reused. The hearts are hidden
        // again on every show.
        if (mMatchSuccessDialog == null) {
            View view = View.inflate(getContext(), R.layout.layout_match_success, null);
            mImgLove3 = (ImageView) view.findViewById(R.id.img_love3);
            mImgLove2 = (ImageView) view.findViewById(R.id.img_love2);
            mImgLove1 = (ImageView) view.findViewById(R.id.img_love1);
            mImgAnchor = (ImageView) view.findViewById(R.id.img_anchor);
            mImgUser = (ImageView) view.findViewById(R.id.img_user);
            view.findViewById(R.id.tv_start_video).setOnClickListener(this);
            view.findViewById(R.id.rl_start_chat).setOnClickListener(this);
            view.findViewById(R.id.img_close).setOnClickListener(this);

            mMatchSuccessDialog = new Dialog(getContext(), R.style.NotTransDialog);
            mMatchSuccessDialog.setContentView(view);
            mMatchSuccessDialog.setCanceledOnTouchOutside(true);
            mMatchSuccessDialog.getWindow().setGravity(Gravity.CENTER);

            leftInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left);
            rightAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_right);
            bigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.love_show_bigger);
            leftInAnimation.setAnimationListener(this);
        }

        // Hearts stay hidden until the anchor's slide-in ends. love3 uses INVISIBLE, so it keeps
        // its layout space.
        mImgLove2.setVisibility(View.GONE);
        mImgLove3.setVisibility(View.INVISIBLE);
        mImgLove1.setVisibility(View.GONE);
        mMatchSuccessDialog.show();
        // Depends on anchors being set, which onSwiped does before calling this method.
        ImageLoadUtil.loadCirImage(anchors.getUrl(), mImgAnchor, 0);
        ImageLoadUtil.loadCirImage(avatarUrl, mImgUser, 0);
        // Only leftInAnimation has a listener, so the heart burst is timed by the anchor image's
        // slide-in, not the user's.
        mImgAnchor.startAnimation(leftInAnimation);
        mImgUser.startAnimation(rightAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_i_know:
                // Second click: closes the dialog and stops the right hand. It removes message 2
                // as well, because cancel posts one through onAnimationEnd.
                if (isClickIKnow) {
                    mFirstHintDialog.dismiss();
                    rightSet.cancel();
                    mHandler.removeMessages(2);
                    return;
                }
                // First click: cancelling the left hand also posts message 1 through
                // onAnimationEnd, so that message is removed right after. The hint then switches
                // to the right hand.
                isClickIKnow = true;
                leftSet.cancel();
                mHandler.removeMessages(1);
                mImgLeftHand.setVisibility(View.GONE);
                mImgHandLeft.setVisibility(View.GONE);
                mImgHandRight.setVisibility(View.VISIBLE);
                mImgRightHand.setVisibility(View.VISIBLE);
                mTvHint.setText(getString(R.string.string_right_hand_hint));
                rightSet.start();
                break;
            case R.id.img_close:
                mMatchSuccessDialog.dismiss();
                break;
            case R.id.rl_start_chat:
                mMatchSuccessDialog.dismiss();
                Intent chatIntent = new Intent(getContext(), PrivateChatActivity.class);
                chatIntent.putExtra("targetId", anchors.getId());
                // chatType is "2" when the anchor's imCode is "N", otherwise "1".
                chatIntent.putExtra("chatType", "N".equals(anchors.getImCode()) ? "2" : "1");
                startActivity(chatIntent);
                break;
            case R.id.tv_start_video:
                // The dialog is closed only when the video call can actually be requested.
                if (becomeVipListener != null) {
                    mMatchSuccessDialog.dismiss();
                    becomeVipListener.callVideo(anchors.getId(), "sy006-2");
                }
                break;
        }
    }

    /**
     * 获取虚拟主播
     */
    private void getFakeAnchor() {

        // Sends an empty request. On retCode "0" with a body, it stores the fake_anchor flag, plus
        // the current card's nick and url when the flag is "true". It then asks the listener for a
        // video call to the first card in the list.
        Map<String, String> paramMap = new HashMap<>();
        OKManager.getInstance().sendStringByPostMethod(getContext(), paramMap, "/user/api/v1/1063", new OKManager.Func4() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(String s) {

            }

            @Override
            public void onResponse(JSONObject redes) {
                String retCode = redes.optString("retCode");
                if ("0".equals(retCode)) {
                    JSONObject body = redes.optJSONObject("body");
                    if (body != null) {
                        String fakeAnchor = body.optString("fakeAnchor");
                        body.optInt("freeCount");
                        if ("true".equals(fakeAnchor)) {
                            UserSPManager.saveVlaueByKey("fake_anchor", "true");
                            UserSPManager.saveVlaueByKey("virtual_nick", anchors.getNick());
                            UserSPManager.saveVlaueByKey("virtual_avatar", anchors.getUrl());
                        } else {
                            UserSPManager.saveVlaueByKey("fake_anchor", "false");
                        }
                        becomeVipListener.callVideo(anchorsList.get(0).getId(), "qt005-3");
                    }
                }
            }
        });

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Any animator other than leftSet is treated as the right hand. A cancelled animator also ends
     * up here, which is why onClick removes the posted message after cancelling.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (animation.equals(leftSet)) {
            mHandler.sendEmptyMessageDelayed(1, 200);
        } else {
            mHandler.sendEmptyMessageDelayed(2, 200);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Only leftInAnimation carries this listener. When it ends, all three hearts appear and share
     * one scale-up animation.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        mImgLove1.setVisibility(View.VISIBLE);
        mImgLove2.setVisibility(View.VISIBLE);
        mImgLove3.setVisibility(View.VISIBLE);
        mImgLove1.startAnimation(bigAnimation);
        mImgLove2.startAnimation(bigAnimation);
        mImgLove3.startAnimation(bigAnimation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
