/*
 * Shows one user's posts in a vertical list loaded by a paged POST request, and lets the viewer
 * like, unlike or delete a post, or open it in a detail screen. bindViews wires the adapter
 * callbacks, initData decides whose posts to load, and bindData fetches a page that getDynamics
 * turns into DynamicInfo objects appended to dynamicData. The adapter is built on that same list,
 * so every change to it is followed by an adapter refresh, and callback positions index straight
 * into it. The like, unlike and delete actions share the lp dialog and close it through dissLp.
 * The detail screen reports back through onActivityResult, which edits the entry at clickItem.
 */
package com.sh.ylchat.ui.userinfo.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sh.library.util.StringUtil;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.adapter.RvDynamicListItemAdapter;
import com.sh.ylchat.frgment.BasePage;
import com.sh.ylchat.model.DynamicInfo;
import com.sh.ylchat.ui.smallvideopage.activity.DynamicInfoActivity;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.JudgeNestedScrollView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDynamicListFragment extends BasePage {
    private String userId;
    private LoadingProgressDialog lp;
    private RecyclerView lvContent;
    private JudgeNestedScrollView mSvMomentNull;
    private RvDynamicListItemAdapter dynamicAdapter;
    /**
     * Used both as the request code and as the result code the detail screen must return, so a
     * result is applied only when both equal 8.
     */
    private final int REQUEST_INFO = 8;
    /**
     * Index of the post last opened in the detail screen. onActivityResult removes or replaces the
     * entry at this index.
     */
    private int clickItem;
    /**
     * The same list instance is handed to the adapter, so edits here show once the adapter is
     * notified.
     */
    private ArrayList<DynamicInfo> dynamicData = new ArrayList<>();
    /**
     * Page number sent to the server. It starts at 0, which makes the first non-empty reply clear
     * the list, and it is incremented after each non-empty page.
     */
    private int pageIndex = 0;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_user_dynamic, container, false);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void bindViews(View view) {
        lvContent = view.findViewById(R.id.lv_content);
        mSvMomentNull = view.findViewById(R.id.sv_null);
        lvContent.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter gets dynamicData itself, not a copy, so later edits to that list are what it
        // shows.
        dynamicAdapter = new RvDynamicListItemAdapter(dynamicData, getActivity());
        lvContent.setAdapter(dynamicAdapter);
        dynamicAdapter.setListener(new RvDynamicListItemAdapter.OnChildCLickListener() {
            @Override
            public void onZanClick(String momentId, int position) {
                toZan(momentId, position);
            }

            @Override
            public void onCancelZanClick(String momentId, int position) {
                cancelMoment(momentId, position);
            }

            @Override
            public void onDeleteClick(String momentId, int position) {
                // Deletion runs only from the confirm button. Cancelling leaves the post
                // untouched.
                AlertMsgDialog.showDialog(getActivity(), getString(R.string.string_hint_title), getString(R.string.delete_moment_tip), getString(R.string.string_personal_sure), new AlertMsgDialog.CallBack() {
                    @Override
                    public void onConfirm() {
                        toDelDynamic(momentId, position);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            @Override
            public void onItemClick(int position) {
                // Remembered so the result from the detail screen can be applied to the same list
                // entry.
                clickItem = position;
                Intent intent = new Intent(getContext(), DynamicInfoActivity.class);
                intent.putExtra("momentId", dynamicData.get(clickItem).getMomentId());
                // Forwards the host activity's own infoCanClick flag, defaulting to true when it
                // was not given.
                intent.putExtra("infoCanClick", getActivity().getIntent().getBooleanExtra("infoCanClick", true));
                startActivityForResult(intent, REQUEST_INFO);
            }
        });
        // initData must run first: it sets lp and userId, which bindData and the click actions
        // rely on.
        initData();
        bindData();
    }

    @Override
    protected void initData() {
        // show followed at once by dismiss leaves a dialog object ready for the actions to reuse
        // with setMessage and show.
        lp = LoadingProgressDialog.show(getContext(), getString(R.string.loading3), true);
        lp.dismiss();
        userId = getActivity().getIntent().getStringExtra("hostId");
        // With no hostId in the launching intent, the stored id of the current user is used, so
        // the list shows the viewer's own posts.
        if (StringUtil.isEmpty(userId)) {
            userId = UserSPManager.getVlaueByKey("userId");
        }
    }

    protected void bindData() {


        Map<String, String> params = new WeakHashMap<>();
        params.put("pageIndex", pageIndex + "");
        // Sent as text because the parameter map holds only strings. The request asks for up to 50
        // posts per page.
        params.put("pageSize", "50");
        params.put("someoneId", userId);

        OKManager.getInstance().sendStringByPostMethod(getContext(), params, "/user/api/v1/1041", new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject jsonObject) {

                try {
                    String respCode = jsonObject.optString("respCode");
                    // A reply with no respCode at all is handled the same as code 0.
                    if ("0".equals(respCode) || StringUtil.isEmpty(respCode)) {
                        ArrayList<DynamicInfo> dynamics = getDynamics(jsonObject);
                        // Example: a first reply with 50 posts clears the list, sets pageIndex to
                        // 1 and adds the 50. An empty reply when the list already has items leaves
                        // the list visible; an empty reply on an empty list shows the empty-state
                        // view instead.
                        if (dynamics.size() > 0) {
                            mSvMomentNull.setVisibility(View.GONE);
                            lvContent.setVisibility(View.VISIBLE);
                            if (pageIndex == 0) {
                                dynamicData.clear();
                            }
                            pageIndex++;
                            dynamicData.addAll(dynamics);
                        } else {
                            if (dynamicData.size() == 0) {
                                mSvMomentNull.setVisibility(View.VISIBLE);
                                lvContent.setVisibility(View.GONE);
                            }
                        }
                        // Runs for empty and non-empty pages alike, so the adapter always matches
                        // dynamicData after a successful reply.
                        dynamicAdapter.notifyDataSetChanged();
                    } else {
                        // A non-zero respCode shows the server's respMsg and leaves the list
                        // unchanged.
                        ToastUtils.show(getContext(), jsonObject.optString("respMsg"));
                    }
                } catch (Exception e) {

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
    protected void onPageDestroy() {
    }

    private void toDelDynamic(final String momentId, final int position) {
        lp.setMessage(getString(R.string.loading12));
        lp.show();

        // This request names its action through the apiId entry rather than a path argument.
        Map<String, String> params = new TreeMap<>();
        params.put("apiId", "8117");
        params.put("momentId", momentId);
        OKManager.getInstance().sendStringByPostMethod(getContext(), params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before the reply is parsed.
                dissLp();
                try {
                    // The result field is itself JSON text, so it is parsed a second time. A
                    // retCode of 0 means success.
                    JSONObject result = new JSONObject(response.getString("result"));
                    if (result.getInt("retCode") == 0) {
                        // position is the index the adapter reported when clicked. Removing it
                        // shifts every later post down by one.
                        dynamicData.remove(position);
                        dynamicAdapter.setDynamicData(dynamicData);
                        ToastUtils.show(getContext(), "删除");
                    } else {
                        ToastUtils.show(getContext(), result.getString("retMsg"));
                        // Calls its own onFailure to dismiss the dialog after showing the server
                        // message.
                        onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error also ends by dismissing the dialog, here through onFinish.
                    onFinish();
                }
            }

            @Override
            public void onFailure(String error) {
                dissLp();
            }

            @Override
            public void onFinish() {
                dissLp();
            }
        });
    }

    /**
     * Sends an unlike request and, on retCode 0, clears the post's liked flag and lowers its count
     * by one in place.
     */
    private void cancelMoment(final String momentId, final int position) {
        lp.setMessage(getString(R.string.loading4));
        lp.show();
        Map<String, String> params = new WeakHashMap<>();
        params.put("momentId", momentId);
        params.put("apiId", "1233");
        OKManager.getInstance().sendStringByPostMethod(getContext(), params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before the reply is parsed. A request that fails without
                // a reply dismisses it in onFailure below.
                dissLp();
                try {
                    JSONObject result = new JSONObject(response.getString("result"));
                    if (result.getInt("retCode") == 0) {
                        DynamicInfo dynamicInfo = dynamicData.get(position);
                        dynamicInfo.setMoment_is_like("false");
                        // The count is stored as text. For example, "12" is parsed, becomes 11 and
                        // is stored as "11". Text that is not a number throws
                        // NumberFormatException, which the catch below handles.
                        dynamicInfo.setMoment_like_count("" + (Integer.valueOf(dynamicInfo.getMoment_like_count()) - 1));
                        dynamicAdapter.notifyDataSetChanged();
                        ToastUtils.show(getContext(), "不喜欢");
                    } else {
                        ToastUtils.show(getContext(), result.getString("retMsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String error) {
                dissLp();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sends a like request and, on retCode 0, sets the post's liked flag and raises its count by
     * one.
     */
    private void toZan(final String momentId, final int position) {
        lp.setMessage(getString(R.string.loading4));
        lp.show();
        Map<String, String> params = new WeakHashMap<>();
        params.put("apiId", "8114");
        params.put("momentId", momentId);
        OKManager.getInstance().sendStringByPostMethod(getContext(), params, new OKManager.Func4() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject result = new JSONObject(response.getString("result"));
                    if (result.getInt("retCode") == 0) {
                        DynamicInfo dynamicInfo = dynamicData.get(position);
                        dynamicInfo.setMoment_is_like("true");
                        // Example: "12" becomes "13". In this method the dialog is dismissed on
                        // the success path only after the list is updated; other outcomes dismiss
                        // it through onFailure or onFinish.
                        dynamicInfo.setMoment_like_count("" + (Integer.valueOf(dynamicInfo.getMoment_like_count()) + 1));
                        dynamicAdapter.notifyDataSetChanged();
                        dissLp();
                    } else {
                        ToastUtils.show(getContext(), result.getString("retMsg"));
                        onFailure(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFinish();
                }
            }

            @Override
            public void onFailure(String error) {
                dissLp();
            }

            @Override
            public void onFinish() {
                dissLp();
            }
        });
    }

    private void dissLp() {
        // Skips the dismiss when the host activity is gone or finishing, which also covers replies
        // that arrive after the user has left the screen.
        if (lp != null && getActivity() != null && !getActivity().isFinishing()) {
            lp.dismiss();
        }
    }

    /**
     * 解析数据
     */
    @NonNull
    private ArrayList<DynamicInfo> getDynamics(JSONObject jsonObject) throws JSONException {
        // Android's getString returns a nested value as its JSON text, so body and
        // anchorMomentList parse whether they arrive as nested JSON or as strings.
        JSONObject body = new JSONObject(jsonObject.getString("body"));
        JSONArray anchorMomentList = new JSONArray(body.getString("anchorMomentList"));
        ArrayList<DynamicInfo> list = new ArrayList<>();
        for (int i = 0; i < anchorMomentList.length(); i++) {
            JSONObject dynamic = new JSONObject(anchorMomentList.get(i).toString());
            DynamicInfo info = new DynamicInfo();
            // Every key is read with getString, so a single post missing any field throws
            // JSONException. That drops the whole page in bindData's catch, not just the one post.
            info.setAge(dynamic.getString("age"));
            info.setAttentionStatus(dynamic.getString("attentionStatus"));
            info.setAvatarUrl(dynamic.getString("avatarUrl"));
            info.setContent(dynamic.getString("content"));
            info.setCreatedAt(dynamic.getString("createdAt"));
            info.setRole(dynamic.getString("role"));
            info.setSex(dynamic.getString("sex"));
            info.setMoment_gift_count(dynamic.getString("moment_gift_count"));
            info.setMoment_like_count(dynamic.getString("moment_like_count"));
            info.setMomentId(dynamic.getString("momentId"));
            info.setUserId(dynamic.getString("userId"));
            info.setMoment_comment_count(dynamic.getString("moment_comment_count"));
            info.setName(dynamic.getString("name"));
            info.setMoment_type(dynamic.getString("moment_type"));
            info.setMoment_is_like(dynamic.getString("moment_is_like"));
            info.setMoment_view_count(dynamic.getString("moment_view_count"));
            info.setMoment_media_url(dynamic.getString("moment_media_url"));
            info.setCountryCode(dynamic.getString("countryCode"));

            // Type "2" means moment_media_url holds a JSON array of photo objects, and type "1"
            // means an array of plain strings stored as video info. Any other type keeps only the
            // raw media URL text.
            if ("2".equals(info.getMoment_type())) {
                ArrayList<DynamicInfo.PhotoUrlsBean> photoUrlsBeans = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(info.getMoment_media_url());
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonPhoto = new JSONObject(jsonArray.get(j).toString());
                    DynamicInfo.PhotoUrlsBean photoUrlsBean = new DynamicInfo.PhotoUrlsBean();
                    photoUrlsBean.setCreatedAt(jsonPhoto.getString("createdAt"));
                    // photoId must be an integer, or parsing fails for the whole page.
                    photoUrlsBean.setPhotoId(jsonPhoto.getInt("photoId"));
                    photoUrlsBean.setPhotoUrl(jsonPhoto.getString("photoUrl"));
                    photoUrlsBeans.add(photoUrlsBean);
                }
                info.setPhotoUrls(photoUrlsBeans);
            } else if ("1".equals(info.getMoment_type())) {
                ArrayList<String> videoInfo = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(info.getMoment_media_url());
                for (int j = 0; j < jsonArray.length(); j++) {
                    videoInfo.add(jsonArray.getString(j));
                }
                info.setVideoInfo(videoInfo);
            }
            list.add(info);
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be REQUEST_INFO and data must be present; anything else, such as the
        // user backing out without a result, leaves the list as it is.
        if (requestCode == REQUEST_INFO && resultCode == REQUEST_INFO && data != null) {
            // A post deleted in the detail screen is removed here. Otherwise the returned
            // serialized DynamicInfo replaces the entry at clickItem, carrying over changes such
            // as likes made there.
            if (data.getBooleanExtra("isDel", false)) {
                dynamicData.remove(clickItem);
            } else {
                DynamicInfo serializableExtra = (DynamicInfo) data.getSerializableExtra("info");
                dynamicData.set(clickItem, serializableExtra);
            }
            dynamicAdapter.notifyDataSetChanged();
        }
    }
}
