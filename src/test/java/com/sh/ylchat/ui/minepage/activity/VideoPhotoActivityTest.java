/*
 * Drives the photo-and-video screen of the mine page. A PNG is first placed in the public Pictures
 * folder, and the phone user opens the screen and deletes one seeded item. The user then adds the
 * PNG through the camera option's file list and comes back. The grid's item count is checked at
 * each stage, and the newly added cell must show its review badge.
 */
package com.sh.ylchat.ui.minepage.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.sh.ylchat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class VideoPhotoActivityTest {

    @Test
    public void deletesOneAndAddsAPhotoThatWaitsForReview() throws Exception {
        // Storage permission is granted before the app runs, since the later pick reads from
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver app = new AppDriver();
        app.loginPhone("13800000001", "123456");
        app.click("tab4");
        app.click("ll_add");
        Activity screen = app.follow();
        RecyclerView grid = (RecyclerView) app.find("rv_photo");
        assertEquals(4 + 1, grid.getAdapter().getItemCount()); // the seeded 3 photos and 1 video, and the add cell
        app.click("rl_delete");
        // Clicking delete again with nothing selected only shows a toast and removes nothing.
        app.click("rl_delete");
        assertEquals("请选择至少其中一项", ShadowToast.getTextOfLatestToast());
        // Selecting the first cell lets the next delete remove it, so 5 cells become 4.
        grid.getChildAt(0).performClick();
        app.click("rl_delete");
        assertEquals(3 + 1, grid.getAdapter().getItemCount());

        // The add-video control is the second child of the grid's parent, not one of the grid's
        // cells.
        AppDriver.find(((ViewGroup) grid.getParent()).getChildAt(1), "img_add_video").performClick();
        app.click("tv_camera");
        app.follow();
        // The file list is the first child of the first child of the content view, and its first
        // entry is picked.
        ListView files = (ListView) ((ViewGroup) ((ViewGroup) app.current.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        files.performItemClick(null, 0, 0);
        app.returnTo(screen);
        assertEquals(4 + 1, grid.getAdapter().getItemCount());
        // Three seeded items remain at positions 0 to 2, so the new photo sits at position 3, just
        // before the add cell.
        View added = grid.getLayoutManager().findViewByPosition(3);
        assertEquals(View.VISIBLE, AppDriver.find(added, "tv_video_check").getVisibility()); // under review
    }
}
