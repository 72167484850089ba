/*
 * Shows an anchor's gold and coin balances and opens the withdrawal screen once the gold balance
 * reaches a threshold. getInstance stores the three values as fragment arguments. bindViews reads
 * them back to fill the labels. On each withdrawal tap it reads them again to choose between a
 * hint toast and starting WithdrawalsActivity.
 */
package com.sh.ylchat.ui.minepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sh.ylchat.R;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.ui.anchorhome.activity.WithdrawalsActivity;
import com.sh.ylchat.utils.ToastUtils;

public class AnchorIncomeFragment extends BasePage {
    private TextView btn_withdrawal;

    /**
     * All three values must be integer strings, because bindViews and the click handler parse them
     * with Integer.parseInt.
     */
    public static AnchorIncomeFragment getInstance(String goldNumber, String coinAmount, String withDrawAmount){
        AnchorIncomeFragment fragment = new AnchorIncomeFragment();

        Bundle bundle = new Bundle();
        bundle.putString("goldNumber",goldNumber);
        bundle.putString("coinAmount",coinAmount);
        bundle.putString("withDrawAmount",withDrawAmount);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        View view  = inflater.inflate(R.layout.fragment_income_anchor,container,false);
        return view;
    }

    @Override
    public void bindViews(View view) {
        btn_withdrawal = (TextView) view.findViewById(R.id.btn_withdrawal);
        Bundle bundle =getArguments();
        // A fragment created without getInstance has no arguments, so these labels keep their
        // layout text.
        if(bundle!=null){
            if(bundle.containsKey("goldNumber")){
                final String goldNumber = bundle.getString("goldNumber");
                String coinAmount = bundle.getString("coinAmount");
                String withDrawAmount = bundle.getString("withDrawAmount");
                Log.d("mdd","goldNumber -----"+goldNumber);
                TextView tvGoldNumber = (TextView) view.findViewById(R.id.tv_gold_number);
                TextView tv_coin_amount = (TextView) view.findViewById(R.id.tv_coin_amount);
                TextView tv1 = view.findViewById(R.id.tv_1);
                // The threshold appears here as passed, undivided, while the balances below are
                // divided by 100.
                tv1.setText("必须要有"+withDrawAmount+"金币才能提现," +
                        " 未达到"+withDrawAmount+"金币则会被累积到下一个结算周期");
                // Integer division, so "25099" shows as 250.
                tvGoldNumber.setText(String.valueOf(Integer.parseInt(goldNumber)/100));
                tv_coin_amount.setText(String.valueOf(Integer.parseInt(coinAmount)/100));
            }
        }

        btn_withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Compares the raw, undivided values. A goldNumber of "5000" against a
                // withDrawAmount of "3000" opens the withdrawal screen, while "2000" shows the
                // hint toast.
                if (Integer.parseInt(bundle.getString("goldNumber")) < Integer.parseInt(bundle.getString("withDrawAmount"))) {
                    ToastUtils.show(getActivity(), getString(R.string.string_cashou_money_hint));
                } else {
                    Intent intent = new Intent(getActivity(), WithdrawalsActivity.class);
                    // Passes the raw gold number on as the minMoney extra.
                    intent.putExtra("minMoney", bundle.getString("goldNumber"));
                    intent.putExtra("type", bundle.getString("1"));
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onPageDestroy() {

    }

    @Override
    protected void initData() {

    }

}
