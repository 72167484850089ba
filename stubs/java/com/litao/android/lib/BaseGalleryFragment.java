// Stand-in for the litao gallery library (com.litao.android.lib): the gallery fragment an app extends. Its
// host activity is its OnGalleryAttachedListener and gives the Configuration. It lists the photos in the
// device's public Pictures and DCIM folders (newest first) with ticks, up to the maximum, reporting each
// new count (onSelectedCountChanged); with hasCamera a button above asks the host to take a photo.
// sendPhotos() hands the ticked photos to onChoosePhotos; openAlbum() rescans the folders.
package com.litao.android.lib;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.litao.android.lib.entity.PhotoEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BaseGalleryFragment extends Fragment {
    /**
     * Of these callbacks, the stub calls only getConfiguration, getSelectPhotos,
     * onSelectedCountChanged, onChoosePhotos and takePhotoByCamera; onAlbumChanged, onPhotoClick
     * and onTakePhoto are never invoked here.
     */
    public interface OnGalleryAttachedListener {
        Configuration getConfiguration();

        void onAlbumChanged(String album);

        void onPhotoClick(PhotoEntry photo);

        void onSelectedCountChanged(int total);

        List<PhotoEntry> getSelectPhotos();

        void onTakePhoto(PhotoEntry photo);

        void onChoosePhotos(List<PhotoEntry> photos);

        void takePhotoByCamera();
    }

    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    public OnGalleryAttachedListener mListener;
    private Configuration configuration;
    private final List<File> files = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ListView list;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (OnGalleryAttachedListener) context;
        configuration = mListener.getConfiguration();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = getContext();
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        if (configuration.hasCamera) {
            Button camera = new Button(c);
            camera.setText("Camera");
            camera.setOnClickListener(v -> mListener.takePhotoByCamera());
            root.addView(camera);
        }
        list = new ListView(c);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(c, android.R.layout.simple_list_item_multiple_choice, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (configuration.maximum > 0 && list.getCheckedItemCount() > configuration.maximum) {
                list.setItemChecked(position, false);
                return;
            }
            mListener.onSelectedCountChanged(list.getCheckedItemCount());
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        load();
        List<PhotoEntry> before = mListener.getSelectPhotos();
        if (before != null) {
            for (PhotoEntry p : before) {
                for (int i = 0; i < files.size(); i++) if (files.get(i).getPath().equals(p.getPath())) list.setItemChecked(i, true);
            }
        }
        return root;
    }

    private void load() {
        files.clear();
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        names.clear();
        for (File f : files) names.add(f.getName());
        list.clearChoices();
        ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
    }

    private void scan(File dir) {
        File[] all = dir == null ? null : dir.listFiles();
        if (all == null) return;
        for (File f : all) {
            if (f.isDirectory()) scan(f);
            else for (String t : IMAGE_TYPES) if (f.getName().toLowerCase().endsWith(t)) files.add(f);
        }
    }

    public void openAlbum() {
        if (list == null) return;
        load();
        mListener.onSelectedCountChanged(0);
    }

    public void sendPhotos() {
        List<PhotoEntry> chosen = new ArrayList<>();
        for (int i = 0; list != null && i < files.size(); i++) {
            if (list.isItemChecked(i)) {
                PhotoEntry p = new PhotoEntry();
                p.setPath(files.get(i).getPath());
                p.setImageId(i);
                chosen.add(p);
            }
        }
        mListener.onChoosePhotos(chosen);
    }
}
