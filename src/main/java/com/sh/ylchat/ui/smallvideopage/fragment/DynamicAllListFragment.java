/*
 * Shows a paged list of moments from the server, lets the user like or unlike each one, and opens
 * a detail screen when a row is tapped. lazyLoad starts the first fetch behind a progress dialog
 * when the list is empty. getData posts the page size and the current pageIndex, and getDynamics
 * parses the reply. Page 0 replaces the contents of dynamicData and later pages are appended to
 * it; the adapter reads that same list. Pull-to-refresh resets pageIndex to 0, while load-more
 * reuses the index that the previous reply advanced. Like and unlike callbacks from the adapter,
 * and results from the detail activity, change entries of dynamicData in place and then notify the
 * adapter.
 */
package com.sh.ylchat.ui.smallvideopage.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.adapter.DynamicListItemAdapter;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.model.DynamicInfo;
import com.sh.ylchat.ui.smallvideopage.activity.DynamicInfoActivity;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.http.OKManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicAllListFragment extends BasePage implements OnRefreshLoadmoreListener {
    private ListView lv;
    private DynamicListItemAdapter myAdapter;
    /**
     * Zero-based index of the next page to request. getData advances it after each non-empty page,
     * and onRefresh resets it to 0 so that the next reply replaces the list instead of appending
     * to it.
     */
    private int pageIndex = 0;
    private SmartRefreshLayout mSRLayout;
    /**
     * The adapter is built over this same list instance, so additions, removals and edits made
     * here appear after notifyDataSetChanged.
     */
    private List<DynamicInfo> dynamicData = new ArrayList<>();
    /**
     * Position of the last tapped row, kept so that onActivityResult knows which entry the detail
     * screen's result applies to.
     */
    private int clickItem;
    /**
     * Request code passed to startActivityForResult and checked again in onActivityResult.
     */
    private final int REQUEST_DYNAMIC_INFO = 3;
    /**
     * Progress dialog for the first load; each getData callback dismisses it.
     */
    private LoadingProgressDialog lp;

    @Override
    protected void onPageDestroy() {

    }

    @Override
    public void lazyLoad() {
        try {
            // Fetches only when nothing has been loaded yet, so returning to this page neither
            // reloads nor resets the list.
            if (dynamicData.size() == 0) {
                // getString needs the fragment to be attached to its host; when it is not, a fixed
                // text is shown instead.
                if (isAdded()) {
                    lp = LoadingProgressDialog.show(getContext(), getString(R.string.loading3));
                } else {
                    lp = LoadingProgressDialog.show(getContext(), "Loading...");
                }
                getData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.view_textlistview, container, false);
    }

    @Override
    public void bindViews(View v) {
        lv = v.findViewById(R.id.lv);
        mSRLayout = v.findViewById(R.id.refreshLayout);
    }

    @Override
    protected void initData() {
        // The adapter keeps the dynamicData reference, so that field must be mutated in place
        // rather than reassigned.
        myAdapter = new DynamicListItemAdapter(dynamicData, getActivity());
        lv.setAdapter(myAdapter);
        setListener();
    }

    protected void setListener() {
        // Sends both pull-to-refresh and load-more gestures to onRefresh and onLoadmore below.
        mSRLayout.setOnRefreshLoadmoreListener(this);
        lv.setOnItemClickListener((parent, view, position, id) -> {
            // Remembered for onActivityResult, which replaces or removes this entry.
            clickItem = position;
            Intent intent = new Intent(getContext(), DynamicInfoActivity.class);
            intent.putExtra("momentId", dynamicData.get(clickItem).getMomentId());
            startActivityForResult(intent, REQUEST_DYNAMIC_INFO);
        });
        // Like and unlike taps inside a row arrive here with the moment id and the row position.
        myAdapter.setListener(new DynamicListItemAdapter.OnChildCLickListener() {
            @Override
            public void onZanClick(String momentId, int position) {
                toZan(momentId, position);
            }

            @Override
            public void onCancelZanClick(String momentId, int position) {
                cancelMoment(momentId, position);
            }

            @Override
            public void showGiftDialog(String momentId, int position, String consultantId) {

            }
        });
    }

    /**
     * 取消点赞
     *
     * @param momentId
     * @param position
     */
    private void cancelMoment(String momentId, int position) {
        // The request carries the moment id and an apiId value that differs from the one toZan
        // sends.
        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("momentId", momentId);
        map.put("apiId", "1233");
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // The reply holds its status as a JSON string under "result", which is parsed
                    // a second time to read retCode and retMsg.
                    JSONObject jsResult = new JSONObject(result.getString("result"));
                    int retCode = jsResult.getInt("retCode");
                    // On success the local entry is updated instead of refetched: the like flag
                    // becomes "false", and the count string is parsed, decremented and stored
                    // back, e.g. "5" becomes "4".
                    if (retCode == 0) {
                        DynamicInfo dynamicInfo = dynamicData.get(position);
                        dynamicInfo.setMoment_is_like("false");
                        int like_count = Integer.valueOf(dynamicInfo.getMoment_like_count()) - 1;
                        dynamicInfo.setMoment_like_count(like_count + "");
                        myAdapter.notifyDataSetChanged();

                        ToastUtils.show(getContext(), "Disliked");
                    } else {
                        String retMsg = jsResult.getString("retMsg");
                        ToastUtils.show(getContext(), retMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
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
     * 点赞
     *
     * @param momentId
     * @param position
     */
    private void toZan(String momentId, int position) {

        WeakHashMap<String, String> map = new WeakHashMap<>();
        map.put("apiId", "8114");
        map.put("momentId", momentId);
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                try {
                    // Same two-level parse of "result" as in cancelMoment.
                    JSONObject jsResult = new JSONObject(result.getString("result"));
                    int retCode = jsResult.getInt("retCode");
                    // Mirror of the unlike path: the flag becomes "true" and the count goes up by
                    // one, e.g. "4" becomes "5", then the list redraws.
                    if (retCode == 0) {
                        DynamicInfo info = dynamicData.get(position);
                        info.setMoment_is_like("true");
                        int like_count = Integer.valueOf(info.getMoment_like_count()) + 1;
                        info.setMoment_like_count(like_count + "");
                        myAdapter.notifyDataSetChanged();

                        ToastUtils.show(getContext(), getString(R.string.string_liked));
                    } else {
                        // On an error code, onFailure runs before the server's retMsg is shown.
                        onFailure(null);
                        String retMsg = jsResult.getString("retMsg");
                        ToastUtils.show(getContext(), retMsg);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this fragment's request code, result code 8 and a non-null intent; any
        // other result is ignored.
        if (requestCode == REQUEST_DYNAMIC_INFO && resultCode == 8 && data != null) {
            boolean del = data.getBooleanExtra("isDel", false);
            // The detail screen either reports the moment as deleted, and the remembered row is
            // removed, or returns an updated DynamicInfo under "info", which replaces that row.
            if (del) {
                dynamicData.remove(clickItem);
            } else {
                DynamicInfo info = (DynamicInfo) data.getSerializableExtra("info");
                dynamicData.set(clickItem, info);
            }
            myAdapter.notifyDataSetChanged();
        }
    }

    private void getData() {
        // pageSize is fixed at 10 and matches the 10 used below to detect the last page.
        Map map = new WeakHashMap<>();
        map.put("pageSize", "10");
        map.put("pageIndex", pageIndex + "");
        // Unlike the like calls, this request names an explicit path, and its retCode is read
        // directly from the reply object.
        OKManager.getInstance().sendStringByPostMethod(getContext(), map, "/user/api/v1/1041", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject result) {
                // The dialog and both refresh and load-more indicators are cleared before parsing,
                // so they stop whichever way the parse ends.
                if (lp != null) {
                    lp.dismiss();
                }
                mSRLayout.finishRefresh();
                mSRLayout.finishLoadmore();
                try {
                    int retCode = result.getInt("retCode");
                    if (retCode == 0) {
                        ArrayList<DynamicInfo> infos = getDynamics(result);
                        if (infos.size() > 0) {
                            // A non-empty first page replaces the existing rows, and later pages
                            // are appended. pageIndex advances only when the page had rows.
                            if (pageIndex == 0) {
                                dynamicData.clear();
                            }
                            pageIndex++;
                            dynamicData.addAll(infos);
                            // A short page means there is no more data. For example, 7 rows
                            // disables load-more until onRefresh calls resetNoMoreData.
                            if (infos.size() < 10) {
                                mSRLayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            // An empty page also ends load-more, and pageIndex stays where it was.
                            mSRLayout.finishLoadmoreWithNoMoreData();
                        }
                        myAdapter.notifyDataSetChanged();
                    } else {
                        String retMsg = result.getString("retMsg");
                        ToastUtils.show(getContext(), retMsg);
                        // onFinish here only dismisses the dialog.
                        onFinish();
                    }
                } catch (Exception e) {
                    // getDynamics finishes parsing before dynamicData is touched, so a parse error
                    // leaves the list as it was; onFailure then dismisses the dialog.
                    e.printStackTrace();
                    onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(String error) {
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

    /**
     * Converts the reply's "body" string into one DynamicInfo per element of its
     * "anchorMomentList" array. getString throws on any missing key, which aborts the whole page.
     * Moment type "2" reads moment_media_url as a JSON array of photo objects with createdAt,
     * photoId and photoUrl. Type "1" reads it as a JSON array of strings, stored as video info.
     * Any other type keeps only the raw string.
     */
    @NonNull
    private ArrayList<DynamicInfo> getDynamics(JSONObject result) throws JSONException {
        JSONObject jsBody = new JSONObject(result.getString("body"));
        JSONArray jar = new JSONArray(jsBody.getString("anchorMomentList"));
        ArrayList<DynamicInfo> infos = new ArrayList<>();
        for (int i = 0; i < jar.length(); i++) {
            // Each element is turned into text and parsed again, so that both nested objects and
            // JSON-encoded strings become a JSONObject.
            JSONObject jsDynamic = new JSONObject(jar.get(i).toString());
            DynamicInfo info = new DynamicInfo();
            info.setAge(jsDynamic.getString("age"));
            info.setAttentionStatus(jsDynamic.getString("attentionStatus"));
            info.setAvatarUrl(jsDynamic.getString("avatarUrl"));
            info.setContent(jsDynamic.getString("content"));
            info.setCreatedAt(jsDynamic.getString("createdAt"));
            info.setRole(jsDynamic.getString("role"));
            info.setSex(jsDynamic.getString("sex"));
            info.setMoment_gift_count(jsDynamic.getString("moment_gift_count"));
            info.setMoment_like_count(jsDynamic.getString("moment_like_count"));
            info.setMomentId(jsDynamic.getString("momentId"));
            info.setUserId(jsDynamic.getString("userId"));
            info.setMoment_comment_count(jsDynamic.getString("moment_comment_count"));
            info.setName(jsDynamic.getString("name"));
            info.setMoment_type(jsDynamic.getString("moment_type"));
            info.setMoment_is_like(jsDynamic.getString("moment_is_like"));
            info.setMoment_view_count(jsDynamic.getString("moment_view_count"));
            info.setMoment_media_url(jsDynamic.getString("moment_media_url"));
            info.setCountryCode(jsDynamic.getString("countryCode"));
            info.setIsAnonymity(jsDynamic.getString("isAnonymity"));
            if ("2".equals(info.getMoment_type())) {
                ArrayList<DynamicInfo.PhotoUrlsBean> photoUrls = new ArrayList<>();
                JSONArray jarDy = new JSONArray(info.getMoment_media_url());
                for (int j = 0; j < jarDy.length(); j++) {
                    JSONObject js = new JSONObject(jarDy.get(j).toString());
                    DynamicInfo.PhotoUrlsBean photo = new DynamicInfo.PhotoUrlsBean();
                    photo.setCreatedAt(js.getString("createdAt"));
                    photo.setPhotoId(js.getInt("photoId"));
                    photo.setPhotoUrl(js.getString("photoUrl"));
                    photoUrls.add(photo);
                }
                info.setPhotoUrls(photoUrls);
            } else if ("1".equals(info.getMoment_type())) {
                ArrayList<String> videoInfo = new ArrayList<>();
                JSONArray jarDy = new JSONArray(info.getMoment_media_url());
                for (int j = 0; j < jarDy.length(); j++) {
                    videoInfo.add(jarDy.getString(j));
                }
                info.setVideoInfo(videoInfo);
            }
            infos.add(info);
        }
        return infos;
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        getData();
        mSRLayout.finishLoadmore(10000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // SmallVideoFragment also calls this with a null argument, so the method uses its own
        // field rather than the parameter.
        if (mSRLayout != null) {
            // Setting pageIndex to 0 makes the next reply replace the list, and resetNoMoreData
            // re-enables load-more after an earlier short page.
            pageIndex = 0;
            mSRLayout.resetNoMoreData();
            getData();
            mSRLayout.finishRefresh(10000);
        }
    }
}
