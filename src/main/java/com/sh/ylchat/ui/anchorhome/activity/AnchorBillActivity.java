/*
 * Shows an anchor's bill in three swipeable pages (income, details, transactions) filled by one
 * POST request. bindData calls getData, which shows a loading dialog, posts the stored userId, and
 * on a success code parses gold, coin and withdraw amounts plus a transaction list before setPage
 * builds the pager. Tab-row taps and page swipes both go through setTab, which recolors the
 * titles, shows one indicator and keeps the pager in step.
 */
package com.sh.ylchat.ui.anchorhome.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.adapter.BaseFragmentTabPagerAdapter;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.model.AnchorTransactionModel;
import com.sh.ylchat.ui.minepage.fragment.AnchorDetailsFragment;
import com.sh.ylchat.ui.minepage.fragment.AnchorIncomeFragment;
import com.sh.ylchat.ui.minepage.fragment.AnchorTransactionsFragment;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/*
  主播账单
*/

public class AnchorBillActivity extends BaseActivity {
    @BindView(R.id.iv_finish)
    ImageView ivFinish;
    @BindView(R.id.tv_income)
    TextView tvIncome;
    @BindView(R.id.v_income)
    View vIncome;
    @BindView(R.id.ll_income)
    LinearLayout llIncome;
    @BindView(R.id.tv_details)
    TextView tvDetails;
    @BindView(R.id.v_details)
    View vDetails;
    @BindView(R.id.ll_details)
    LinearLayout llDetails;
    @BindView(R.id.tv_transactions)
    TextView tvTransactions;
    @BindView(R.id.v_transactions)
    View vTransactions;
    @BindView(R.id.ll_transactions)
    LinearLayout llTransactions;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    private String[] titles;
    /**
     * Filled only by setPage, in the order income, details, transactions, which matches setTab
     * indices 0, 1 and 2.
     */
    private ArrayList<BasePage> pages = new ArrayList<>();
    private LoadingProgressDialog lp;
    private String goldNumber = "0";
    private String coinAmount = "0";
    String withDrawAmount = "";
    /**
     * Stays an empty list when the response body has no settlementStatistics key.
     */
    List<AnchorTransactionModel> anchorTransactionModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_ancher_bill);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Binds the @BindView fields and the onViewClicked handler; every view field used later,
        // including in setPage and setTab, depends on this running first.
        ButterKnife.bind(this);
        setSystemBarColor(true, R.color.transparent);

    }

    @Override
    protected void bindData() {
        getData();
    }

    @Override
    protected void setListener() {

    }

    private void getData() {
        // The dialog is shown before the token check, so the early-return path below must dismiss
        // it itself.
        lp = LoadingProgressDialog.show(this, getString(R.string.loading3));
        // With no stored token no request is sent, the pager never gets an adapter and the screen
        // stays empty.
        if (TextUtils.isEmpty(UserSPManager.getVlaueByKey("token"))) {
            if (lp != null && !isFinishing()) {
                lp.dismiss();
            }
            return;
        }
        // TreeMap keeps parameters ordered by key; only userId is sent here.
        Map<String, String> params = new TreeMap<>();
        params.put("userId", UserSPManager.getVlaueByKey("userId"));
        OKManager.getInstance().sendStringByPostMethod(this, params, "/trade/api/v1/2017", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // Dismisses only while the activity is not finishing, since the response can
                // arrive after the user has left.
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
                try {
                    // retCode 0 means success; any other value shows retMsg, which is read from a
                    // JSON string nested under the result key.
                    if (result.getInt("retCode") == 0) {
                        // The body arrives as a JSON string and is parsed a second time; a missing
                        // goldNumber, coinAmount or withDrawAmount throws here, so setPage is
                        // skipped.
                        JSONObject jsonObject = new JSONObject(result.getString("body"));
                        goldNumber = jsonObject.getString("goldNumber");
                        coinAmount = jsonObject.getString("coinAmount");
                        withDrawAmount = jsonObject.getString("withDrawAmount");
                        Gson gson = new GsonBuilder().create();
                        // The anonymous TypeToken subclass keeps the generic List element type so
                        // Gson builds AnchorTransactionModel objects rather than maps.
                        Type type1 = new TypeToken<List<AnchorTransactionModel>>() {
                        }.getType();
                        if (jsonObject.has("settlementStatistics")) {
                            anchorTransactionModelList = gson.fromJson(jsonObject.getString("settlementStatistics"), type1);
                        }

                        // Only a fully parsed success response builds the pages.
                        setPage();
                    } else {
                        JSONObject json = new JSONObject(result.getString("result"));
                        ToastUtils.show(AnchorBillActivity.this, json.getString("retMsg"));

                    }

                } catch (Exception e) {
                    // Any malformed or incomplete JSON ends here: the error is printed, the dialog
                    // is already gone and no pages appear.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                // A failed request only closes the dialog; no message is shown and no pages are
                // built.
                if (lp != null && !isFinishing()) {
                    lp.dismiss();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void setPage() {
        // The parsed amounts are handed to the income page at creation time, so they reflect this
        // one response.
        pages.add(AnchorIncomeFragment.getInstance(goldNumber, coinAmount, withDrawAmount));
        pages.add(new AnchorDetailsFragment());
        pages.add(AnchorTransactionsFragment.getInstance(anchorTransactionModelList));
        BaseFragmentTabPagerAdapter adapter = new BaseFragmentTabPagerAdapter(getSupportFragmentManager(), pages, titles);
        vpContent.setAdapter(adapter);
        // A limit equal to the page count, three here, keeps every page alive so switching tabs
        // never rebuilds a fragment.
        vpContent.setOffscreenPageLimit(pages.size());
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // A swipe updates the tab styling; setTab then asks the pager for the page it is
                // already on.
                setTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick({R.id.iv_finish, R.id.ll_income, R.id.ll_details, R.id.ll_transactions})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.ll_income:
                setTab(0);
                break;
            case R.id.ll_details:
                setTab(1);
                break;
            case R.id.ll_transactions:
                setTab(2);
                break;
        }
    }

    /**
     * Index 0, 1 or 2 makes that title #333333 and the other two #999999, shows only its indicator
     * view, and selects the same pager page; any other index does nothing. Before setPage has set
     * an adapter, the ViewPager ignores setCurrentItem, so a tap then only restyles the tabs.
     */
    private void setTab(int type) {
        switch (type) {
            case 0:
                tvTransactions.setTextColor(Color.parseColor("#999999"));
                tvDetails.setTextColor(Color.parseColor("#999999"));
                tvIncome.setTextColor(Color.parseColor("#333333"));
                vIncome.setVisibility(View.VISIBLE);
                vDetails.setVisibility(View.INVISIBLE);
                vTransactions.setVisibility(View.INVISIBLE);
                vpContent.setCurrentItem(type);
                break;
            case 1:
                tvTransactions.setTextColor(Color.parseColor("#999999"));
                tvDetails.setTextColor(Color.parseColor("#333333"));
                tvIncome.setTextColor(Color.parseColor("#999999"));
                vIncome.setVisibility(View.INVISIBLE);
                vDetails.setVisibility(View.VISIBLE);
                vTransactions.setVisibility(View.INVISIBLE);
                vpContent.setCurrentItem(type);
                break;
            case 2:
                tvTransactions.setTextColor(Color.parseColor("#333333"));
                tvDetails.setTextColor(Color.parseColor("#999999"));
                tvIncome.setTextColor(Color.parseColor("#999999"));
                vIncome.setVisibility(View.INVISIBLE);
                vDetails.setVisibility(View.INVISIBLE);
                vTransactions.setVisibility(View.VISIBLE);
                vpContent.setCurrentItem(type);
                break;
        }
    }
}
