/*
 * Robolectric tests for two utilities. One checks that a QR code bitmap from EncodingHandler
 * decodes back to its text with the zxing reader. The other checks how the picture and video
 * format helpers map file extensions to MIME types, including case and unknown extensions.
 */
package com.sh.ylchat.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodingHandlerTest {

    @Test
    public void qrCodeDecodesBackToTheSharedLink() throws Exception {
        // The link includes non-ASCII characters, written as escapes, so the round trip also
        // checks that they survive encoding.
        String link = "http://127.0.0.1/invite?code=\u4f60\u597d42";
        Bitmap bitmap = EncodingHandler.createQRCode(link, 300);
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The bitmap's ARGB pixels become a zxing luminance source, and HybridBinarizer turns them
        // into the black-and-white image that the QR reader expects.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        assertEquals(link, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void uploadFormatsMapExtensionsToMimeTypes() {
        // The picture lookup accepts an upper-case "JPG" and has no entry for mp4. The video
        // lookup maps lower-case "mp4" but returns null for "MP4".
        assertEquals("image/jpeg", FormatPicValidationUtils.fromContentType("JPG"));
        assertNull(FormatPicValidationUtils.fromContentType("mp4"));
        assertEquals("video/mpeg4", FormatVideoValidationUtils.fromContentType("mp4"));
        assertNull(FormatVideoValidationUtils.fromContentType("MP4"));
    }
}
