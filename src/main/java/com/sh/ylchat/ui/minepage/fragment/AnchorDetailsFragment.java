/*
 * Shows an anchor's earnings breakdown for one calendar period, fetched from the server. initData
 * builds the period list, picks a default period, wires the adapter and the slide animation, then
 * calls getDate. Each later tap in the list reaches onItemClick, which moves the selection,
 * replays the animation and calls getDate again. startTime and endTime are shared state: whichever
 * method set them last decides which period the next request asks for. bindViews must run before
 * initData, because initData uses mRlBg and mRvTime.
 */
package com.sh.ylchat.ui.minepage.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.sh.ylchat.R;
import com.sh.ylchat.adapter.RvBillsTimeAdapter;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.model.MyCalendarBean;
import com.sh.ylchat.model.UserBills;
import com.sh.ylchat.utils.DateUtils;
import com.sh.ylchat.utils.UIUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AnchorDetailsFragment extends BasePage implements RvBillsTimeAdapter.OnItemClickListener {
    /**
     * Figures from the UserBills response; they are only written when a request returns retCode 0.
     */
    private TextView mTvSumGold,mTvVideoGold,mTvVoiceGold,mTvChatGold,mTvGiftGold,mTvPhotoGold,mTvMediaGold,mTvTaskGold,mTvVideoTime,mTvVoiceTime,mTvCallRate;
    private RecyclerView mRvTime;//日历
    private RelativeLayout mRlBg;
    /**
     * Bounds of the period sent in the next request, set by initData and onItemClick.
     */
    private String startTime,endTime;
    private List<MyCalendarBean> calendarBeanList;
    /**
     * Built once in initData and restarted on every item click, so onItemClick needs initData to
     * have run first.
     */
    private AnimatorSet set;
    private RvBillsTimeAdapter rvBillsTimeAdapter;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_anchor_bills, container, false);
        return view;
    }

    @Override
    public void bindViews(View view) {
        mTvSumGold=(TextView) view.findViewById(R.id.tv_sum_gold);
        mTvVideoGold=(TextView) view.findViewById(R.id.tv_video_number);
        mTvVideoTime=(TextView) view.findViewById(R.id.tv_video_time);
        mTvVoiceGold=(TextView) view.findViewById(R.id.tv_voice_number);
        mTvVoiceTime=(TextView) view.findViewById(R.id.tv_voice_time);
        mTvChatGold=(TextView) view.findViewById(R.id.tv_chat_number);
        mTvGiftGold=(TextView) view.findViewById(R.id.tv_gift_number);
        mTvCallRate=(TextView) view.findViewById(R.id.tv_call_rate);
        mRvTime=(RecyclerView) view.findViewById(R.id.rv_time);
        mRlBg=(RelativeLayout) view.findViewById(R.id.rl_bg);
        mTvPhotoGold=(TextView) view.findViewById(R.id.tv_photo_media_number);
        mTvMediaGold=(TextView) view.findViewById(R.id.tv_video_media_number);
        mTvTaskGold=(TextView) view.findViewById(R.id.tv_task_number);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvTime.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {

        calendarBeanList = DateUtils.getCalendarList(3);
        // Picks the default period: if entry 0 is a month end and entry 1 a week end, entry 2 is
        // used; if entry 0 is a month end alone, entry 1; otherwise entry 0. For example, a first
        // entry that is a month end followed by one that is not a week end starts on entry 1. The
        // first branch needs at least three entries and the second at least two.
        if(calendarBeanList.get(0).isMonthEnd() && calendarBeanList.get(1).isWeekEnd() ){
            startTime=calendarBeanList.get(2).getBeginTime();
            endTime=calendarBeanList.get(2).getEndTime();
        }else  if(calendarBeanList.get(0).isMonthEnd() && !calendarBeanList.get(1).isWeekEnd() ){
            startTime=calendarBeanList.get(1).getBeginTime();
            endTime=calendarBeanList.get(1).getEndTime();
        }else {
            startTime=calendarBeanList.get(0).getBeginTime();
            endTime=calendarBeanList.get(0).getEndTime();
        }
        // Slides the background 60 dp to the right in 300 ms and then back in 300 ms, so one run
        // takes 600 ms and ends where it started.
        ObjectAnimator animatorDown = ObjectAnimator.ofFloat(mRlBg,"translationX",0,UIUtils.dip2px(60));
        ObjectAnimator animatorUp = ObjectAnimator.ofFloat(mRlBg,"translationX",UIUtils.dip2px(60),0);
        animatorDown.setDuration(300);
        animatorUp.setDuration(300);
        set= new AnimatorSet();
        set.play(animatorDown).before(animatorUp);
        // The adapter gets this fragment as its listener, so taps on a period reach onItemClick.
        rvBillsTimeAdapter = new RvBillsTimeAdapter(calendarBeanList, getActivity(),this);
        mRvTime.setAdapter(rvBillsTimeAdapter);
        getDate();
    }
    /**
     * Posts the current period bounds and the stored user id. On retCode 0 it parses body into
     * UserBills and fills the text views.
     */
    private  void getDate(){
        Map<String, String> map=new HashMap<>();
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        map.put("userId", UserSPManager.getVlaueByKey("userId"));
        OKManager.getInstance().sendStringByPostMethod(getActivity(), map, "/trade/api/v1/1028", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                if(result.optInt("retCode") == 0){
                    String retData = result.optString("body");
                    UserBills userBills =JSON.parseObject(retData, UserBills.class);
                    if(userBills!=null){
                        // Amounts use integer division by 100, so a total of "12345" shows as 123.
                        // A null or non-numeric field makes Integer.parseInt throw
                        // NumberFormatException.
                        mTvSumGold.setText(String.valueOf(Integer.parseInt(userBills.getTotalAmount())/100));
                        mTvVideoGold.setText(String.valueOf(Integer.parseInt(userBills.getVideoNumber())/100));
                        // Shows video and voice minutes added together, so 10 and 5 give "15m",
                        // while the voice label below shows voice minutes alone.
                        mTvVideoTime.setText(Integer.parseInt(userBills.getVideoTime())+Integer.parseInt(userBills.getVoiceTime())+"m");
                        mTvVoiceGold.setText(String.valueOf(Integer.parseInt(userBills.getVoiceNumber())/100));
                        mTvVoiceTime.setText(userBills.getVoiceTime()+"m");
                        mTvGiftGold.setText(String.valueOf(Integer.parseInt(userBills.getGiftNumber())/100));
                        mTvChatGold.setText(String.valueOf(Integer.parseInt(userBills.getChatNumber())/100));
                        // Photo and media amounts are added before dividing, so 150 and 250 give 4
                        // rather than 1 + 2.
                        mTvPhotoGold.setText(String.valueOf((Integer.parseInt(userBills.getPhotoNumber())+Integer.parseInt(userBills.getMediaNumber()))/100));
                        mTvMediaGold.setText(String.valueOf(Integer.parseInt(userBills.getMediaNumber())/100));
                        mTvTaskGold.setText(String.valueOf(Integer.parseInt(userBills.getMissionGoldNumber())/100));
                        mTvCallRate.setText(userBills.getCallRate());
                    }

                }
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
    @Override
    protected void onPageDestroy() {

    }

    @Override
    public void onItemClick(int num) {
        startTime=calendarBeanList.get(num).getBeginTime();
        endTime=calendarBeanList.get(num).getEndTime();
        // Clears the old selection through the index the adapter still holds. This has to come
        // before that index is overwritten below, or the old entry would stay selected.
        calendarBeanList.get(rvBillsTimeAdapter.num).setSelect(false);
        calendarBeanList.get(num).setSelect(true);
        rvBillsTimeAdapter.num=num;
        rvBillsTimeAdapter.setCalendarBeanList(calendarBeanList);
        // Replays the slide, then asks for bills of the newly picked period; the figures change
        // only when that response arrives.
        set.start();
        getDate();
    }
}
