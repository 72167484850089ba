/*
 * Shows one ranking board. It posts the current dateType and identifyType to a ranking endpoint,
 * fills a three-slot header above a ListView with the first three entries, and lets an inner
 * adapter draw any later entries as rows numbered from 4. bindViews must run before a reply is
 * handled, because the response code writes to the ListView and to the header views that bindViews
 * assigns. rankInfoList is shared state: getRankInfo replaces it, setHeaderDate reads it and then
 * removes its first three items, and MyAdapter reads the field on every call. A separate, uncut
 * copy for each dateType and identifyType pair keeps the top three available for header clicks.
 */
package com.sh.ylchat.ui.anchorhome.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sh.ylchat.R;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.model.RankInfo;
import com.sh.ylchat.utils.ActivityStartUtils;
import com.sh.ylchat.utils.ImageLoadUtil;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.camera.PermissionHelper;
import com.sh.ylchat.utils.countrypicker.Country;
import com.sh.ylchat.utils.http.OKManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜详情fragment
 */
public class RankFragmentDetails extends BasePage {



    /**
     * Sent as the "type" parameter. "1" and "2" are the only values the code branches on; they
     * choose the header icons, flag or online display, and which of the four per-pair lists a
     * reply fills.
     */
    private String identifyType = "1";
    /**
     * Sent as "dateType". bindViews overwrites it from the fragment arguments, so this "1" holds
     * only until then. Together with identifyType it selects one of rankInfoList1 to
     * rankInfoList4.
     */
    private String dateType ="1" ;
    /**
     * 排行榜列表
     */
    private List<RankInfo> rankInfoList = new ArrayList<>();

    /**
     * The header inflated in bindViews is added to this list, so adapter positions count from the
     * first row below that header.
     */
    private ListView lv ;
    //listview的头部view
    private TextView tv_rank_username_no1;
    private TextView tv_integral_no1;
    private ImageView img_rank_no1;
    private TextView tv_rank_username_no2;
    private TextView tv_integral_no2;
    private ImageView img_rank_no2;
    private TextView tv_rank_username_no3;
    private TextView tv_integral_no3;
    private ImageView img_rank_no3;
    private LinearLayout ll_rank_no1;
    private LinearLayout ll_rank_no2;
    private LinearLayout ll_rank_no3;
    /**
     * Filled once in bindViews, then searched linearly by locale against each entry's country code
     * to pick a flag drawable.
     */
    private ArrayList<Country> allCountries = new ArrayList<>();
    private ImageView iv_online_state1;
    private ImageView iv_online_state2;
    private ImageView iv_online_state3;


