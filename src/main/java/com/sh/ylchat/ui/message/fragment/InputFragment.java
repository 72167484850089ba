/*
 * Chat input panel for a one-to-one conversation. It handles typed text with an emoji picker,
 * press-and-hold voice recording, picking or shooting a picture or video and uploading it at a
 * chosen price, saved quick-reply phrases, and starting video or voice calls. Text and voice aimed
 * at ordinary targets first go through a charging request on OKManager, and the message goes out
 * through the WangIM object only after that succeeds. Many paths share the target id taken from
 * the arguments, the selected price tier, the isSending flag, and the recording fields that the
 * handler, the touch listener and a polling thread all read. Call setTargetUser before any send,
 * because wangIM is assigned only there.
 */
package com.sh.ylchat.ui.message.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.business.session.emoji.EmoticonPickerView;
import com.netease.nim.uikit.business.session.emoji.IEmoticonSelectedListener;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.sh.library.util.FileUtil;
import com.sh.library.util.ImageUtil;
import com.sh.library.util.NetworkUtil;
import com.sh.library.util.StringUtil;
import com.sh.library.widget.AlertMsgDialog;
import com.sh.library.widget.LoadingProgressDialog;
import com.sh.ylchat.R;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.frgment.BaseFragment;
import com.sh.ylchat.listener.BecomeVipListener;
import com.sh.ylchat.model.Material;
import com.sh.ylchat.model.PrivateChatEventMessage;
import com.sh.ylchat.model.PrivateChatFastReplyModel;
import com.sh.ylchat.model.User;
import com.sh.ylchat.model.UserModel;
import com.sh.ylchat.ui.avchat.activity.AVChatActivity;
import com.sh.ylchat.ui.message.activity.PrivateChatShotActivity;
import com.sh.ylchat.ui.message.im.tools.WangIM;
import com.sh.ylchat.utils.AudioManager1;
import com.sh.ylchat.utils.BalanceNotifyDialog;
import com.sh.ylchat.utils.DialogManager;
import com.sh.ylchat.utils.OtherDialog;
import com.sh.ylchat.utils.StringUtils;
import com.sh.ylchat.utils.ToastUtils;
import com.sh.ylchat.utils.UserSPManager;
import com.sh.ylchat.utils.Utils;
import com.sh.ylchat.utils.VideoCompressionUtils;
import com.sh.ylchat.utils.camera.FileUtils;
import com.sh.ylchat.utils.camera.ImgTools;
import com.sh.ylchat.utils.camera.PermissionHelper;
import com.sh.ylchat.utils.http.OKManager;
import com.sh.ylchat.widget.RoundRectangleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class InputFragment extends BaseFragment implements View.OnClickListener, AudioManager1.AudioStageListener, View.OnTouchListener, IEmoticonSelectedListener {
    /**
     * Toolbox container; getInputBottom reports where it ends on screen.
     */
    private View inputbox;
    public View mViewNull;
    /**
     * True while a charged send is in flight. sendMixContent returns early while it is set, except
     * for the KE_FU_OLD_ID target. Every callback of messageCharging clears it.
     */
    private boolean isSending = false;
    private LinearLayout ll_button;
    /**
     * Id of the price tier chosen from mediaAmountList. uploadPicture sends it as "id" only when
     * it is non-empty, and handler message 1 sets it to tier index 1 by default.
     */
    private String priceId;
    private OKManager manager;
    private String targetUserName = "";
    private String targetUserAvatar = "";
    LoadingProgressDialog loadingDialog;
    private String targetId;
    private EditText bqmmEditView;
    private Button bqmmSend;
    private Button mVoiceBtn;
    private LinearLayout mViewVoice, ib_send_gift, ll_add_pic;
    /**
     * Set by the record button's long press once the recorder has been asked to prepare. ACTION_UP
     * resets the recording state when this is still false, which happens on a plain tap.
     */
    private boolean mReady;
    private RelativeLayout mViewInput;
    private RelativeLayout message_pic;
    private EmoticonPickerView emoticonPickerView;
    private RelativeLayout rl_input, rl_quick_send;
    private List<PrivateChatFastReplyModel> privateChatFastReplyModelList = new ArrayList<>();
    private LinearLayout ll_video_chat, ll_voice_call;
    /**
     * Folder passed to AudioManager1.getInstance, where recorded voice files are written.
     */
    private static final String dir = Environment.getExternalStorageDirectory() + "/kklive/audios";
    private ImageButton ib_chatmain_msg, ib_video_chat, ib_voice_call;
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Handler codes. wellPrepared and mGetVoiceLevelRunnable post the literal values 0X110 and
     * 0X111, so these constants must keep those values.
     */
    private static final int MSG_AUDIO_PREPARED = 0X110;
    private static final int MSG_VOICE_CHANGE = 0X111;
    private static final int MSG_DIALOG_DIMISS = 0X112;
    /**
     * Extra pixels below the record button that still count as inside it. wantToCancel uses a
     * literal -50 for the matching margin above the button.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * Touch-driven record state. changeState only updates the button when the state actually
     * changes.
     */
    private int mCurrentState = STATE_NORMAL;
    private InputMethodManager mInputMethodManager;
    /**
     * Host callback, set in onAttach only when the host context implements SendPic. For the
     * KE_FU_OLD_ID target, the quick-send button calls it.
     */
    private InputFragment.SendPic sendPic;
    /**
     * Handler bound to the looper of the thread that creates the fragment. It moves recorder and
     * polling-thread events onto that thread and runs the deferred data load (message 1).
     */
    public Handler mHandle = new Handler(new Handler.Callback() {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage( Message msg) {
            switch (msg.what) {
                case MSG_AUDIO_PREPARED:
                    // Drops any duplicate copies of this code still in the queue before acting, so
                    // a burst of posts is handled once.
                    mHandle.removeMessages(MSG_AUDIO_PREPARED);
                    mDialogManager.showRecordingDialog();
                    isRecording = true;
                    // Starts the thread that ticks mTime every 100 ms. It keeps looping while
                    // isRecording stays true.
                    new Thread(mGetVoiceLevelRunnable).start();
                    break;
                case MSG_VOICE_CHANGE:
                    mHandle.removeMessages(MSG_VOICE_CHANGE);
                    mDialogManager.updateVoiceLevel(mAudioManager.getVoiceLevel(7));
                    // mTime is whole milliseconds and is divided as an int, so 50300 ms gives 50.
                    // From 50 to 59 seconds the dialog shows the elapsed time.
                    int second = Math.round(mTime/1000);
                    if (second >= 50 && second < 60) mDialogManager.updateTime(second);
                    // At 60 seconds recording stops without waiting for the finger to lift. The
                    // file is released and sent, and reset sets isRecording false, which ends the
                    // polling loop and returns the state to STATE_NORMAL.
                    if (second == 60) {
                        mDialogManager.updateTime(second);
                        mDialogManager.dimissDialog();
                        mAudioManager.release();
                        onFinished(second, mAudioManager.getCurrentFilePath());
                        reset();
                    }
                    break;
                case MSG_DIALOG_DIMISS:
                    mHandle.removeMessages(MSG_DIALOG_DIMISS);
                    mDialogManager.dimissDialog();
                    break;
                // Posted by initData 200 ms after startup, and only if storage permission was
                // already granted. It loads price tiers and, for account type "2", local media and
                // quick replies.
                case 1:
                    mHandle.removeMessages(1);
                    String privateChatPriceListStr = UserSPManager.getVlaueByKey("private_chat_price");
                    if (!TextUtils.isEmpty(privateChatPriceListStr)){
                        Gson gson = new Gson();
                        // Gson needs a TypeToken to keep the generic element type of the list when
                        // deserialising.
                        Type type = new TypeToken<List<UserModel.MediaAmount>>() {}.getType();
                        mediaAmountList = gson.fromJson(privateChatPriceListStr, type);
                        // Tier index 1 becomes the default selection when it exists. The price
                        // string is shown divided by 100 in integer arithmetic, so "250" displays
                        // as 2.
                        if (mediaAmountList.size() > 1){
                            tv_price_list.setText(""+Integer.parseInt(mediaAmountList.get(1).getPrice())/100);
                            tv_price_list.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_recharge_coin_small), null);
                            priceId = mediaAmountList.get(1).getId();
                            price = mediaAmountList.get(1).getPrice();
                        }

                        // Labels are filled by index in priceTextList order (free, then 1 to 4).
                        // Tiers beyond the five labels are not shown, and labels without a tier
                        // keep their layout text.
                        for (int i = 0; i < mediaAmountList.size(); i++) {
                            if (i <= priceTextList.size() - 1){
                                priceTextList.get(i).setText(""+Integer.parseInt(mediaAmountList.get(i).getPrice())/100);
                            }
                        }
                    }
                    if ("2".equals(UserSPManager.getVlaueByKey("accountType"))){
                        List<Material> videoList =  Utils.getVideoList(getActivity());
                        List<Material> pictureList = Utils.getAllPhotoInfo(getActivity());
                        // Videos and photos are merged into one list before sorting, so the strip
                        // mixes both kinds.
                        materialList.addAll(videoList);
                        materialList.addAll(pictureList);
                        // Compares o2 to o1, so the newest items come first.
                        Collections.sort(materialList, (o1, o2) -> {
                            return Long.compare(o2.getTime(), o1.getTime());
                        });
                        // Keeps only the 20 newest items. subList returns a view over the merged
                        // list, not a copy.
                        if (materialList.size() > 20) materialList = materialList.subList(0, 20);
                        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity());
                        horizontalLayoutManagaer.setOrientation(RecyclerView.HORIZONTAL);
                        rv_pic_list.setLayoutManager(horizontalLayoutManagaer);
                        PicAdapter picAdapter = new PicAdapter(rv_pic_list, materialList);
                        rv_pic_list.setAdapter(picAdapter);
                        // Quick replies are loaded from preferences. The add button is hidden once
                        // there are more than 6 entries.
                        privateChatFastReplyModelList = UserSPManager.getPrivateChatFastReply("PRIVATE_CHAT_FAST_REPLY");
                        if (privateChatFastReplyModelList.size() > 6) {
                            ll_add_quick_message.setVisibility(View.GONE);
                        } else {
                            ll_add_quick_message.setVisibility(View.VISIBLE);
                        }
                        LinearLayoutManager linearLayoutManagaer = new LinearLayoutManager(getActivity());
                        rv_quick_send_list.setLayoutManager(linearLayoutManagaer);
                        quickMessageAdapter = new QuickMessageAdapter(rv_quick_send_list, privateChatFastReplyModelList);
                        rv_quick_send_list.setAdapter(quickMessageAdapter);

                    }
                    break;
            }
            return true;
        }
    });
    private PermissionHelper mPermissionHelper;
    private boolean isRecording = false;
    private DialogManager mDialogManager;
    private AudioManager1 mAudioManager;
    private TextView tv_send, tv_line;
    private int mTime = 0;
    private Rect tmp = new Rect();
    private Material upMaterial;
    private static final int REQUEST_CODE_CHOOSE = 277;
    private RecyclerView rv_pic_list;
    /**
     * Enables the send button only while the trimmed text is non-empty, so whitespace-only input
     * cannot be sent.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        int countSize;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (StringUtils.isEmpty(s.toString().trim())) {
                bqmmSend.setEnabled(false);
            } else {
                countSize = count;
                bqmmSend.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }

    };


    private QuickMessageAdapter quickMessageAdapter;
    private AudioManager mAudioManager1;
    private WangIM wangIM;

    /**
     * Single-choice list of quick replies. checkPosition is -1 when nothing is chosen. convert
     * writes msgCheck into each bound model, and sendMixContent("2") reads that flag to find the
     * phrase to send.
     */
    class QuickMessageAdapter extends BaseQuickAdapter<PrivateChatFastReplyModel, BaseViewHolder> {
        private int checkPosition = -1;

        QuickMessageAdapter( RecyclerView recyclerView, List<PrivateChatFastReplyModel> datas) {
            super(recyclerView, R.layout.item_private_chat_quick_msg, datas);
        }

        @Override
        protected void convert( BaseViewHolder holder, PrivateChatFastReplyModel msgModel, int position, boolean isScrolling) {
            holder.setText(R.id.tv_content, msgModel.getContent());
            // Opens the phrase dialog in edit mode (editType "3") for this entry's id. The
            // fragment is passed as the dialog's listener, and onClick handles its tv_edit_cancel
            // and tv_edit_sure ids.
            holder.setOnClickListener(R.id.iv_edit, view -> {
                editType = "3";
                fastReplyId = msgModel.getFastReplyId();
                if (InputFragment.this.getContext() != null) {
                    editQucikChatDialog = new Dialog(InputFragment.this.getContext(), R.style.dialog);
                    OtherDialog.showPrivateChatMsgDialog(msgModel.getContent(), "Edit", InputFragment.this.getActivity(), editQucikChatDialog, InputFragment.this);
                }
            });
            // The entry whose fastReplyId is "1" gets no edit icon.
            if ("1".equals(msgModel.getFastReplyId())) {
                holder.setVisible(R.id.iv_edit, false);
            } else {
                holder.setVisible(R.id.iv_edit, true);
            }
            // The chosen row is drawn orange with a checked icon. Every other bound row is marked
            // unchecked in both the view and the model.
            if (position == checkPosition) {
                msgModel.setMsgCheck(true);
                holder.setTextColor(R.id.tv_content, Color.parseColor("#FF9E31"));
                holder.setImageResource(R.id.cb_select, R.mipmap.icon_quick_chat_select);
            } else {
                msgModel.setMsgCheck(false);
                holder.setTextColor(R.id.tv_content, Color.parseColor("#BDBDBD"));
                holder.setImageResource(R.id.cb_select, R.mipmap.icon_quick_chat_unselect);
            }
            holder.setOnClickListener(R.id.cb_select, new View.OnClickListener() {
                @Override
                public void onClick( View v) {
                    // Stores the position captured when this row was bound, then rebinds all rows
                    // so exactly one shows as checked.
                    checkPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Empty listener. Its only role is to serve as the handle passed to requestAudioFocus and
     * abandonAudioFocus.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

    /**
     * Creates the fragment with targetId in its arguments and adds it to the container with the
     * given id. commitAllowingStateLoss does not throw if the host has already saved its state.
     * The commit is asynchronous, so the returned fragment has no views yet.
     */
    public static InputFragment newInstace( String targetId, FragmentManager manager, int id) {
        InputFragment chatFragment = new InputFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetId", targetId);
        chatFragment.setArguments(bundle);
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(id, chatFragment);
        transaction.commitAllowingStateLoss();
        return chatFragment;
    }

    public void setTargetUser(WangIM wangIM) {
        this.wangIM = wangIM;
    }

    /**
     * Besides wangIM, stores the peer user. The liveFlag check on video calls reads it, and its
     * name and avatar go into the target maps.
     */
    public void setTargetUser(User userSimple, WangIM wangIM) {
        this.wangIM = wangIM;
        this.user = userSimple;
        targetUserName = userSimple.getNickname();
        targetUserAvatar = userSimple.getAvatarUrl();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Both host callbacks are optional. If the context does not implement an interface, its
        // field stays null.
        if (context instanceof InputFragment.SendPic) {
            this.sendPic = (InputFragment.SendPic) context;
        }
        if(context instanceof BecomeVipListener){
            becomeVipListener=(BecomeVipListener)context;
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.input_chat_layout, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState) {
        // Registration is paired with the unregister in onDestroy. It delivers
        // PrivateChatEventMessage events to onReceiveMsg.
        EventBus.getDefault().register(this);
        this.initView(view);
        this.setListener();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.manager = OKManager.getInstance();
        // Runs after onViewCreated, so initData can rely on the views found by initView and the
        // listeners set before it.
        this.initData();
        this.bindData();
    }

    /**
     * Looks up the panel views and points most click targets at this fragment's single onClick
     * switch.
     */
    @Override
    protected void initView( View view) {
        this.message_pic = (RelativeLayout) view.findViewById(R.id.message_pic);
        this.inputbox = view.findViewById(R.id.messageToolBox);
        this.ll_button = (LinearLayout) view.findViewById(R.id.ll_button);
        this.bqmmEditView = (EditText) view.findViewById(R.id.msg_et);
        mViewNull = (View) view.findViewById(R.id.view_null);
        this.bqmmSend = (Button) view.findViewById(R.id.send_btn);
        this.mViewInput = (RelativeLayout) view.findViewById(R.id.ll_input_msg);
        LinearLayout ll_chatmain_msg = (LinearLayout) view.findViewById(R.id.ll_chatmain_msg);
        ll_video_chat = (LinearLayout) view.findViewById(R.id.ll_video_chat);
        ll_voice_call = (LinearLayout) view.findViewById(R.id.ll_voice_call);
        ib_voice_call = (ImageButton) view.findViewById(R.id.ib_voice_call);
        ll_chatmain_msg.setOnClickListener(InputFragment.this);
        ib_chatmain_msg = (ImageButton) view.findViewById(R.id.ib_chatmain_msg);
        ib_video_chat = (ImageButton) view.findViewById(R.id.ib_video_chat);
        ib_chatmain_msg.setOnClickListener(InputFragment.this);
        this.mViewVoice = (LinearLayout) view.findViewById(R.id.ll_chatmain_voice);
        ib_send_gift = view.findViewById(R.id.ib_send_gift);
        ll_add_pic = view.findViewById(R.id.ll_add_pic);
        emoticonPickerView = view.findViewById(R.id.emoticon_picker_view);
        LinearLayout ll_album = view.findViewById(R.id.ll_album);
        LinearLayout ll_camera = view.findViewById(R.id.ll_camera);
        rv_pic_list = view.findViewById(R.id.rv_pic_list);
        tv_send = view.findViewById(R.id.tv_send);
        rl_quick_send = view.findViewById(R.id.rl_quick_send);
        rl_input = view.findViewById(R.id.rl_input);
        btn_quick_send = view.findViewById(R.id.btn_quick_send);
        rv_quick_send_list = view.findViewById(R.id.rv_quick_send_list);
        ll_add_quick_message = view.findViewById(R.id.ll_add_quick_message);
        ll_price_list = view.findViewById(R.id.ll_price_list);
        tv_price_list = view.findViewById(R.id.tv_price_list);

        tv_line = view.findViewById(R.id.tv_line);
        TextView tv_price_list1 = view.findViewById(R.id.tv_price_list1);
        TextView tv_price_list2 = view.findViewById(R.id.tv_price_list2);
        TextView tv_price_list3 = view.findViewById(R.id.tv_price_list3);
        TextView tv_price_list4 = view.findViewById(R.id.tv_price_list4);
        TextView tv_price_free = view.findViewById(R.id.tv_price_free);
        mVoiceBtn = (Button) view.findViewById(R.id.recordButton);
        ll_camera.setOnClickListener(InputFragment.this);
        view.findViewById(R.id.ll_price_free).setOnClickListener(InputFragment.this);
        view.findViewById(R.id.ll_price_list1).setOnClickListener(InputFragment.this);
        view.findViewById(R.id.ll_price_list2).setOnClickListener(InputFragment.this);
        view.findViewById(R.id.ll_price_list3).setOnClickListener(InputFragment.this);
        view.findViewById(R.id.ll_price_list4).setOnClickListener(InputFragment.this);
        ll_album.setOnClickListener(InputFragment.this);
        view.findViewById(R.id.btn_quick_send).setOnClickListener(InputFragment.this);
        view.findViewById(R.id.btn_icon_close_quick_send).setOnClickListener(InputFragment.this);
        view.findViewById(R.id.ll_add_quick_message).setOnClickListener(InputFragment.this);
        view.findViewById(R.id.btn_quick_send_btn).setOnClickListener(InputFragment.this);
        view.findViewById(R.id.ll_first_price_list).setOnClickListener(InputFragment.this);
        view.findViewById(R.id.lb_send_gift).setOnClickListener(InputFragment.this);
        view.findViewById(R.id.ib_emoji).setOnClickListener(InputFragment.this);
        view.findViewById(R.id.ib_add_pic).setOnClickListener(InputFragment.this);

        // The order matters: label index i shows mediaAmountList entry i, and onClick maps
        // ll_price_free and ll_price_list1..4 to indices 0 to 4.
        priceTextList.add(tv_price_free);
        priceTextList.add(tv_price_list1);
        priceTextList.add(tv_price_list2);
        priceTextList.add(tv_price_list3);
        priceTextList.add(tv_price_list4);

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void setListener() {
        this.ll_video_chat.setOnClickListener(InputFragment.this);
        this.ll_voice_call.setOnClickListener(InputFragment.this);
        this.ib_voice_call.setOnClickListener(InputFragment.this);
        this.ib_video_chat.setOnClickListener(InputFragment.this);
        this.mViewNull.setOnClickListener(InputFragment.this);
        this.tv_send.setOnClickListener(InputFragment.this);
        this.bqmmSend.setOnClickListener(InputFragment.this);
        this.bqmmEditView.addTextChangedListener(this.mTextWatcher);
        // A long press requests transient audio focus only if music is playing, marks the recorder
        // ready and prepares it. The recorder then reports back through wellPrepared. Returning
        // false leaves the long click unconsumed.
        this.mVoiceBtn.setOnLongClickListener(view -> {
            if (mAudioManager1.isMusicActive()) {
                mAudioManager1.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }
            mReady = true;
            try {
                mAudioManager.prepareAudio("2");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        });
        // Touching the text field hides the picture panel. Returning false keeps the normal focus
        // and cursor handling.
        this.bqmmEditView.setOnTouchListener((v, event) -> {
            message_pic.setVisibility(View.GONE);
            return false;
        });
        // ACTION_DOWN, MOVE and UP on the record button drive the recording state machine in
        // onTouch.
        this.mVoiceBtn.setOnTouchListener(this);
    }

    @Override
    protected void initData() {
        // Recorder, dialog and system services are created here rather than in initView, because
        // they need a context and the recorder listener.
        this.mPermissionHelper = new PermissionHelper(this.getContext());
        this.mDialogManager = new DialogManager(this.getContext());
        this.mAudioManager = AudioManager1.getInstance(dir);
        this.mAudioManager.setOnAudioStageListener(this);
        this.mInputMethodManager = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.mAudioManager1 = (AudioManager) this.getContext().getSystemService(Context.AUDIO_SERVICE);
        Bundle arguments = this.getArguments();
        // The target id comes only from the arguments set by newInstace. If the key is absent,
        // targetId stays null.
        if (arguments.containsKey("targetId")) {
            targetId = arguments.getString("targetId");
        }
        // Account type "2" gets the picture panel and the quick-send button. Both branches show
        // the gift button and hide the view_null overlay.
        if ("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
            ll_add_pic.setVisibility(View.VISIBLE);
            btn_quick_send.setBackgroundResource(R.mipmap.icon_quick_send);
            btn_quick_send.setVisibility(View.VISIBLE);
            ib_send_gift.setVisibility(View.VISIBLE);
            mViewNull.setVisibility(View.GONE);
        } else {
            ll_add_pic.setVisibility(View.GONE);
            btn_quick_send.setVisibility(View.GONE);
            ib_send_gift.setVisibility(View.VISIBLE);
            mViewNull.setVisibility(View.GONE);
        }
        Log.d("mdd", "targetId------" + targetId);
        // The KE_FU_OLD_ID target turns the quick-send button into a photo button, which calls
        // sendPic in onClick, and hides the call buttons row.
        if (Constant.KE_FU_OLD_ID.equals(targetId)) {
            btn_quick_send.setVisibility(View.VISIBLE);
            btn_quick_send.setBackgroundResource(R.mipmap.ptn_photopic);
            ll_button.setVisibility(View.GONE);
            mViewNull.setVisibility(View.GONE);
            ll_button.setVisibility(View.GONE);
        } else {
            ll_button.setVisibility(View.VISIBLE);
        }

        // Media and prices are loaded only when storage permission is already granted at this
        // point.
        if (mPermissionHelper.isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 4)) {
            mHandle.sendEmptyMessageDelayed(1, 200);
        }

    }

    /**
     * Runs on the main thread. Type 1 carries an image file path and type 2 a video path; other
     * types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg( PrivateChatEventMessage event) {
        if (1 == event.getType()) {
            int imgSize = getResources().getDimensionPixelSize(R.dimen.normal_dp_200);
            final String fileName = event.getMessage();
            File imgFile = new File(fileName);
            // The image is scaled to the normal_dp_200 size before Base64 encoding, so the upload
            // is the scaled bitmap, not the original file.
            Bitmap bitMap = ImageUtil.scaleImageFile(imgFile, imgSize);
            String imgType = FileUtil.filePostfix(fileName);
            if ("jpg".equalsIgnoreCase(imgType) || "png".equalsIgnoreCase(imgType) || "jpeg".equalsIgnoreCase(imgType)) {
                String picBase64Str = ImageUtil.imgToBase64(null, bitMap);
                // Type "1" marks an image upload. The original path is kept so the chat message
                // can show the local file.
                uploadPicture(picBase64Str, imgType, "", "", "1", fileName);
            } else {
                ToastUtils.show(getActivity(), "错误的图片格式");
            }
        } else if (2 == event.getType()) {
            String videoPath = event.getMessage();
            uploadVideo(videoPath);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears every pending handler message, so no recording or data-load message runs after
        // the fragment is destroyed.
        this.mHandle.removeCallbacksAndMessages((Object) null);
    }

    /**
     * Builds and sends a text message. Type "2" takes the checked quick reply, or the last checked
     * one if several are flagged. Any other type takes the trimmed edit text.
     */
    private void sendMixContent(String type) {
        if (isSending && !(targetId.equals(Constant.KE_FU_OLD_ID))) {
            return;
        }
        String content="";
        if ("2".equals(type)) {
            for (int i = 0; i < privateChatFastReplyModelList.size(); i++) {
                if (privateChatFastReplyModelList.get(i).isMsgCheck()) {
                    content = privateChatFastReplyModelList.get(i).getContent();
                }
            }
        } else {
            content = bqmmEditView.getText().toString().trim();
        }
        isSending = true;
        // json is never sent. It only tells messageCharging that this is a text send (non-empty)
        // rather than a voice send (empty).
        Map<String, Object> param = new WeakHashMap<>();
        param.put("type", "mixed_message");
        param.put("isBigFace", "false");
        final String json = JSON.toJSONString(param);
            // The KE_FU_OLD_ID target bypasses charging and sends straight through wangIM. Every
            // other target waits for the charging reply.
            if (targetId.equals(Constant.KE_FU_OLD_ID)) {
                Map<String, String> targetUserMap = new HashMap<>();
                targetUserMap.put("userId", targetId);
                targetUserMap.put("name", targetUserName);
                targetUserMap.put("avatarUrl", targetUserAvatar);
                wangIM.sendTextMsg(content, param, targetId);
                bqmmEditView.setText("");
            } else {
                messageCharging(content, json, "", 0);
            }
    }

    /**
     * Posts apiId 8059 with the target and content. On retCode 0, a text send uses the content
     * returned in the response body rather than the local text, and a voice send sends the file.
     * On -969 it offers recharge; any other code shows retMsg.
     */
    private void messageCharging( String content, String json, String mPath, float time) {
        Map<String, String> param = new TreeMap<>();
        param.put("apiId", "8059");
        param.put("toUserId", targetId);
        param.put("content", content);
        manager.sendStringByPostMethod(getContext(), param, new OKManager.Func4() {
            @Override
            public void onResponse( JSONObject jsonObject) {
                try {
                    // Cleared before the response is parsed, so a parsing failure cannot leave
                    // sending blocked.
                    isSending = false;
                    JSONObject result = new JSONObject(jsonObject.getString("result"));
                    int retCode = result.getInt("retCode");
                    if (0 == retCode) {
                        if (!StringUtil.isEmpty(json)) {
                            Log.d("mdd", "content = " + new JSONObject(jsonObject.getString("body")).getString("content"));
                            wangIM.sendTextMsg(new JSONObject(jsonObject.getString("body")).getString("content"), null, targetId);
                            bqmmEditView.setText("");
                        } else {
                            // Seconds become milliseconds after truncation: 12.7 becomes 12, which
                            // becomes 12000.
                            wangIM.sendVoiceMsg(new File(mPath), 1000L * (long) time, null, targetId);
                        }
                    } else if (-969 == retCode) {
                        // On confirm, the recharge view opens with a different tag for text (json
                        // non-empty) than for voice.
                        AlertMsgDialog.showDialog(getContext(), InputFragment.this.getString(R.string.string_hint_title), InputFragment.this.getString(R.string.string_please_recharge), InputFragment.this.getString(R.string.string_personal_sure), new AlertMsgDialog.CallBack() {
                            @Override
                            public void onConfirm() {
                                if (!StringUtil.isEmpty(json)) {
                                    becomeVipListener.showRechargeView("sl003-1");
                                } else {
                                    becomeVipListener.showRechargeView("sl004-1");
                                }
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        ToastUtils.show(getContext(), new JSONObject(jsonObject.getString("result")).getString("retMsg"));
                    }
                } catch (Exception e) {
                    isSending = false;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure( String message) {
                isSending = false;
            }

            @Override
            public void onFinish() {
                isSending = false;
            }
        });

    }

    /**
     * Releases audio focus taken on long press, then sends the recording. Voice sent to or from
     * KE_FU_ID or KE_FU_OLD_ID goes out uncharged. Everything else goes through messageCharging
     * with empty content and json, which marks it as voice.
     */
    private void onFinished(float seconds, String mPath) {
        this.mAudioManager1.abandonAudioFocus(this.afChangeListener);
        if (Constant.KE_FU_ID.equals(targetId)||UserSPManager.getVlaueByKey("userId").equals(Constant.KE_FU_ID)||Constant.KE_FU_OLD_ID.equals(targetId)||Constant.KE_FU_OLD_ID.equals(UserSPManager.getVlaueByKey("userId"))) {
            wangIM.sendVoiceMsg(new File(mPath), 1000L * (long) seconds, null, targetId);
        } else {
            messageCharging("", "", mPath, seconds);
        }

    }

    /**
     * Single click dispatcher for the panel, the price list, the quick-reply dialog and the
     * recharge dialog buttons.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public void onClick( View view) {
        switch (view.getId()) {
            case R.id.btn_icon_close_quick_send:
                rl_input.setVisibility(View.VISIBLE);
                rl_quick_send.setVisibility(View.GONE);
                break;
            case R.id.btn_quick_send:
                //快速发送内容
                if (Constant.KE_FU_OLD_ID.equals(targetId)) {
                    sendPic.sendPic();
                } else {
                    rl_input.setVisibility(View.GONE);
                    rl_quick_send.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.btn_quick_send_btn:
                // Sends only when quick replies exist. If none is checked, the content sent is the
                // empty string.
                if (privateChatFastReplyModelList.size() > 0) {
                    sendMixContent("2");
                }
                break;
            case R.id.ib_add_pic:
                hideSoftInput(bqmmEditView);
                // Toggles the picture panel after hiding the keyboard.
                if (!message_pic.isShown()) {
                    message_pic.setVisibility(View.VISIBLE);
                } else {
                    message_pic.setVisibility(View.GONE);
                }
                break;
            case R.id.ib_chatmain_msg:
                // Switching between text and voice needs both the microphone and storage
                // permissions.
                if (mPermissionHelper.isGranted(getActivity(), Manifest.permission.RECORD_AUDIO, 3) && mPermissionHelper.isGranted(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 4)) {
                    sendVoice();
                }
                break;
            case R.id.ib_emoji:
                // Opening emoji switches the panel to the voice row and hides the keyboard and
                // send button. The picker types into the edit text through onEmojiSelected.
                if (!emoticonPickerView.isShown()) {
                    emoticonPickerView.setVisibility(View.VISIBLE);
                    emoticonPickerView.show(InputFragment.this);
                    bqmmEditView.requestFocus();
                    mViewInput.setVisibility(View.GONE);
                    mViewVoice.setVisibility(View.VISIBLE);
                    hideSoftInput(bqmmEditView);
                    ib_chatmain_msg.setBackgroundResource(R.mipmap.keyboard_h);
                    bqmmSend.setVisibility(View.GONE);
                    inputbox.setBackgroundResource(0);
                } else {
                    emoticonPickerView.setVisibility(View.GONE);
                }
                break;

            case R.id.ib_video_chat:
                // callType 1 means video. For account type "2", a peer whose liveFlag is "1" is
                // refused before any permission check.
                callType = 1;
                if ("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
                    if(user!=null&&"1".equals(user.getLiveFlag())){
                        ToastUtils.show(getContext(),getString(R.string.call_video_no_permission_tip_str));
                        return;
                    }
                }
                requestVideoCall();
                break;
            case R.id.ib_voice_call:
                callType = 2;
                requestVideoCall();
                break;
            case R.id.lb_send_gift:
                message_pic.setVisibility(View.GONE);
                emoticonPickerView.setVisibility(View.GONE);
                becomeVipListener.showGiftView();
                break;
            case R.id.ll_add_quick_message:
                // Opens the phrase dialog in add mode ("1") with an empty id. The server reply
                // supplies the new id.
                editType = "1";
                fastReplyId = "";
                if (getContext() != null) {
                    editQucikChatDialog = new Dialog(getContext(), R.style.dialog);
                    OtherDialog.showPrivateChatMsgDialog("", "添加", getActivity(), editQucikChatDialog, InputFragment.this);
                }
                break;
            // Opens a gallery of images and videos for exactly one item. The choice comes back to
            // onActivityResult under REQUEST_CODE_CHOOSE.
            case R.id.ll_album:
                //图片选择
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofAll())
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .isCamera(false)
                        .isGif(false)
                        .forResult(REQUEST_CODE_CHOOSE);
                break;
            case R.id.ll_camera:
                if (mPermissionHelper.isGranted(getActivity(), Manifest.permission.CAMERA, 1) && mPermissionHelper.isGranted(getActivity(), Manifest.permission.RECORD_AUDIO, 3)) {
                    startActivity(new Intent(getActivity(), PrivateChatShotActivity.class));
                }
                break;
            case R.id.ll_first_price_list:
                if (ll_price_list.isShown()) {
                    ll_price_list.setVisibility(View.GONE);
                    tv_line.setVisibility(View.GONE);
                } else {
                    ll_price_list.setVisibility(View.VISIBLE);
                    tv_line.setVisibility(View.VISIBLE);
                }
                break;
            // Each price row selects the tier with its own index (free 0, list1 1 … list4 4), but
            // only when that many tiers were loaded. For example, ll_price_list2 needs at least 3
            // tiers and picks index 2.
            case R.id.ll_price_free:
                if (mediaAmountList.size() > 0){
                    tv_price_list.setText(""+Integer.parseInt(mediaAmountList.get(0).getPrice())/100);
                    tv_price_list.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_recharge_coin_small), null);
                    ll_price_list.setVisibility(View.GONE);
                    priceId = mediaAmountList.get(0).getId();
                    price = mediaAmountList.get(0).getPrice();
                }
                break;
            case R.id.ll_price_list1:
                if (mediaAmountList.size() > 1){
                    tv_price_list.setText(""+Integer.parseInt(mediaAmountList.get(1).getPrice())/100);
                    tv_price_list.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_recharge_coin_small), null);
                    priceId = mediaAmountList.get(1).getId();
                    ll_price_list.setVisibility(View.GONE);
                    price = mediaAmountList.get(1).getPrice();
                }
                break;
            case R.id.ll_price_list2:
                if (mediaAmountList.size() > 2){
                    tv_price_list.setText(""+Integer.parseInt(mediaAmountList.get(2).getPrice())/100);
                    tv_price_list.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_recharge_coin_small), null);
                    priceId = mediaAmountList.get(2).getId();
                    ll_price_list.setVisibility(View.GONE);
                    price = mediaAmountList.get(2).getPrice();
                }
                break;
            case R.id.ll_price_list3:
                if (mediaAmountList.size() > 3){
                    tv_price_list.setText(""+Integer.parseInt(mediaAmountList.get(3).getPrice())/100);
                    tv_price_list.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_recharge_coin_small), null);
                    priceId = mediaAmountList.get(3).getId();
                    ll_price_list.setVisibility(View.GONE);
                    price = mediaAmountList.get(3).getPrice();
                }
                break;
            case R.id.ll_price_list4:
                if (mediaAmountList.size() > 4){
                    tv_price_list.setText(""+Integer.parseInt(mediaAmountList.get(4).getPrice())/100);
                    tv_price_list.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.icon_recharge_coin_small), null);
                    priceId = mediaAmountList.get(4).getId();
                    ll_price_list.setVisibility(View.GONE);
                    price = mediaAmountList.get(4).getPrice();
                }
                break;
            case R.id.send_btn:
                if (StringUtils.isEmpty(this.bqmmEditView.getText().toString().trim())) {

                } else {
                    // Targets other than KE_FU_OLD_ID have the text checked by
                    // Utils.verificationWord first. A true result blocks the send with an error
                    // toast.
                    if (!Constant.KE_FU_OLD_ID.equals(targetId) && Utils.verificationWord(this.bqmmEditView.getText().toString().trim())) {
                        ToastUtils.show(getActivity(), InputFragment.this.getContext().getString(R.string.t_privatechat_message_error));
                    } else {
                        sendMixContent("1");
                    }
                }
                break;
            case R.id.tv_edit_cancel:
                if (this.editQucikChatDialog != null && this.editQucikChatDialog.isShowing()) {
                    this.editQucikChatDialog.dismiss();
                }
                break;
            case R.id.tv_edit_sure:
                if (this.editQucikChatDialog != null && this.editQucikChatDialog.isShowing()) {
                    // Reads the phrase from the dialog's own field. Empty input and text that
                    // fails verificationWord are rejected before any request.
                    String content = ((EditText) this.editQucikChatDialog.findViewById(R.id.tv_content)).getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        if (Utils.verificationWord(content)) {
                            ToastUtils.show(getActivity(), InputFragment.this.getContext().getString(R.string.t_privatechat_message_error));
                        } else {
                            editQuickChatMsg(content);
                        }
                    } else {
                        ToastUtils.show(getActivity(), InputFragment.this.getString(R.string.string_content_empty));
                    }
                }
                break;
            case R.id.tv_join_vip:
                becomeVipListener.showBecomeVipView("sl002");
                break;
            case R.id.tv_recharge:
                if (rechargeMsgDialog!=null&&rechargeMsgDialog.isShowing()){
                    this.rechargeMsgDialog.dismiss();
                }
                // The upgrade view tag depends on the last call type, which was set by the call
                // buttons.
                if (1 == callType){
                    becomeVipListener.showBecomeVipView("sl005-2");
                }else if (2 == callType){
                    becomeVipListener.showBecomeVipView("sl006-2");
                }else {
                    becomeVipListener.showBecomeVipView("sl004-2");
                }
                break;
            case R.id.tv_send:
                // upMaterial is set only by tapping an item in PicAdapter. Type 2 items are
                // images, and any other type goes down the video path.
                if (upMaterial == null) {
                    return;
                }
                if (2 == upMaterial.getType()) {
                    int imgSize = getResources().getDimensionPixelSize(R.dimen.normal_dp_200);
                    File imgFile = new File(upMaterial.getPath());
                    Bitmap bitMap = ImageUtil.scaleImageFile(imgFile, imgSize);
                    String imgType = FileUtil.filePostfix(upMaterial.getPath());
                    // For picker items, the path passed for the chat message is the one returned
                    // by convertIconToString for the scaled bitmap, not the original file.
                    String fileName = FileUtil.convertIconToString(bitMap, imgType);
                    String picBase64Str = ImageUtil.imgToBase64(null, bitMap);
                    uploadPicture(picBase64Str, imgType, "", "", "1", fileName);
                } else {
                    String videoPath = upMaterial.getPath();
                    uploadVideo(videoPath);
                }
                break;
            case R.id.tv_trial:
                if (rechargeMsgDialog!=null&&rechargeMsgDialog.isShowing()){
                    this.rechargeMsgDialog.dismiss();
                }
                requestVideoCall();
                break;
            case R.id.view_null:
                becomeVipListener.showBecomeVipView("sl003-2");
                break;

        }

    }

    /**
     * Needs camera and then microphone permission. Video (callType 1) goes through call, which
     * checks the network and then requests type "B". Any other callType requests type "C"
     * directly.
     */
    public void requestVideoCall() {
        if (mPermissionHelper.isGranted(getActivity(), Manifest.permission.CAMERA, 1)){
            if (mPermissionHelper.isGranted(getActivity(), Manifest.permission.RECORD_AUDIO, 3)){
                if (callType == 1){
                    call();
                }else {
                    createConnected("C");
                }
            }
        }
    }

    /**
     * Shows a loading dialog, then compresses the video on a new thread. On success it goes back
     * to the UI thread, checks the result, and uploads the whole compressed file as Base64
     * together with its thumbnail.
     */
    private void uploadVideo(String videoPath) {
        loadingDialog = LoadingProgressDialog.show(getActivity(), getString(R.string.loading4));
        new Thread(() -> {
            try {
                //视频压缩
                VideoCompressionUtils.toCompression(videoPath, new VideoCompressionUtils.CompressListener() {
                    @Override
                    public void onSuccess(String videoPathTo, String videoPicThumb) {
                        // The compressor's success callback is moved to the UI thread because it
                        // touches views, dialogs and toasts.
                        getActivity().runOnUiThread(() -> {
                            //退出加载中
                            if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                                loadingDialog.dismiss();
                            }
                            if (!FileUtils.checkVideoFile(getActivity(), videoPathTo)) {
                                return;
                            }
                            //创造视频的封面
                            Bitmap videoPic = ImgTools.getBitmap(getActivity(), videoPicThumb);
                            try {


                                String videoFormat = FileUtil.filePostfix(videoPathTo);
                                String videoPicFormat = FileUtil.filePostfix(videoPicThumb);
                                // Only mp4 or mov videos with a png, jpg or jpeg thumbnail are
                                // uploaded.
                                if (("mp4".equalsIgnoreCase(videoFormat) || "mov".equalsIgnoreCase(videoFormat)) && ("png".equalsIgnoreCase(videoPicFormat) || "jpg".equalsIgnoreCase(videoPicFormat) || "jpeg".equalsIgnoreCase(videoPicFormat))) {
                                    //上传视频
                                    String videoBase64Str = FileUtil.encodeBase64File(videoPathTo);
                                    if (!TextUtils.isEmpty(videoBase64Str)) {
                                        String videoPicBase64Str = ImageUtil.imgToBase64(null, videoPic);
                                        // Type "2" marks a video. The thumbnail path is what the
                                        // chat message shows locally.
                                        uploadPicture(videoBase64Str, videoFormat, videoPicFormat, videoPicBase64Str, "2", videoPicThumb);
                                    } else {
                                        ToastUtils.show(getActivity(), "Wrong video");
                                    }
                                } else {
                                    ToastUtils.show(getActivity(), "Wrong video format");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.show(getActivity(), getString(R.string.im_choose_video_fail));
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                ToastUtils.show(getActivity(), getString(R.string.im_choose_video_fail));
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        //退出加载中
                        if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                            loadingDialog.dismiss();
                        }
                        ToastUtils.show(getActivity(), getString(R.string.im_choose_video_fail));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show(getActivity(), getString(R.string.im_choose_video_fail));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                ToastUtils.show(getActivity(), getString(R.string.im_choose_video_fail));
            }
        }).start();
    }

    /**
     * Toggles between the text row (keyboard shown) and the voice row (keyboard hidden), and swaps
     * the icon and send button to match.
     */
    private void sendVoice() {
        this.closeBroad();
        if (!this.mViewInput.isShown()) {
            this.mViewInput.setVisibility(View.VISIBLE);
            this.mViewVoice.setVisibility(View.GONE);
            this.ib_chatmain_msg.setBackgroundResource(R.mipmap.pic_sound_black);
            this.bqmmSend.setVisibility(View.VISIBLE);
            showSoftInput(message_pic);
        } else {
            this.mViewInput.setVisibility(View.GONE);
            this.mViewVoice.setVisibility(View.VISIBLE);
            this.hideSoftInput(this.bqmmEditView);
            this.ib_chatmain_msg.setBackgroundResource(R.mipmap.keyboard_h);
            this.bqmmSend.setVisibility(View.GONE);

        }
    }

    /**
     * 关闭软键盘和图片面板
     */
    public void closeBroad() {
        hideSoftInput(bqmmEditView);
        message_pic.setVisibility(View.GONE);
    }

    private void hideSoftInput( View view) {
        this.mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private void showSoftInput( View view) {
        this.mInputMethodManager.showSoftInput(view, 0);
    }

    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = bqmmEditView.getText();
        // "/DEL" is the picker's delete key and is replayed as a backspace key event. Any other
        // key replaces the current selection, or is inserted at the cursor.
        if (key.equals("/DEL")) {
            bqmmEditView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = bqmmEditView.getSelectionStart();
            // With no selection the start is negative, and it is clamped to 0 so the key goes at
            // the beginning.
            if (start < 0) {
                start = 0;
            }
            int end = bqmmEditView.getSelectionEnd();
            mEditable.replace(start, end, key);
        }
    }

    @Override
    public void onStickerSelected( String categoryName,  String stickerName) {

    }

    public void setVideoVisibility(boolean show) {
        if (show) {
            this.ll_video_chat.setVisibility(View.VISIBLE);
        } else {
            this.ll_video_chat.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindData() {
    }

    /**
     * Returns the toolbox's bottom edge in window coordinates. It reuses tmp so no new Rect is
     * allocated each call.
     */
    public int getInputBottom() {
        this.inputbox.getGlobalVisibleRect(this.tmp);
        return this.tmp.bottom;
    }

    /**
     * Returns the recorder to idle: polling stops, the button shows normal, the ready flag and
     * time are cleared.
     */
    private void reset() {
        this.isRecording = false;
        this.changeState(STATE_NORMAL);
        this.mReady = false;
        this.mTime = 0;
    }

    /**
     * Coordinates are relative to the button. With a 300×120 button, y = -60 or y = 171 counts as
     * cancel, while y = 160 still records.
     */
    private boolean wantToCancel( int x, int y) {
        return x < 0 || x > this.mVoiceBtn.getWidth() || y < -50 || y > this.mVoiceBtn.getHeight() + DISTANCE_Y_CANCEL;
    }

    private void changeState( int state) {
        if (this.mCurrentState != state) {
            this.mCurrentState = state;
            switch (this.mCurrentState) {
                case STATE_NORMAL:
                    this.mVoiceBtn.setBackgroundResource(R.drawable.button_recordnormal);
                    this.mVoiceBtn.setText(R.string.normal);
                    break;
                case STATE_RECORDING:
                    this.mVoiceBtn.setBackgroundResource(R.drawable.button_recordnormal_push);
                    this.mVoiceBtn.setText(R.string.recording);
                    // The recording dialog only changes once recording has actually started,
                    // meaning the prepared message has arrived.
                    if (this.isRecording) {
                        this.mDialogManager.recording();
                    }
                    break;
                case STATE_WANT_TO_CANCEL:
                    this.mVoiceBtn.setBackgroundResource(R.drawable.button_recordnormal_push);
                    this.mVoiceBtn.setText(R.string.want_to_cancle);
                    this.mDialogManager.wantToCancel();
                    break;
            }

        }
    }

    /**
     * Called by AudioManager1 once prepareAudio has finished. Posting to the handler moves the
     * work onto the handler's thread.
     */
    @Override
    public void wellPrepared() {
        this.mHandle.sendEmptyMessage(0X110);
    }

    /**
     * Ticks every 100 ms: mTime grows by 100 and a level update is posted. After 600 ticks, mTime
     * is 60000, which triggers the 60-second stop.
     */
    private Runnable mGetVoiceLevelRunnable = () -> {
        while (isRecording) {
            try {
                Thread.sleep(100);
                mTime += 100;
                mHandle.sendEmptyMessage(0X111);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Drives the record button: press marks recording, dragging outside the cancel bounds switches
     * to want-to-cancel, and lifting decides whether to send, discard or cancel.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                changeState(STATE_RECORDING);
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.isRecording) {
                    if (this.wantToCancel(x, y)) {
                        this.changeState(STATE_WANT_TO_CANCEL);
                    } else {
                        this.changeState(STATE_RECORDING);
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                // The recording was already sent at 60 s and reset; its file is still being sent.
                if (this.mCurrentState == STATE_NORMAL) {
                    break;
                }
                // A tap without a long press never prepared the recorder. reset clears isRecording
                // so the branch below treats it as too short.
                if (!this.mReady) {
                    this.reset();
                }

                // mTime / 1000 is integer division, so 900 ms gives 0 and counts as too short,
                // while 1200 ms gives 1 and is sent.
                if (!this.isRecording || this.mTime / 1000 < 0.6F) {
                    this.mDialogManager.tooShort();
                    this.mAudioManager.cancel();
                    // The too-short dialog stays up for 1300 ms before MSG_DIALOG_DIMISS closes
                    // it.
                    this.mHandle.sendEmptyMessageDelayed(0X112, 1300);
                } else if (this.mCurrentState == STATE_RECORDING) {
                    this.mDialogManager.dimissDialog();
                    this.mAudioManager.release();
                    // The duration sent is whole seconds, for example 7800 ms sends 7.
                    this.onFinished((float) Math.round((float) (this.mTime / 1000)), this.mAudioManager.getCurrentFilePath());
                } else if (this.mCurrentState == STATE_WANT_TO_CANCEL) {
                    this.mAudioManager.cancel();
                    this.mDialogManager.dimissDialog();
                }

                this.reset();
        }

        // Returning false lets the button still receive its long click, which starts the recorder.
        return false;
    }

    private int callType;
    private List<Material> materialList = new ArrayList<>();
    private void call() {
        if (NetworkUtil.isNetworkConnected()){
            createConnected("B");
        }else{
            ToastUtils.show(getActivity(), getString(R.string.t_check_network_connection));
        }

    }

    /**
     * Posts apiId 8066 with call_type "B" (video) or "C" (voice). On success it stores recordId in
     * preferences and opens AVChatActivity, with flags chosen by call type and by the optional
     * isCallingRule2 value.
     */
    private void createConnected( String s) {
        Map<String, String> par = new WeakHashMap<>();
        par.put("apiId", "8066");
        par.put("toUserId", targetId);
        par.put("call_type", s);
        //显示加载中
        loadingDialog = LoadingProgressDialog.show(getActivity(), getString(R.string.loading4));
        manager.sendStringByPostMethod(getActivity(), par, new OKManager.Func4() {
            @Override
            public void onResponse( JSONObject data) {
                if (loadingDialog != null && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                }
                try {
                    JSONObject r = new JSONObject(data.optString("result"));
                    switch (r.getString("retCode")) {
                        case "0":
                            JSONObject body = new JSONObject(data.getString("body"));
                            String isCallingRule2 = "";
                            if (body.has("isCallingRule2")) {
                                isCallingRule2 = body.getString("isCallingRule2");
                            }
                            UserSPManager.saveVlaueByKey("recordId", body.getString("recordId"));
                            if ("B".equals(s)) {
                                AVChatActivity.start(getContext(), targetId, 2,1, 1, 2, "true".equals(isCallingRule2));
                            } else {
                                AVChatActivity.start(getContext(), targetId, 2,1, 2,2, "true".equals(isCallingRule2));
                            }
                            break;
                        case "-969":
                            // On -969, account type "2" gets the balance dialog. Other accounts
                            // get the recharge view, tagged by call type.
                            if ("2".equals(UserSPManager.getVlaueByKey("accountType"))) {
                                BalanceNotifyDialog.showBalanceDialog(getContext(), targetId, r.optString("retMsg"));
                            } else {
                                if ("B".equals(s)) {
                                    becomeVipListener.showRechargeView("sl005-1");
                                } else {
                                    becomeVipListener.showRechargeView("sl006-1");
                                }
                            }
                            break;
                        case "-970":
                            if (loadingDialog != null && !getActivity().isFinishing()) {
                                loadingDialog.dismiss();
                            }
                            if ("1".equals(UserSPManager.getVlaueByKey("accountType"))) {
                                ToastUtils.show(getActivity(), r.optString("retMsg"));
                            } else {
                                ToastUtils.show(getActivity(), getResources().getString(R.string.tv_other_party_is_busy));
                            }
                            break;
                        default:
                            ToastUtils.show(getActivity(), r.optString("retMsg"));
                            if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                                loadingDialog.dismiss();
                            }
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure( String errorMsg) {
                if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Horizontal strip of recent local media with single choice. num is the checked position, or
     * -1 for none. A tap stores the item in upMaterial for the tv_send button.
     */
    class PicAdapter extends BaseQuickAdapter<Material, BaseViewHolder> {
        int num = -1;

        PicAdapter( RecyclerView recyclerView, List<Material> list) {
            super(recyclerView, R.layout.item_private_chat_pic_list, list);
        }

        @Override
        protected void convert( BaseViewHolder holder, Material material, int position, boolean isScrolling) {
            if (1 == material.getType()) {
                // Prefers the thumbnail path and falls back to the full path. An item with neither
                // gets no image. Type 1 items also show a duration label.
                if (!StringUtils.isEmpty(material.getThumbPath()) || !StringUtils.isEmpty(material.getPath())) {
                    Glide.with(mContext).load(Uri.fromFile(new File(StringUtils.isEmpty(material.getThumbPath()) ? material.getPath() : material.getThumbPath()))).into((RoundRectangleImageView) holder.getView(R.id.gImage1));
                }
                holder.setVisible(R.id.tv_time, View.VISIBLE);
                holder.setText(R.id.tv_time, TimeUtil.formattime(material.getDuration()));
            } else if (2 == material.getType()) {
                if (!StringUtils.isEmpty(material.getThumbPath()) || !StringUtils.isEmpty(material.getPath())) {
                    Glide.with(mContext).load(Uri.fromFile(new File(StringUtils.isEmpty(material.getThumbPath()) ? material.getPath() : material.getThumbPath()))).into((RoundRectangleImageView) holder.getView(R.id.gImage1));
                }
                holder.setVisible(R.id.tv_time, View.GONE);
            }
            if (position==num){
                holder.setImageResource(R.id.iv_is_check,R.mipmap.icon_choose_pic);
            }else {
                holder.setImageResource(R.id.iv_is_check,R.mipmap.icon_unchoose_pic);
            }
            holder.setOnClickListener(R.id.gImage1,v -> {
                num=position;
                notifyDataSetChanged();
                upMaterial = material;
            });
        }
    }

    /**
     * Uploads an image or video as Base64 to "/user/api/v1/1015" with the selected price id. On
     * retCode 0 it sends the chat message using the returned id and URLs. Note: here retCode sits
     * at the top level of the response, unlike the apiId requests, which nest it under "result".
     */
    final void uploadPicture( String videoBase64Str, String videoFormat, String videoPicFormat, String videoPicBase64Str, String type, String path) {
        Map<String, String> par = new TreeMap<>();
        par.put("isPay", "1");
        if (!StringUtil.isEmpty(priceId)) {
            par.put("id", priceId);
        }
        par.put("videoBody_base64Str", videoBase64Str);
        par.put("videoFormat", videoFormat);
        if (!StringUtil.isEmpty(videoPicBase64Str)) {
            par.put("videoPic_base64Str", videoPicBase64Str);
        }
        if (!StringUtil.isEmpty(videoPicFormat)) {
            par.put("videoPicFormat", videoPicFormat);
        }
        //显示加载中
        loadingDialog = LoadingProgressDialog.show(getActivity(), getString(R.string.loading4));
        OKManager.getInstance().sendStringByPostMethod(getActivity(), par, "/user/api/v1/1015", new OKManager.Func4() {
            @Override
            public void onResponse( JSONObject data) {
                try {
                    if (loadingDialog != null && !getActivity().isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    if ("0".equals(data.optString("retCode"))) {
                        String id = data.getJSONObject("body").getString("id");
                        String videoUrl = data.getJSONObject("body").getString("videoUrl");
                        String videoPicUrl = data.getJSONObject("body").getString("picUrl");
                        sendPrivateChatMessage(type, videoUrl, id, videoPicUrl, path);
                    } else {
                        String retCode = data.optString("retCode");
                        // On failure the toast shows the raw retCode value.
                        ToastUtils.show(getActivity(), retCode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure( String errorMsg) {
                if (loadingDialog != null && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFinish() {
                if (loadingDialog != null && !getActivity().isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        });

    }

    /**
     * Items priced at 0 or less have their id added to the "private_chat_list" preference list,
     * which is created if missing. price starts as "0", so an upload before any tier is loaded
     * counts as free.
     */
    private void sendPrivateChatMessage( String type, String videoUrl, String id, String videoPicUrl, String path) {
        if (Integer.parseInt(price) <= 0) {
            List<String> privateChatListStr = UserSPManager.getStringListVlaueByKey("private_chat_list");
            if (privateChatListStr != null) {
                privateChatListStr.add(id);
            } else {
                privateChatListStr = new ArrayList<>();
                privateChatListStr.add(id);
            }
            UserSPManager.saveStringListVlaueByKey("private_chat_list", privateChatListStr);
        }
        Map<String, String> targetUserMap = new HashMap<>();
        targetUserMap.put("userId", targetId);
        targetUserMap.put("name", targetUserName);
        targetUserMap.put("avatarUrl", targetUserAvatar);
        // Image types "1" and "3" send ext type "1". Video "2" also sends videoUrl. Both go
        // through sendImageMsg with the local file as the preview, and the price is divided by
        // 100, so "1000" becomes "10".
        if ("1".equals(type) || "3".equals(type)) {
            Map<String, Object> ext = new WeakHashMap<>();
            ext.put("id", id);
            ext.put("price", "" + Integer.parseInt(price) / 100);
            ext.put("type", "1");
            wangIM.sendImageMsg(new File(path), ext, targetId);
        } else if ("2".equals(type)) {
            Map<String, Object> ext = new WeakHashMap<>();
            ext.put("id", id);
            ext.put("price", "" + Integer.parseInt(price) / 100);
            ext.put("type", "2");
            ext.put("videoUrl", videoUrl);
            wangIM.sendImageMsg(new File(path), ext, targetId);
        }
    }


    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        // Only "video/mp4" and "image/jpeg" picks are handled. Any other MIME type returns without
        // a message.
        if (requestCode == REQUEST_CODE_CHOOSE) {
            List<LocalMedia> mSelectList = PictureSelector.obtainMultipleResult(data);
            if (mSelectList.size() > 0){
                if ("video/mp4".equals(mSelectList.get(0).getPictureType())){
                    uploadVideo(mSelectList.get(0).getPath());
                }else if("image/jpeg".equals(mSelectList.get(0).getPictureType())){
                    int imgSize = getResources().getDimensionPixelSize(R.dimen.normal_dp_200);
                    File imgFile = new File(mSelectList.get(0).getPath());
                    Bitmap bitMap = ImageUtil.scaleImageFile(imgFile, imgSize);
                    String imgType = FileUtil.filePostfix(mSelectList.get(0).getPath());
                    String picBase64Str = ImageUtil.imgToBase64(null, bitMap);
                    uploadPicture(picBase64Str, imgType, "", "", "1", mSelectList.get(0).getPath());
                }
            }
        }
    }

    /**
     * Implemented by the host to handle the photo button shown for the KE_FU_OLD_ID target.
     */
    public interface SendPic {
        void sendPic();
    }

    /**
     * State for the phrase dialog: editType is "1" to add or "3" to edit, and fastReplyId is the
     * entry being edited (empty when adding).
     */
    private Dialog editQucikChatDialog;
    private String fastReplyId;
    private String editType;


    /**
     * 添加快捷语，或是编辑快捷语
     */
    private void editQuickChatMsg( final String content) {
        // Posts the phrase to "/user/api/v1/1034". On retCode 0 it updates the local list, saves
        // it to preferences, refreshes the adapter and closes the dialog. The local fastReplyId
        // inside the callback hides the field and holds the id returned by the server.
        Map<String, String> param = new WeakHashMap<>();
        param.put("content", content);
        param.put("type", editType);
        param.put("fastReplyId", fastReplyId);
        //显示加载中
        loadingDialog = LoadingProgressDialog.show(getActivity(), getString(R.string.loading4));
        OKManager.getInstance().sendStringByPostMethod(getContext(), param, "/user/api/v1/1034", new OKManager.Func4() {
            @Override
            public void onResponse( JSONObject result) {
                try {
                    if (loadingDialog != null && !getActivity().isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    if (result.getInt("retCode") == 0){

                        String fastReplyId = result.getJSONObject("body").getString("fastReplyId");
                        if ("1".equals(editType)) {
                            PrivateChatFastReplyModel privateChatFastReplyModel = new PrivateChatFastReplyModel();
                            privateChatFastReplyModel.setContent(content);
                            if (!TextUtils.isEmpty(fastReplyId)) {
                                privateChatFastReplyModel.setFastReplyId(fastReplyId);
                            }
                            // In add mode the new phrase is appended, and takes the server id only
                            // when one is returned.
                            privateChatFastReplyModelList.add(privateChatFastReplyModel);
                        } else if ("3".equals(editType)) {
                            for (int i = 0; i < privateChatFastReplyModelList.size(); i++) {
                                // In edit mode every entry whose id matches the returned id gets
                                // the new text.
                                if (fastReplyId.equals(privateChatFastReplyModelList.get(i).getFastReplyId())) {
                                    privateChatFastReplyModelList.get(i).setContent(content);
                                }
                            }
                        }
                        // Here the add button hides at 6 or more entries.
                        if (privateChatFastReplyModelList.size() >= 6) {
                            ll_add_quick_message.setVisibility(View.GONE);
                        } else {
                            ll_add_quick_message.setVisibility(View.VISIBLE);
                        }
                        UserSPManager.savePrivateChatFastReply("PRIVATE_CHAT_FAST_REPLY", privateChatFastReplyModelList);
                        quickMessageAdapter.notifyDataSetChanged();
                        editQucikChatDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure( String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * 获取免费视频次数并弹出会员弹窗
     */
    private void getGoogleData() {
        // Posts apiId 8005 for the current user. On success it stores freeCount and opens the
        // upgrade view tagged by callType (1 or 2). Any other callType opens nothing.
        Map<String, String> par = new TreeMap<>();
        par.put("apiId", "8005");
        par.put("toUserId", UserSPManager.getVlaueByKey("userId"));
        manager.sendStringByPostMethod(getActivity(), par, new OKManager.Func4() {
            @Override
            public void onResponse( JSONObject data) {
                try {
                    JSONObject result = new JSONObject(data.getString("result"));
                    int code = result.getInt("retCode");
                    if (code == 0) {
                        JSONObject resultBody = new JSONObject(data.getString("body"));
                        freeVideoCount = resultBody.getInt("freeCount");
                        if (1 == callType){
                            becomeVipListener.showBecomeVipView("sl005-2");
                        }else if (2 == callType){
                            becomeVipListener.showBecomeVipView("sl006-2");
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure( String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    public int freeVideoCount=0;


    /**
     * Posts to "/user/api/v1/1063". When fakeAnchor is "true" it stores freeCount and opens the
     * upgrade view. Otherwise it starts the call request, and then either fetches free counts (for
     * non-VIP accounts that are not type "2") or calls requestVideoCall again.
     */
    private void getFakeAnchor() {
        OKManager.getInstance().sendStringByPostMethod(getContext(), new HashMap(), "/user/api/v1/1063", new OKManager.Func4() {
            @Override
            public void onResponse( JSONObject result) {
                if ("0".equals(result.optString("retCode"))) {
                    JSONObject body = result.optJSONObject("body");
                    if (body != null) {
                        if ("true".equals(body.optString("fakeAnchor"))) {
                            // Integer.parseInt throws if freeCount is missing or not a number, and
                            // this callback catches nothing.
                            freeVideoCount = Integer.parseInt(body.optString("freeCount"));
                            mFakeAnchor = true;
                            becomeVipListener.showBecomeVipView("sl005-2");
                        } else {
                            mFakeAnchor = false;
                            requestVideoCall();
                            if (!"2".equals(UserSPManager.getVlaueByKey("accountType")) && !"1".equals(UserSPManager.getVlaueByKey("isVip"))){
                                getGoogleData();
                            }else {
                                requestVideoCall();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure( String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    public boolean mFakeAnchor;
    /**
     * Price string of the selected tier. sendPrivateChatMessage parses it as an int.
     */
    private String price="0";
    private BecomeVipListener becomeVipListener;

    private void getSendMessageStatus() {
        TreeMap<String, String> par = new TreeMap<>();
        OKManager.getInstance().sendStringByPostMethod(getContext(), par, "", new OKManager.Func4() {
            @Override
            public void onResponse( JSONObject data) {

            }

            @Override
            public void onFailure( String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private User user;
    private LinearLayout ll_add_quick_message;
    private RecyclerView rv_quick_send_list;
    private Button btn_quick_send;
    private TextView tv_price_list;
    private LinearLayout ll_price_list;
    public Dialog rechargeMsgDialog;
    /**
     * Price tiers parsed from the "private_chat_price" preference. The price rows read entries by
     * index.
     */
    private List<UserModel.MediaAmount> mediaAmountList = new ArrayList<>();
    /**
     * Price labels in the order set by initView, matched by index to mediaAmountList.
     */
    private List<TextView> priceTextList = new ArrayList<>();
}
