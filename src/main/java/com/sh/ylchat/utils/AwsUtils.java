/*
 * Uploads a local file to an S3 bucket and returns a URL built on Constant.cndSite. One shared
 * instance builds a single static client with Cognito credentials in the EU Central 1 region,
 * HTTPS and a fixed signer, pointed at the same cndSite endpoint. simpleUploadForUser makes a
 * per-user dated key and opens the file. It then hands both to the private upload, which sets the
 * length and the content type and reports whether putObject returned.
 */
package com.sh.ylchat.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.sh.ylchat.common.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class AwsUtils {

    private static AwsUtils instance;
    private static AmazonS3Client s3Client;

    private AwsUtils(Context context) {
        initS3Client(context);
    }

    /**
     * Only the first call's Context reaches the credentials provider; later contexts are ignored.
     */
    public static AwsUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (AwsUtils.class) {
                if (instance == null) {
                    instance = new AwsUtils(context);
                }
            }
        }
        return instance;
    }

    private static void initS3Client(Context context) {
        // Initialize the Amazon Cognito credentials provider
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                context,
                "COGNITO_IDENTITY_POOL_ID", // 身份池ID
                Regions.EU_CENTRAL_1
        );

        ClientConfiguration config = new ClientConfiguration();
        config.setProtocol(Protocol.HTTPS);
        // Forces the SDK's S3SignerType signer instead of letting the client choose one for the
        // endpoint.
        config.setSignerOverride("S3SignerType");
        Regions regions = Regions.EU_CENTRAL_1;
        s3Client = new AmazonS3Client(
                credentialsProvider,
                config
        );
        // The endpoint is set before the region, and both are set on the shared static client that
        // every upload uses.
        s3Client.setEndpoint(Constant.cndSite);
        s3Client.setRegion(RegionUtils.getRegion(regions.getName()));
    }

    /**
     * Returns null when the file cannot be opened or when the service rejects the put. The format
     * is the extension without a dot; it goes into the key as given but is lowercased for the
     * content-type lookup, so "AAC" yields a key ending ".AAC" with type audio/mp3.
     */
    public String simpleUploadForUser(String format, String filePath) throws Exception {
        try {
            String name = createFileName(format);
            // The content length sent is the file's size from File.length, read separately from
            // the stream.
            return simpleUpload(name, format, new FileInputStream(filePath), new File(filePath).length());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("DefaultLocale")
    private String createFileName(String format) {
        // When no userId is stored, the fixed default passed here is used instead.
        String id = UserSPManager.getVlaueByKey("userId", "800001");
        // Builds prod/<userId>/<yyyyMMdd><4 digits>.<format>. nextInt(9999) gives 0..9998 and is
        // zero-padded, so 42 becomes "0042". Keys from the same user on the same day differ only
        // by this suffix.
        return "prod/" + id + "/" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + String.format("%04d", new Random().nextInt(9999)) + "." + format;
    }

    private String simpleUpload(String key, String format, InputStream inputStream, long length) throws Exception {
        // On success the URL is Constant.cndSite + "/" + key, matching the client endpoint; on
        // failure it is null.
        return simpleUpload(Constant.bucketName, key, format.toLowerCase(), inputStream, length) ? Constant.cndSite + "/" + key : null;
    }

    /**
     * Only service-side errors are caught and turned into false. Other failures, such as
     * client-side errors, propagate through the throws clause.
     */
    private boolean simpleUpload(String bucketName, String key, String format, InputStream inputStream, long length) throws Exception {
        boolean res = false;
        try {
            ObjectMetadata objectMetadata = new ObjectMetadata();
            objectMetadata.setContentLength(length);
            objectMetadata.setContentType(HttpContent.fromContentType(format));
            PutObjectRequest putObjectRequest = new PutObjectRequest(bucketName, key, inputStream, objectMetadata);
            s3Client.putObject(putObjectRequest);
            res = true;
        } catch (AmazonS3Exception s3e) {
            s3e.printStackTrace();
        } catch (AmazonServiceException ase) {
            ase.printStackTrace();
        }
        return res;
    }

    /**
     * Maps a lowercase file extension to the Content-Type sent with an upload. aac, amr and voice
     * all map to audio/mp3, and an unlisted extension gets no match.
     */
    public enum HttpContent {

        AIF("aif", "audio/aiff"),
        AIFF("aiff", "audio/aiff"),
        AIFC("aifc", "audio/aiff"),

        AU("au", "audio/basic"),
        SND("snd", "audio/basic"),
        MID("mid", "audio/mid"),
        RMI("rmi", "audio/mid"),
        MIDI("midi", "audio/mid"),

        MP1("mp1", "audio/mp1"),
        MP2("mp2", "audio/mp2"),
        MP3("mp3", "audio/mp3"),
        AAC("aac", "audio/mp3"),
        AMR("amr", "audio/mp3"),
        VOICE("voice", "audio/mp3"),

        M3U("m3u", "audio/mpegurl"),
        MPGA("mpga", "audio/rn-mpeg"),
        PLS("pls", "audio/scpls"),
        XPL("xpl", "audio/scpls"),
        RA("ra", "audio/vndrn-realaudio"),
        WAV("wav", "audio/wav"),

        LMSFF("lmsff", "audio/x-la-lms"),
        LA1("la1", "audio/x-liquid-file"),
        LAVS("lavs", "audio/x-liquid-secure"),
        ACP("acp", "audio/x-mei-aac"),
        WAX("wax", "audio/x-ms-wax"),
        WMA("wma", "audio/x-ms-wma"),
        MND("mnd", "audio/x-musicnet-download"),
        MNS("mns", "audio/x-musicnet-stream"),
        RMM("rmm", "audio/x-pn-realaudio"),
        RAM("ram", "audio/x-pn-realaudio"),
        RPM("rpm", "audio/x-pn-realaudio-plugin"),

        FAX("fax", "image/fax"),
        GIF("gif", "image/gif"),
        JPE("jpe", "image/jpeg"),
        JPEG("jpeg", "image/jpeg"),
        JFIF("jfif", "image/jpeg"),
        JPG("jpg", "image/jpeg"),
        NET("net", "image/pnetvue"),
        PNG("png", "image/png"),
        TIF("tif", "image/tiff"),
        TIFF("tiff", "image/tiff"),
        RP("rp", "image/vndrn-realpix"),
        WBMP("wbmp", "image/vndwapwbmp"),
        ICO("ico", "image/x-icon"),
        WEBP("webp", "image/webp"),

        AVI("avi", "video/x-msvideo"),
        MP2V("mp2v", "video/mpeg"),
        MPV2("mpv2", "video/mpeg"),
        M4E("m4e", "video/mpeg4"),
        MP4("mp4", "video/mp4"),
        MPEG("mpeg", "video/mpg"),
        MPV("mpv", "video/mpg"),
        MPG("mpg", "video/mpg"),
        RV("rv", "video/vndrn-realvideo"),
        IVF("ivf", "video/x-ivf"),
        M2V("m2v", "video/x-mpeg"),
        MPS("mps", "video/x-mpeg"),
        M1V("m1v", "video/x-mpeg"),
        MPE("mpe", "video/x-mpeg"),
        MPA("mpa", "video/x-mpg"),
        ASF("asf", "video/x-ms-asf"),
        ASX("asx", "video/x-ms-asf"),
        WM("wm", "video/x-ms-wm"),
        WMV("wmv", "video/x-ms-wmv"),
        WMX("wmx", "video/x-ms-wmx"),
        WVX("wvx", "video/x-ms-wvx"),
        MOVIE("movie", "video/quicktime"),
        MOV("mov", "video/quicktime");

        private final String extName;
        private final String contentType;

        HttpContent(String extName, String contentType) {
            this.extName = extName;
            this.contentType = contentType;
        }

        public String getExtName() {
            return extName;
        }

        public String getContentType() {
            return contentType;
        }

        /**
         * A case-sensitive linear scan over extName; the first match wins. With no match it
         * returns an empty string, which is then set as the content type.
         */
        private static String fromContentType(String ext) {
            for (HttpContent httpContent : HttpContent.values()) {
                if (httpContent.extName.equals(ext)) {
                    return httpContent.contentType;
                }
            }
            return "";
        }
    }
}
