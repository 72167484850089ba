/*
 * Binds FakeIncomeActivity's eight annotated view fields to views looked up by id and cast to
 * their declared types, and clears them again in unbind. ButterKnife's findRequiredViewAsType
 * throws, naming the quoted field, when a view is missing or of the wrong type, so the layout must
 * contain every id.
 */
package com.sh.ylchat.ui.avchat.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.sh.ylchat.R;

public class FakeIncomeActivity_ViewBinding implements Unbinder {
    private FakeIncomeActivity target;

    @UiThread
    public FakeIncomeActivity_ViewBinding(FakeIncomeActivity target) {
        // With no explicit root, the window's decor view is searched, which holds the whole layout
        // set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FakeIncomeActivity_ViewBinding(FakeIncomeActivity target, View source) {
        this.target = target;

        target.userVideo = Utils.findRequiredViewAsType(source, R.id.userVideo, "field 'userVideo'", VideoView.class);
        target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rlVideo, "field 'rlVideo'", RelativeLayout.class);
        target.videoImage = Utils.findRequiredViewAsType(source, R.id.videoImg, "field 'videoImage'", ImageView.class);
        target.ivDd = Utils.findRequiredViewAsType(source, R.id.ivDd, "field 'ivDd'", ImageView.class);
        target.avchatVideoHead = Utils.findRequiredViewAsType(source, R.id.avchat_video_head, "field 'avchatVideoHead'", ImageView.class);
        target.avchatVideoNickname = Utils.findRequiredViewAsType(source, R.id.avchat_video_nickname, "field 'avchatVideoNickname'", TextView.class);
        target.receiveIv = Utils.findRequiredViewAsType(source, R.id.fake_video_wait_receive_svga, "field 'receiveIv'", SVGAImageView.class);
        target.refuse = Utils.findRequiredViewAsType(source, R.id.fake_video_refuse_tv, "field 'refuse'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FakeIncomeActivity target = this.target;
        // unbind works only once; a second call throws because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be released while the activity object is still
        // referenced.
        target.userVideo = null;
        target.rlVideo = null;
        target.videoImage = null;
        target.ivDd = null;
        target.avchatVideoHead = null;
        target.avchatVideoNickname = null;
        target.receiveIv = null;
        target.refuse = null;
    }
}
