// Stand-in for uCrop (com.yalantis.ucrop): the crop screen. It shows the source image; OK saves its largest
// centred part of the aspect ratio (the whole image when none is set) as a JPEG to the destination and
// returns RESULT_OK with UCrop.EXTRA_OUTPUT_URI; Cancel, or a source that cannot be read, returns RESULT_CANCELED.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra("source");
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            // Failures, here and when the crop cannot be written, give RESULT_CANCELED in this
            // stub, unlike uCrop, which finishes with UCrop.RESULT_ERROR and the error in the
            // result.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> crop());
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        setContentView(root);
    }

    private void crop() {
        float rx = getIntent().getFloatExtra("ratioX", 0), ry = getIntent().getFloatExtra("ratioY", 0);
        int w = bitmap.getWidth(), h = bitmap.getHeight(), cw = w, ch = h;
        if (rx > 0 && ry > 0) {
            cw = Math.max(1, Math.min(w, Math.round(h * rx / ry)));
            ch = Math.max(1, Math.min(h, Math.round(w * ry / rx)));
        }
        Bitmap out = Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
        Uri destination = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (OutputStream s = getContentResolver().openOutputStream(destination)) {
            out.compress(Bitmap.CompressFormat.JPEG, 90, s);
        } catch (IOException | RuntimeException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Only the output URI comes back here; uCrop's result also holds the crop's aspect ratio,
        // size and offsets.
        setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, destination));
        finish();
    }
}