    public PermissionHelper mPermissionHelper;
    /**
     * Uncut copies of the latest reply for each pair: 1 is dateType "1" with type "1", 2 is
     * "2"/"1", 3 is "1"/"2", 4 is "2"/"2". Unlike rankInfoList they keep the top three, which
     * jumpUser needs after setHeaderDate trims them.
     */
    private List<RankInfo> rankInfoList1;
    private List<RankInfo> rankInfoList2;
    private List<RankInfo> rankInfoList3;
    private List<RankInfo> rankInfoList4;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_rank_fragment_details, container, false);
    }

    @Override
    public void bindViews(View view) {


        // Inflated without a parent because it becomes the list header that holds the slots for
        // ranks 1 to 3.
        View headerView = View.inflate(getContext(), R.layout.layout_rank_camp, null);
        lv = view.findViewById(R.id.lv_rank);
        img_rank_no1 = headerView.findViewById(R.id.img_rank_no1);
        img_rank_no2 = headerView.findViewById(R.id.img_rank_no2);
        img_rank_no3 = headerView.findViewById(R.id.img_rank_no3);

        tv_rank_username_no1 = headerView.findViewById(R.id.tv_rank_username_no1);
        tv_rank_username_no2 = headerView.findViewById(R.id.tv_rank_username_no2);
        tv_rank_username_no3 = headerView.findViewById(R.id.tv_rank_username_no3);
        tv_integral_no1 = headerView.findViewById(R.id.tv_integral_no1);
        tv_integral_no2 = headerView.findViewById(R.id.tv_integral_no2);
        tv_integral_no3 = headerView.findViewById(R.id.tv_integral_no3);

        ll_rank_no1 = headerView.findViewById(R.id.ll_rank_no1);
        ll_rank_no2 = headerView.findViewById(R.id.ll_rank_no2);
        ll_rank_no3 = headerView.findViewById(R.id.ll_rank_no3);


        iv_online_state1 = headerView.findViewById(R.id.iv_online_state1);
        iv_online_state2 = headerView.findViewById(R.id.iv_online_state2);
        iv_online_state3 = headerView.findViewById(R.id.iv_online_state3);
        // The header is added before any adapter is set, which older ListView versions require.
        lv.addHeaderView(headerView);


        // getArguments() must be non-null here or this throws. A missing key makes dateType null,
        // which matches no branch, so no per-pair list is ever filled.
        dateType = getArguments().getString("dateType");

        // Loaded once here and reused for every flag lookup in the header and the rows.
        allCountries.addAll( Country.getAll( getContext(), null ) );


    }

    /**
     * Posts the current dateType and identifyType. When the reply's retCode is "0", it parses the
     * JSON string under "body" and its "items" array into rankInfoList and the matching per-pair
     * list, then redraws through setHeaderDate. Any other retCode, or a failure, hides the list
     * together with its header. A JSONException is only printed and leaves the view as it was.
     * Each reply overwrites the shared list and redraws, so when calls overlap, the last reply
     * handled wins.
     */
    private void getRankInfo() {
        Map<String, String> siginmap=new WeakHashMap<>();
        siginmap.put("dateType",dateType);
        siginmap.put("type",identifyType);
        OKManager.getInstance().sendStringByPostMethod(getContext(), siginmap, "/user/api/v1/1018", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject body) {
                try {
                    // optString gives "" when retCode is absent, so a missing code is treated as a
                    // failure.
                    if(body.optString("retCode").equals("0")){
                        // The "body" field is itself a JSON string, so it is parsed a second time
                        // here.
                        JSONObject bodyJson = new JSONObject(body.getString("body"));

                        Gson gson=new Gson();
                        // TypeToken keeps the generic List<RankInfo> type, so Gson builds RankInfo
                        // elements rather than maps.
                        Type type = new TypeToken<List<RankInfo>>() {}.getType();
                        rankInfoList.clear();
                        // Gson returns a new list that replaces the field. The adapter and
                        // setHeaderDate read the field itself, not a saved reference.
                        rankInfoList = gson.fromJson(bodyJson.getString("items"), type);
                        // The items are parsed again rather than taken from rankInfoList, because
                        // setHeaderDate removes the first three entries from rankInfoList and this
                        // copy must keep them.
                        if ("1".equals(dateType)&&identifyType.equals("1")){
                            rankInfoList1=new ArrayList<>();
                            rankInfoList1=gson.fromJson(bodyJson.getString("items"), type);
                        } else if ("2".equals(dateType)&&identifyType.equals("1")){
                            rankInfoList2=new ArrayList<>();
                            rankInfoList2=gson.fromJson(bodyJson.getString("items"), type);
                        }else if (("1".equals(dateType)&&identifyType.equals("2"))){
                            rankInfoList3=new ArrayList<>();
                            rankInfoList3=gson.fromJson(bodyJson.getString("items"), type);
                        }else if (("2".equals(dateType)&&identifyType.equals("2"))){
                            rankInfoList4=new ArrayList<>();
                            rankInfoList4=gson.fromJson(bodyJson.getString("items"), type);
                        }


                        // A failed load before this one may have hidden the list.
                        lv.setVisibility(View.VISIBLE);
                        setHeaderDate();

                    }else{
                        // A non-zero retCode hides the whole ListView, including the header.
                        lv.setVisibility(View.GONE);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(String error) {
                // A network failure hides the list in the same way as a non-zero retCode.
                lv.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Redraws everything from rankInfoList using a fresh adapter. With three or fewer entries the
     * adapter is in mode "1" with size 0, so only the header shows. With more, it switches to mode
     * "0" and counts rankInfoList directly once the top three are cut. Each size branch shows the
     * filled slots, hides the others with INVISIBLE so the header keeps its layout, and binds
     * avatar, nick, rank text and status. Example: 5 entries fill all three slots and leave 2
     * rows, numbered 4 and 5.
     */
    private void setHeaderDate() {
        MyAdapter adapter = new MyAdapter();

        adapter.setSize(0);
        adapter.setType("1");

        // Only "1" and "2" set an icon; any other type leaves the drawables the views already had.
        if (identifyType.equals("1")) {
            tv_integral_no1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_rank_anchor), null, null, null);
            tv_integral_no2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_rank_anchor), null, null, null);
            tv_integral_no3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_rank_anchor), null, null, null);
        } else if (identifyType.equals("2")) {
            tv_integral_no1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_rank_user), null, null, null);
            tv_integral_no2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_rank_user), null, null, null);
            tv_integral_no3.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_rank_user), null, null, null);
        }




        // For an empty reply, all three slots become invisible but still take up space.
        if (rankInfoList.size()<1){
            ll_rank_no1.setVisibility(View.INVISIBLE);

            ll_rank_no2.setVisibility(View.INVISIBLE);
            ll_rank_no3.setVisibility(View.INVISIBLE);
        }

        if (rankInfoList.size() == 1){
            ll_rank_no1.setVisibility(View.VISIBLE);

            ll_rank_no2.setVisibility(View.INVISIBLE);
            ll_rank_no3.setVisibility(View.INVISIBLE);
            // Listeners pass only the slot index. jumpUser looks it up in the per-pair list,
            // because rankInfoList may already be trimmed.
            ll_rank_no1.setOnClickListener(v -> {
                jumpUser(0);

            });

            ImageLoadUtil.loadCirImage(rankInfoList.get(0).getAvatarUrl(),img_rank_no1,0);
            tv_rank_username_no1.setText(rankInfoList.get(0).getNick());
            tv_integral_no1.setText(rankInfoList.get(0).getRank());
            // Type "2" shows the entry's country flag in the status view. Other types show online
            // or offline from getOnlineStatus, where only "1" counts as online.
            if ("2".equals(identifyType)){
                // Cleared first, so an entry whose code matches no country shows no flag.
                iv_online_state1.setImageResource(0);
                for (int i=0;i<allCountries.size();i++) {
                    // The loop has no break, so if locales repeat, the last matching country's
                    // flag is the one shown.
                    if (allCountries.get(i).locale.equals(rankInfoList.get(0).getCountryCode())) {
                        iv_online_state1.setImageResource(allCountries.get(i).flag);
                    }

                }


            }else if("1".equals(rankInfoList.get(0).getOnlineStatus())){
                iv_online_state1.setImageResource(R.mipmap.icon_online);
            }else {
                iv_online_state1.setImageResource(R.mipmap.icon_offline);
            }



        }


        // With two entries, slots 1 and 2 are bound and slot 3 is hidden; the adapter stays at
        // size 0.
        if (rankInfoList.size() == 2){
            ll_rank_no1.setVisibility(View.VISIBLE);
            ll_rank_no2.setVisibility(View.VISIBLE);

            ll_rank_no3.setVisibility(View.INVISIBLE);
            ll_rank_no1.setOnClickListener(v -> {
                jumpUser(0);

            });

            ll_rank_no2.setOnClickListener(v -> {
                jumpUser(1);


            });


            ImageLoadUtil.loadCirImage(rankInfoList.get(0).getAvatarUrl(),img_rank_no1,0);
            tv_rank_username_no1.setText(rankInfoList.get(0).getNick());
            tv_integral_no1.setText(rankInfoList.get(0).getRank());
            if ("2".equals(identifyType)){
                for (int i=0;i<allCountries.size();i++) {
                    if (allCountries.get(i).locale.equals(rankInfoList.get(0).getCountryCode())) {
                        iv_online_state1.setImageResource(allCountries.get(i).flag);
                    }

                }


            }else if("1".equals(rankInfoList.get(0).getOnlineStatus())){
                iv_online_state1.setImageResource(R.mipmap.icon_online);
            }else {
                iv_online_state1.setImageResource(R.mipmap.icon_offline);

            }

            ImageLoadUtil.loadCirImage(rankInfoList.get(1).getAvatarUrl(),img_rank_no2,0);
            tv_rank_username_no2.setText(rankInfoList.get(1).getNick());
            tv_integral_no2.setText(rankInfoList.get(1).getRank());

            if ("2".equals(identifyType)){
                for (int i=0;i<allCountries.size();i++) {
                    if (allCountries.get(i).locale.equals(rankInfoList.get(1).getCountryCode())) {
                        iv_online_state2.setImageResource(allCountries.get(i).flag);
                    }

                }
            }else if("1".equals(rankInfoList.get(1).getOnlineStatus())){
                iv_online_state2.setImageResource(R.mipmap.icon_online);
            }else {
                iv_online_state2.setImageResource(R.mipmap.icon_offline);

            }
        }
        // Exactly three entries fill the header and leave the list body empty.
        if (rankInfoList.size() == 3){
            ll_rank_no1.setVisibility(View.VISIBLE);
            ll_rank_no2.setVisibility(View.VISIBLE);

            ll_rank_no3.setVisibility(View.VISIBLE);
            ll_rank_no1.setOnClickListener(v -> {
                jumpUser(0);

            });

            ll_rank_no2.setOnClickListener(v -> {
                jumpUser(1);


            });
            ll_rank_no3.setOnClickListener(v -> {
                jumpUser(2);

            });

            ImageLoadUtil.loadCirImage(rankInfoList.get(0).getAvatarUrl(),img_rank_no1,0);
            tv_rank_username_no1.setText(rankInfoList.get(0).getNick());
            tv_integral_no1.setText(rankInfoList.get(0).getRank());
            if ("2".equals(identifyType)){
                for (int i=0;i<allCountries.size();i++) {
                    if (allCountries.get(i).locale.equals(rankInfoList.get(0).getCountryCode())) {
                        iv_online_state1.setImageResource(allCountries.get(i).flag);
                    }

                }
            }else if("1".equals(rankInfoList.get(0).getOnlineStatus())){
                iv_online_state1.setImageResource(R.mipmap.icon_online);
            }else {
                iv_online_state1.setImageResource(R.mipmap.icon_offline);
            }

            ImageLoadUtil.loadCirImage(rankInfoList.get(1).getAvatarUrl(),img_rank_no2,0);
            tv_rank_username_no2.setText(rankInfoList.get(1).getNick());
            tv_integral_no2.setText(rankInfoList.get(1).getRank());

            if ("2".equals(identifyType)){
                for (int i=0;i<allCountries.size();i++) {
                    if (allCountries.get(i).locale.equals(rankInfoList.get(1).getCountryCode())) {
                        iv_online_state2.setImageResource(allCountries.get(i).flag);
                    }

                }
            }else if("1".equals(rankInfoList.get(1).getOnlineStatus())){
                iv_online_state2.setImageResource(R.mipmap.icon_online);
            }else {
                iv_online_state2.setImageResource(R.mipmap.icon_offline);
            }

            ImageLoadUtil.loadCirImage(rankInfoList.get(2).getAvatarUrl(),img_rank_no3,0);
            tv_rank_username_no3.setText(rankInfoList.get(2).getNick());
            tv_integral_no3.setText(rankInfoList.get(2).getRank());
            if ("2".equals(identifyType)){
                for (int i=0;i<allCountries.size();i++) {
                    if (allCountries.get(i).locale.equals(rankInfoList.get(2).getCountryCode())) {
                        iv_online_state3.setImageResource(allCountries.get(i).flag);
                    }

                }
            }else if("1".equals(rankInfoList.get(2).getOnlineStatus())){
                iv_online_state3.setImageResource(R.mipmap.icon_online);
            }else {
                iv_online_state3.setImageResource(R.mipmap.icon_offline);
            }
        }

        // With more than three entries, the header takes entries 0 to 2 and the adapter counts
        // whatever remains in rankInfoList.
        if (rankInfoList.size()>3){
            // This size is ignored once type is "0": getCount then returns rankInfoList.size()
            // when it is called, which is after the cut below.
            adapter.setSize(rankInfoList.size());

            adapter.setType("0");
            ll_rank_no1.setVisibility(View.VISIBLE);
            ll_rank_no2.setVisibility(View.VISIBLE);

            ll_rank_no3.setVisibility(View.VISIBLE);
            ll_rank_no1.setOnClickListener(v -> {
                jumpUser(0);

            });

            ll_rank_no2.setOnClickListener(v -> {
                jumpUser(1);


            });
            ll_rank_no3.setOnClickListener(v -> {

                jumpUser(2);

            });
            ImageLoadUtil.loadCirImage(rankInfoList.get(0).getAvatarUrl(),img_rank_no1,0);
            tv_rank_username_no1.setText(rankInfoList.get(0).getNick());
            tv_integral_no1.setText(rankInfoList.get(0).getRank());
            if ("2".equals(identifyType)){
                for (int i=0;i<allCountries.size();i++) {
                    if (allCountries.get(i).locale.equals(rankInfoList.get(0).getCountryCode())) {
                        iv_online_state1.setImageResource(allCountries.get(i).flag);
                    }

                }
            }else if("1".equals(rankInfoList.get(0).getOnlineStatus())){
                iv_online_state1.setImageResource(R.mipmap.icon_online);
            }else {
                iv_online_state1.setImageResource(R.mipmap.icon_offline);

            }
            ImageLoadUtil.loadCirImage(rankInfoList.get(1).getAvatarUrl(),img_rank_no2,0);
            tv_rank_username_no2.setText(rankInfoList.get(1).getNick());
            tv_integral_no2.setText(rankInfoList.get(1).getRank());

            if ("2".equals(identifyType)){
                for (int i=0;i<allCountries.size();i++) {
                    if (allCountries.get(i).locale.equals(rankInfoList.get(1).getCountryCode())) {
                        iv_online_state2.setImageResource(allCountries.get(i).flag);
                    }

                }
            }else if("1".equals(rankInfoList.get(1).getOnlineStatus())){
                iv_online_state2.setImageResource(R.mipmap.icon_online);
            }else {
                iv_online_state2.setImageResource(R.mipmap.icon_offline);
            }

            // Slot 3 must be bound before the cut below, which moves entry 3 to index 0.
            ImageLoadUtil.loadCirImage(rankInfoList.get(2).getAvatarUrl(),img_rank_no3,0);
            tv_rank_username_no3.setText(rankInfoList.get(2).getNick());
            tv_integral_no3.setText(rankInfoList.get(2).getRank());

            if ("2".equals(identifyType)){
                for (int i=0;i<allCountries.size();i++) {
                    if (allCountries.get(i).locale.equals(rankInfoList.get(2).getCountryCode())) {
                        iv_online_state3.setImageResource(allCountries.get(i).flag);
                    }

                }
            }else if("1".equals(rankInfoList.get(2).getOnlineStatus())){
                iv_online_state3.setImageResource(R.mipmap.icon_online);
            }else {
                iv_online_state3.setImageResource(R.mipmap.icon_offline);
            }
            // the top three are shown in the header, the list shows the rest
            if (rankInfoList.size()>3)
                rankInfoList.subList(0,3).clear();
        }



        // A new adapter is set on each load. Because of the header, adapter position 0 is the
        // first row below it, which getView labels as rank 4.
        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Opens the profile for header slot i (0 to 2), using the uncut list for the current dateType
     * and identifyType. The index is not range-checked. It depends on a slot being visible, and so
     * clickable, only when the list has at least i+1 entries.
     */
    private void jumpUser(int i) {
        // The list for a newly chosen type stays null until its reply arrives.
        if (("1".equals(identifyType) ? ("1".equals(dateType) ? rankInfoList1 : rankInfoList2) : ("1".equals(dateType) ? rankInfoList3 : rankInfoList4)) == null) {
            return;
        }
        switch (i){
            case 0:
                // These four branches follow the same mapping used when the reply was stored; a
                // pair that matches none opens nothing.
                if ("1".equals(dateType)&&identifyType.equals("1")){
                    ActivityStartUtils.startHost(getActivity(),rankInfoList1.get(0).getUserId());
                } else if ("2".equals(dateType)&&identifyType.equals("1")){
                    ActivityStartUtils.startHost(getActivity(),rankInfoList2.get(0).getUserId());
                }else if (("1".equals(dateType)&&identifyType.equals("2"))){
                    ActivityStartUtils.startHost(getActivity(),rankInfoList3.get(0).getUserId());
                }else if (("2".equals(dateType)&&identifyType.equals("2"))){
                    ActivityStartUtils.startHost(getActivity(),rankInfoList4.get(0).getUserId());
                }
                break;
            case 1:
                if ("1".equals(dateType)&&identifyType.equals("1")){
                    ActivityStartUtils.startHost(getActivity(),rankInfoList1.get(1).getUserId());
                } else if ("2".equals(dateType)&&identifyType.equals("1")){
                    ActivityStartUtils.startHost(getActivity(),rankInfoList2.get(1).getUserId());
                }else if (("1".equals(dateType)&&identifyType.equals("2"))){
                    ActivityStartUtils.startHost(getActivity(),rankInfoList3.get(1).getUserId());
                }else if (("2".equals(dateType)&&identifyType.equals("2"))){
                    ActivityStartUtils.startHost(getActivity(),rankInfoList4.get(1).getUserId());
                }
                break;
            case 2:
                if ("1".equals(dateType)&&identifyType.equals("1")){
                    ActivityStartUtils.startHost(getActivity(),rankInfoList1.get(2).getUserId());
                } else if ("2".equals(dateType)&&identifyType.equals("1")){
                    ActivityStartUtils.startHost(getActivity(),rankInfoList2.get(2).getUserId());
                }else if (("1".equals(dateType)&&identifyType.equals("2"))){
                    ActivityStartUtils.startHost(getActivity(),rankInfoList3.get(2).getUserId());
                }else if (("2".equals(dateType)&&identifyType.equals("2"))){
                    ActivityStartUtils.startHost(getActivity(),rankInfoList4.get(2).getUserId());
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void initData() {
        // Starts the first load of the board; setIdentifyType is the other caller that reloads.
        getRankInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Changes the board type and reloads at once. Until the reply arrives, the header and rows
     * still show the earlier entries, but rows bound in the meantime already pick icons for the
     * new type.
     */
    public void setIdentifyType(String identifyType) {
        this.identifyType = identifyType;
        getRankInfo();
    }

    @Override
    protected void onPageDestroy() {

    }
    /**
     * Keeps a row's child views in the row's tag, so recycled rows skip findViewById.
     */
    private class Holder{
        TextView mTvName,mTvIndex,mTvIntegral;
        ImageView mImgAva,mImgStatus;
        LinearLayout ll_line_status,ll;
    }

    /**
     * Draws ranks from 4 onward. It holds no data of its own and reads the outer rankInfoList
     * field on every call. Type "1" makes getCount return size, which setHeaderDate sets to 0; any
     * other type, including null, returns rankInfoList.size().
     */
    private class  MyAdapter extends BaseAdapter{
        private  String type;
        private int size;

        public void setType(String type) {
            this.type = type;
        }

        public void setSize(int size) {
            this.size = size;
        }

        @Override
        public int getCount() {
            if ("1".equals(type)){
                return size;
            }else{
                return rankInfoList.size();

            }
        }

        @Override
        public Object getItem(int position) {
            // Rows take their data straight from rankInfoList by position, not through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // A row is inflated only when ListView has none to recycle; the Holder stored in its
            // tag serves later reuse.
            if (convertView==null){
                holder = new Holder();
                convertView = View.inflate(getContext(), R.layout.item_rank, null);
                holder.mTvName =  convertView.findViewById(R.id.tv_rank_username);
                holder.mTvIndex =  convertView.findViewById(R.id.tv_index);
                holder.mImgAva =  convertView.findViewById(R.id.img_user_ava);
                holder.mTvIntegral =  convertView.findViewById(R.id.tv_integral);
                holder.mImgStatus =  convertView.findViewById(R.id.img_line_status);
                holder.ll_line_status =  convertView.findViewById(R.id.ll_line_status);
                holder.ll =  convertView.findViewById(R.id.ll);

                convertView.setTag(holder);

            }else{
                holder= (Holder) convertView.getTag();
            }
            // If the list is empty, the row is returned without being bound.
            if (rankInfoList.size()==0){
                return convertView;
            }
            // Even and odd positions alternate between two background colours, which gives striped
            // rows.
            if (position%2==0){
                holder.ll.setBackgroundColor(Color.parseColor("#F9F9F9"));

            }else {
                holder.ll.setBackgroundColor(Color.parseColor("#FFFFFF"));

            }
            // A new listener is set on each bind and captures this position, so a recycled row
            // opens the entry it currently shows.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityStartUtils.startHost(getActivity(),rankInfoList.get(position).getUserId());
                }
            });


            // Position 0 is the fourth-ranked entry, because the first three were cut from
            // rankInfoList; for example, position 2 shows 6.
            holder.mTvIndex.setText(String.valueOf(position+4));
            ImageLoadUtil.loadCirImage(rankInfoList.get(position).getAvatarUrl(),holder.mImgAva,0);
            holder.mTvName.setText(rankInfoList.get(position).getNick());

                // Unlike the header, rows show a flag only when the type is "2" and the
                // accountType stored through UserSPManager is "1"; otherwise they show online
                // status.
                if("2".equals(identifyType)&&"1".equals( UserSPManager.getVlaueByKey("accountType"))){
                    // Reset so a recycled row with no matching country does not keep an old flag.
                    holder.mImgStatus.setImageResource(0);
                    for (int i=0;i<allCountries.size();i++) {
                        if (allCountries.get(i).locale.equals(rankInfoList.get(position).getCountryCode())) {
                            holder.mImgStatus.setImageResource(allCountries.get(i).flag);
                        }

                    }

                }else if("1".equals(rankInfoList.get(position).getOnlineStatus())){
                    holder.mImgStatus.setImageResource(R.mipmap.icon_online);
                }else {
                    holder.mImgStatus.setImageResource(R.mipmap.icon_offline);
                }


            // Set on every bind, because a recycled row may still carry the other type's icon.
            if (identifyType.equals("1")){
                holder.mTvIntegral.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_rank_anchor),null,null,null);
            }else if (identifyType.equals("2")){
                holder.mTvIntegral.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_rank_user),null,null,null);
            }

            holder.mTvIntegral.setText(rankInfoList.get(position).getRank());
            return convertView;
        }
    }


}
