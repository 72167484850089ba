// Stand-in for lzy ImagePicker (com.lzy.imagepicker.ui): the picker screen. It lists the images in the
// device's public Pictures, DCIM and Movies folders (newest first, thumbnails through the app's
// ImageLoader). In single mode a tap picks; in multiple mode taps tick and OK returns them. With crop on
// (single mode) the picked image goes to a crop step: the largest centred part of the free-crop ratio (or
// of the focus frame), scaled to the output size, saved as a JPEG in the cache folder. The result:
// ImagePicker.RESULT_CODE_ITEMS with ImagePicker.EXTRA_RESULT_ITEMS = ArrayList<ImageItem>.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.isseiaoki.simplecropview.FreeCropImageView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ImageGridActivity extends Activity {
    public static final String EXTRAS_IMAGES = "IMAGES";
    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private final List<File> files = new ArrayList<>();
    private final Set<String> chosen = new LinkedHashSet<>();
    private ImagePicker picker;
    private BaseAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        picker = ImagePicker.getInstance();
        ArrayList<ImageItem> before = (ArrayList<ImageItem>) getIntent().getSerializableExtra(EXTRAS_IMAGES);
        if (picker.multiMode && before != null) for (ImageItem i : before) chosen.add(i.path);
        // Folders are walked by file extension here, while lzy ImagePicker asks Android's
        // MediaStore for images. So images that MediaStore indexes in other folders never appear,
        // and any file with a listed extension shows up whether it is indexed or not.
        for (String d : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES}) {
            scan(Environment.getExternalStoragePublicDirectory(d));
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        final int size = (int) (64 * getResources().getDisplayMetrics().density);
        // A one-column list with no camera cell and no folder switch, unlike lzy ImagePicker,
        // whose picker shows a grid that can begin with a camera cell and lets the user change
        // folders.
        ListView list = new ListView(this);
        adapter = new BaseAdapter() {
            public int getCount() {
                return files.size();
            }

            public Object getItem(int position) {
                return files.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                File f = files.get(position);
                LinearLayout row = new LinearLayout(ImageGridActivity.this);
                ImageView thumb = new ImageView(ImageGridActivity.this);
                row.addView(thumb, new LinearLayout.LayoutParams(size, size));
                if (picker.imageLoader != null) picker.imageLoader.displayImage(ImageGridActivity.this, f.getPath(), thumb, size, size);
                TextView name = new TextView(ImageGridActivity.this);
                name.setText(f.getName());
                row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                if (picker.multiMode) {
                    CheckBox box = new CheckBox(ImageGridActivity.this);
                    box.setChecked(chosen.contains(f.getPath()));
                    box.setClickable(false);
                    box.setFocusable(false);
                    row.addView(box);
                }
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String path = files.get(position).getPath();
            if (!picker.multiMode) {
                chosen.clear();
                chosen.add(path);
                done();
            } else {
                // Taps toggle with no upper count, unlike lzy ImagePicker, which stops adding once
                // its select limit is reached.
                if (!chosen.remove(path)) chosen.add(path);
                adapter.notifyDataSetChanged();
            }
        });
        setContentView(screen(list, v -> done()));
    }

    /** The content above a Cancel / OK bar. */
    private LinearLayout screen(View content, View.OnClickListener ok) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(ok);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(done, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        return root;
    }

    private void scan(File dir) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) scan(f);
            else for (String t : IMAGE_TYPES) if (f.getName().toLowerCase().endsWith(t)) files.add(f);
        }
    }

    private void done() {
        if (chosen.isEmpty()) return;
        // Cropping happens inside this screen, whereas lzy ImagePicker starts its separate crop
        // activity for the picked image.
        if (!picker.multiMode && picker.crop) crop(chosen.iterator().next());
        else finishWith(new ArrayList<>(chosen));
    }

    private void crop(String path) {
        Bitmap bitmap = null;
        try (FileInputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[16384];
            for (int n; (n = in.read(buf)) > 0; ) data.write(buf, 0, n);
            byte[] d = data.toByteArray();
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(d, 0, d.length, o);
            o.inSampleSize = 1;
            while (Math.max(o.outWidth, o.outHeight) / (o.inSampleSize * 2) >= 2048) o.inSampleSize *= 2;
            o.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(d, 0, d.length, o);
        } catch (IOException ignored) {
        }
        if (bitmap == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final ImageView view;
        if (picker.freeCrop && picker.freeCropMode != null) {
            FreeCropImageView free = new FreeCropImageView(this);
            free.setCropMode(picker.freeCropMode);
            view = free;
        } else {
            CropImageView frame = new CropImageView(this);
            frame.setFocusSize(picker.focusWidth, picker.focusHeight);
            view = frame;
        }
        view.setImageBitmap(bitmap);
        setContentView(screen(view, v -> {
            Bitmap out;
            if (view instanceof FreeCropImageView) {
                out = ((FreeCropImageView) view).getCroppedBitmap();
                if (picker.outPutX > 0 && picker.outPutY > 0) {
                    float s = Math.min((float) picker.outPutX / out.getWidth(), (float) picker.outPutY / out.getHeight());
                    out = Bitmap.createScaledBitmap(out, Math.max(1, Math.round(out.getWidth() * s)), Math.max(1, Math.round(out.getHeight() * s)), true);
                }
            } else {
                out = ((CropImageView) view).getCropBitmap(picker.outPutX, picker.outPutY);
            }
            File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream s = new FileOutputStream(file)) {
                out.compress(Bitmap.CompressFormat.JPEG, 90, s);
            } catch (IOException e) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            ArrayList<String> one = new ArrayList<>();
            one.add(file.getPath());
            finishWith(one);
        }));
    }

    private void finishWith(List<String> paths) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String p : paths) items.add(new ImageItem(p));
        setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        finish();
    }
}
