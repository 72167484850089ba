package com.sh.ylchat.utils.SystemPicAndCamera;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sh.library.util.ImageUtil;
import com.sh.ylchat.R;

import java.io.File;

public class SystemPictureAndCamera {


    private Context context;

    public SystemPictureAndCamera(Context context) {
        this.context = context;
    }

    /**
     * Resolves the file path of the picked content.
     */
    public String getFilePath(Intent data) {
        // A null Intent gives an empty string, not null, and so does a null URI.
        if (data == null) {
            return "";
        }

        String filePath = "";
        Uri result = data.getData();

        if (result != null && !TextUtils.isEmpty(result.toString())
                && result.toString().startsWith("file:///")) {
            filePath = result.toString();
            return filePath.replace("file://", "");
        }

        if (result == null) {
            return filePath;
        }

        // Content URIs go through the resolver. A null cursor, an empty cursor or a missing DATA
        // column all leave the empty string as the result.
        Cursor cursor = context.getContentResolver().query(result, null, null, null, null);
        if (cursor != null) {
            //positioned in the first line
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (columnIndex >= 0) {
                    filePath = cursor.getString(columnIndex);
                }
            }

            cursor.close();
        }

        return filePath;
    }



    public Bitmap SystemPicture(String path) {
        Bitmap bitmap = null;
        bitmap = ImageUtil.scaleImageFile(new File(path),
                context.getResources().getDimensionPixelSize(R.dimen.normal_dp_100));


        Bitmap bitmap1 = null;
        bitmap1 = ImageUtil.drawCircleWithRing(bitmap, 0, Color.WHITE);

        // The scaled bitmap is recycled once drawCircleWithRing has used it. If scaling returned
        // null, the recycle is skipped.
        if (bitmap != null) {
            bitmap.recycle();
        }
        return bitmap1;
    }

}
