/*
 * Renders a string as a square QR code bitmap. ZXing encodes the text, with a UTF-8 character-set
 * hint, into a BitMatrix of the requested size. Each module is then copied into an ARGB_8888 pixel
 * array as opaque black or white.
 */
package com.sh.ylchat.utils;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class EncodingHandler {

    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;

    public static Bitmap createQRCode(String integratedString, int qrCodeWidth) throws WriterException {
        Hashtable<EncodeHintType, String> hints = new Hashtable<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");

        // Throws WriterException when the content cannot be encoded; width and height are read
        // back from the matrix rather than assumed.
        BitMatrix matrix = new MultiFormatWriter().encode(integratedString, BarcodeFormat.QR_CODE,
            qrCodeWidth, qrCodeWidth, hints);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Row-major layout, so pixel (x, y) sits at y * width + x, matching the stride passed to
        // setPixels.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = BLACK;
                } else {
                    pixels[y * width + x] = WHITE;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

}
