/*
 * Hosts a ChoosePhotoFragment gallery picker and turns its callbacks into results for other
 * screens. The selection limit arrives as the "count" extra, is stored in initData, and reaches
 * the gallery through getConfiguration. Header taps are forwarded to the fragment to open the
 * album or send the selection. The fragment's callbacks relabel the done button with the running
 * count. A chosen list or a camera shot is posted on the default EventBus, and then the activity
 * finishes.
 */
package com.sh.ylchat.ui.smallvideopage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.litao.android.lib.Configuration;
import com.litao.android.lib.entity.PhotoEntry;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.BaseActivity;
import com.sh.ylchat.model.EventEntry;
import com.sh.ylchat.ui.smallvideopage.fragment.ChoosePhotoFragment;
import com.sh.ylchat.utils.camera.CameraUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChoosePhotoActivity extends BaseActivity implements View.OnClickListener, ChoosePhotoFragment.OnGalleryAttachedListener {
    private TextView mTextViewOpenAlbum;
    private TextView mTvRight;
    private ChoosePhotoFragment fragment;
    /**
     * Upper bound on selectable photos, read from the "count" extra with 0 when it is absent; it
     * feeds both the gallery configuration and the done-button label.
     */
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedIanstanceState) {
        setContentView(R.layout.activity_choose_photo);
        super.onCreate(savedIanstanceState);
    }

    @Override
    protected void initData() {
        maxCount = getIntent().getIntExtra("count", 0);
    }

    @Override
    protected void initView() {
        setSystemBarColor(true, R.color.transparent);

        mTextViewOpenAlbum = findViewById(R.id.album);
        mTvRight = findViewById(R.id.tv_right);
        TextView textView = findViewById(R.id.tv_title);
        textView.setText(getResources().getString(R.string.tv_choose_photo));
        attachFragment(R.id.gallery_root);
        mTvRight.setText(getResources().getString(R.string.done));
    }

    @Override
    protected void setListener() {
        mTextViewOpenAlbum.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        findViewById(R.id.tv_return).setOnClickListener(this);
    }

    @Override
    protected void bindData() {
    }

    /**
     * Builds a new fragment, replaces whatever is in the container, and keeps a reference that
     * openAlbum, sendPhotos and onActivityResult call into, so this must run before any of them.
     */
    protected void attachFragment(int resId) {
        fragment = (ChoosePhotoFragment) ChoosePhotoFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(resId, fragment).commit();
    }

    protected void openAlbum() {
        fragment.openAlbum();
    }

    protected void sendPhotos() {
        fragment.sendPhtots();
    }

    @Override
    public void onClick(View pView) {
        switch (pView.getId()) {
            case R.id.album:
                openAlbum();
                break;

            case R.id.tv_return:
                finish();
                break;

            case R.id.tv_right:
                // The done button is disabled before sending so that more taps cannot start a
                // second send; nothing in this class enables it again.
                mTvRight.setEnabled(false);
                sendPhotos();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK is handled as a finished camera shot. A PhotoEntry is
        // built for the fixed CameraUtils.SEEYOUIMAGEURL path with id Integer.MAX_VALUE and handed
        // to the fragment's listener.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            PhotoEntry photo = new PhotoEntry();
            photo.setImageId(Integer.MAX_VALUE);
            photo.setPath(CameraUtils.SEEYOUIMAGEURL);
            fragment.mListener.onTakePhoto(photo);
        }
    }

    @Override
    public Configuration getConfiguration() {
        return new Configuration.Builder()
                .hasCamera(true)//是否含有拍照功能
                .hasShade(true)//是否显示图片阴影
                .hasPreview(true)//是否开启预览功能
                .setSpaceSize(4)//设置条目间距
                .setPhotoMaxWidth(120)//设置图片宽度
                .setCheckBoxColor(0xff3f51b5)//设置选中框的颜色
                .setDialogHeight(WindowManager.LayoutParams.WRAP_CONTENT)//设置文件夹列表弹出框的高度
                .setDialogMode(-1)//设置文件夹列表弹出方向
                .setMaximum(maxCount)//设置最大可选数量
                .setTip(null)
                .setAblumsTitle(null)//设置文件夹列表标题
                .build();
    }

    @Override
    public void onAlbumChanged(final String pAlbum) {

    }

    @Override
    public void onPhotoClick(final PhotoEntry pPhotoFile) {

    }

    @Override
    public void onSelectedCountChanged(int total) {
        // A positive total shows progress against the limit; for example, total 3 and maxCount 9
        // give the done text followed by "(3/9)". Zero restores the plain done text.
        if (total > 0) {
            mTvRight.setText(new StringBuilder(getResources().getString(R.string.done) + "(").append(total).append("/").append(maxCount).append(")"));
        } else {
            mTvRight.setText(getResources().getString(R.string.done));
        }
    }

    @Override
    public List<PhotoEntry> getSelectPhotos() {
        return null;
    }

    @Override
    public void onTakePhoto(PhotoEntry photo) {
        // A camera photo is posted as a bare PhotoEntry, while a gallery selection is posted
        // wrapped in an EventEntry tagged 16, so subscribers can tell the two apart by event type.
        EventBus.getDefault().post(photo);
        finish();
    }

    @Override
    public void onChoosePhotos(List<PhotoEntry> photos) {
        EventBus.getDefault().post(new EventEntry(photos, 16));
        finish();
    }

    @Override
    public void takePhotoByCamera() {
        CameraUtils.openFrontCamera(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
