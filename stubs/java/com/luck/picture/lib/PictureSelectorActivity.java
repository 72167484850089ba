// Stand-in for PictureSelector v2 (com.luck.picture.lib): the picker screen. It lists the image and video
// files in the device's public Pictures, DCIM and Movies folders, newest first. In single mode a tap picks;
// otherwise taps tick up to the maximum and OK returns at least the minimum. Result: RESULT_OK with
// PictureConfig.EXTRA_RESULT_SELECTION = ArrayList<LocalMedia> (PictureSelector.obtainMultipleResult).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {
    private final List<File> files = new ArrayList<>();
    private ListView list;
    private int min, max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean single = getIntent().getIntExtra("mode", 2) == PictureConfig.SINGLE;
        boolean gif = getIntent().getBooleanExtra("gif", true);
        min = getIntent().getIntExtra("min", 0);
        max = getIntent().getIntExtra("max", 9);
        // Files are found by walking these folders and matching extensions, where the library
        // queries the MediaStore, so media stored elsewhere on the device is not listed.
        for (String d : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM, Environment.DIRECTORY_MOVIES}) {
            scan(Environment.getExternalStoragePublicDirectory(d), gif);
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        List<String> names = new ArrayList<>();
        for (File f : files) names.add(f.getName());
        list = new ListView(this);
        list.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Going past the maximum silently unticks the tapped row, where the library shows a
            // message instead.
            if (single) done();
            else if (list.getCheckedItemCount() > max) list.setItemChecked(position, false);
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> done());
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
    }

    private void scan(File dir, boolean gif) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) scan(f, gif);
            else if (!fileType(f.getName()).isEmpty() && (gif || !f.getName().toLowerCase().endsWith(".gif"))) files.add(f);
        }
    }

    private void done() {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked.get(i)) picked.add(new LocalMedia(files.get(i).getPath(), fileType(files.get(i).getName())));
        }
        // With nothing ticked or fewer than the minimum, OK does nothing; the library tells the
        // user the minimum instead.
        if (picked.isEmpty() || picked.size() < min) return;
        setResult(RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        finish();
    }

    /** MIME type from the file name's extension; "" when it is neither a known image nor a known video. */
    private static String fileType(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return "image/" + ext;
            case "mp4":
            case "webm":
                return "video/" + ext;
            case "3gp":
                return "video/3gpp";
            case "mkv":
                return "video/x-matroska";
            case "mov":
                return "video/quicktime";
            default:
                return "";
        }
    }
}
