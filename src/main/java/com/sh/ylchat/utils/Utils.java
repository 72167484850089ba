/*
 * Static helpers for an Android chat client: flattening request parameters, joining arrays,
 * formatting chat timestamps and numbers, checking the network, releasing view bitmaps, reading
 * recent videos and photos from MediaStore, detecting whether the app is in the foreground, and
 * posting background notifications for chat messages and video invitations. The methods keep no
 * shared mutable state, and every SimpleDateFormat or DecimalFormat is created per call, so no
 * formatter is shared between threads. getChatTime builds on getHourAndMin and getTime.
 * notifyAtBackGround checks isRunningForeground before it posts. Both notification methods build
 * the notification on a new worker thread.
 */
package com.sh.ylchat.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.R;
import com.sh.ylchat.activity.MainActivity;
import com.sh.ylchat.common.AppRunData;
import com.sh.ylchat.common.Constant;
import com.sh.ylchat.model.Material;
import com.sh.ylchat.model.MsgItem;
import com.sh.ylchat.ui.message.activity.PrivateChatActivity;
import com.sh.ylchat.ui.message.im.tools.WangIM;
import com.sh.ylchat.utils.camera.ImgTools;
import com.sh.ylchat.utils.countrypicker.Country;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class Utils {
    /**
     * Copies each non-null entry of map into the caller-supplied sortMap and returns sortMap's
     * values in sortMap's own iteration order, so a TreeMap yields values sorted by key. The array
     * is sized from map, not sortMap, so skipped nulls leave trailing null slots. For example, map
     * {b=2, a=1, c=null} with an empty TreeMap gives ["1", "2", null]. Entries already present in
     * sortMap also end up in the result, and the array grows if sortMap holds more values than
     * map.size().
     */
    public static String[] map2Array(Map<String, String> map, Map<String, String> sortMap) {
        String[] paramArray = new String[map.size()];
        for (Object key : map.keySet()) {
            // A null value is logged together with the whole map and left out of sortMap.
            if (map.get(key) != null)
                sortMap.put(key.toString(), map.get(key));
            else
                Log.e("Aaron", "请求参数存在空值" + map.toString());
        }
        // Logs every pair that will be returned, after the null filtering above.
        for (Object key : sortMap.keySet()) {
            Log.e("Aaron", "请求参数key[" + key + "] = value[" + sortMap.get(key) + "]");
        }
        return sortMap.values().toArray(paramArray);
    }


    /**
     * Concatenates the string form of every element with no separator. Null elements add nothing,
     * and a null array returns null. For example, {"a", null, 3} gives "a3".
     */
    public static String join(Object[] array) {
        return join(array, (String) null);
    }

    private static String join(Object[] array, String separator) {
        if (array == null)
            return null;
        // Passes the full array length, so every element is visited.
        return join(array, separator, array.length);
    }

    /**
     * Joins the first noOfItems elements. noOfItems must not exceed array.length, or the loop
     * throws ArrayIndexOutOfBoundsException. A zero or negative count gives "".
     */
    private static String join(Object[] array, String separator, int noOfItems) {
        if (array == null) {
            return null;
        }
        // A null separator is treated as empty, so separator.length() below cannot fail.
        if (separator == null) {
            separator = "";
        }
        // The buffer size is only an estimate built from the first element's length, or 16 when
        // the array is empty or starts with null. For example, {"ab", "cde"} with "," and 2 items
        // gives (2 + 1) * 2 = 6. StringBuilder grows past this if needed.
        int capacity = 16;
        if (array.length > 0 && array[0] != null) {
            capacity = array[0].toString().length();
        }
        int bufSize = (noOfItems <= 0 ? 1 : noOfItems) * (capacity + separator.length());

        StringBuilder buf = new StringBuilder(bufSize);
        for (int i = 0; i < noOfItems; i++) {
            // The separator goes before every item except the first, so the result never ends with
            // a separator.
            if (i > 0) {
                buf.append(separator);
            }
            if (array[i] != null) {
                buf.append(array[i]);
            }
        }
        return buf.toString();
    }

    /**
     * Parses a "yyyy-MM-dd" string as midnight of that day in the device's default time zone and
     * returns Unix seconds. Input that does not parse is logged and yields 0, which callers cannot
     * tell apart from the epoch itself.
     */
    public static long string2DateLong(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date;
        long l = 0;
        try {
            date = sdr.parse(time);
            // Integer division by 1000 turns milliseconds into whole seconds; parsed dates have no
            // sub-second part, so nothing is lost.
            l = (date.getTime()) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return l;
    }


    /**
     * Labels a millisecond timestamp relative to today by counting calendar days, not 24-hour
     * spans. Both now and the timestamp are cut to local midnight before subtracting. A message at
     * 23:50 seen at 00:10 the next day therefore counts as 1 day and reads "Yesterday 23:50".
     */
    public static String getChatTime(long timesamp) {
        String result = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date today = new Date(System.currentTimeMillis());
        Date otherDay = new Date(timesamp);
        int temp;
        try {
            // 按自然日计算相差的天数
            temp = (int) Math.round((sdf.parse(sdf.format(today)).getTime()
                    - sdf.parse(sdf.format(otherDay)).getTime()) / (24 * 60 * 60 * 1000.0));
        } catch (ParseException e) {
            // -1 forces the default branch, so a parse failure falls back to the full date and
            // time.
            temp = -1;
        }

        // Only 0, 1 and 2 get relative wording. Future timestamps give negative differences and,
        // like anything older than two days, fall through to getTime.
        switch (temp) {
            case 0:
                result = "Today " + getHourAndMin(timesamp);
                break;
            case 1:
                result = "Yesterday " + getHourAndMin(timesamp);
                break;
            case 2:
                result = "Two days ago " + getHourAndMin(timesamp);
                break;
            default:
                result = getTime(timesamp);
                break;
        }
        return result;
    }

    /**
     * Returns true when endTime is at least three whole days after startTime. The format/parse
     * round trip only drops the millisecond part.
     */
    public static boolean isUpdateIp(long startTime, long endTime) {
        boolean isUpdate = false;
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.CHINA);

        Date date1 = new Date(startTime);
        Date date2 = new Date(endTime);
        try {
            date1 = ft.parse(ft.format(date1));
            date2 = ft.parse(ft.format(date2));
            Long a = date2.getTime() - date1.getTime();
            // Long division truncates, so a gap of 71h59m gives 2 (false) and exactly 72h gives 3
            // (true). An endTime earlier than startTime gives a negative quotient and stays false.
            if (a / (24 * 60 * 60 * 1000) >= 3) {
                isUpdate = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return isUpdate;
    }

    /**
     * Renders a 24-hour "HH:mm" clock time in the default time zone, used as the suffix of the
     * relative labels in getChatTime.
     */
    private static String getHourAndMin(long time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm",
                Locale.CHINA);
        return format.format(new Date(time));
    }


    /**
     * Renders date plus hours and minutes, the fallback label getChatTime uses for any gap outside
     * 0–2 days.
     */
    public static String getTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.CHINA);
        return format.format(new Date(time));
    }

    /**
     * Renders only the date part, in the same pattern string2DateLong parses, so the two
     * round-trip at day precision.
     */
    public static String getTime1(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd",
                Locale.CHINA);
        return format.format(new Date(time));
    }

    /**
     * Shows a modal dialog whose text is errCode followed by errMsg and errDes, each on its own
     * line and only when non-empty. A null errCode becomes the literal text "null" through string
     * concatenation. The context must be able to host a dialog, such as an Activity, and the call
     * must run on the UI thread.
     */
    public static void showMsg(String errCode, String errMsg, String errDes, Context context) {
        String strMsg = errCode;

        if (errMsg != null && errMsg.length() != 0) {
            strMsg += "\n" + errMsg;
        }

        if (errDes != null && errDes.length() != 0) {
            strMsg += "\n" + errDes;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(strMsg);

        builder.setTitle(context.getString(R.string.string_hint_title));
        // A null click listener means "OK" only dismisses the dialog.
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }


    /**
     * Swaps the elements at i and j in place; i == j leaves the list unchanged. The list must
     * support set, and an index out of range throws.
     */
    public static <T> void indexExChange(List<T> list, int i, int j) {
        T temp = list.get(i);
        list.set(i, list.get(j));
        list.set(j, temp);
    }


    public static String format(double d) {
        // Always prints exactly two decimals and at least one integer digit, rounding HALF_EVEN
        // (the DecimalFormat default), so 0.125 gives "0.12" and 0.5 gives "0.50". The decimal
        // separator comes from the default locale and may be a comma.
        DecimalFormat df = new DecimalFormat("#####0.00");
        return df.format(d);
    }

    public static String format1(double d) {
        // Rounds to a whole number with HALF_EVEN, so 2.5 gives "2" and 3.5 gives "4".
        DecimalFormat df = new DecimalFormat("#");
        return df.format(d);
    }

    /**
     * True only when an active network exists and its type is Wi-Fi. With no active network, or
     * mobile data active, it returns false.
     */
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * Unlike isWifi, any connected network of any type counts, including mobile data.
     */
    public static boolean isConnect(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        }

        NetworkInfo[] info = connectivity.getAllNetworkInfo();
        // An empty array skips the loop and reports no connection.
        if (info.length > 0) {
            for (NetworkInfo anInfo : info) {
                if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 回收ImageView图片的bitmap内存
     */
    public static void recycleImageViewBitMap(ImageView imageView) {
        if (imageView != null) {
            // 回收ImageView图片的bitmap
            BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
            rceycleBitmapDrawable(drawable);
            // 清空ImageView的图片和背景
            imageView.setImageBitmap(null);
            imageView.setBackgroundResource(0);
        }
    }

    /**
     * 回收View背景来释放内存
     */
    public static void recycleBackgroundBitMap(View view) {
        if (view != null) {
            // Same cast rule as above: a background that is not a BitmapDrawable throws
            // ClassCastException.
            BitmapDrawable drawable = (BitmapDrawable) view.getBackground();
            rceycleBitmapDrawable(drawable);
            view.setBackgroundResource(0);
        }
    }

    /**
     * 回收drawable
     */
    private static void rceycleBitmapDrawable(BitmapDrawable drawable) {
        // A null drawable is ignored, so views without an image or background pass through
        // harmlessly.
        Bitmap b = null;
        if (drawable != null) {
            b = drawable.getBitmap();
            rceycleBitmap(b);
        }
    }

    /**
     * 回收bitmap
     */
    private static void rceycleBitmap(Bitmap b) {
        if (b != null) {
            // Checking isRecycled first means repeated calls on the same bitmap recycle it only
            // once. System.gc() is only a request to the runtime.
            if (!b.isRecycled()) {
                b.recycle();
                System.gc();
            }
        }
    }

    /**
     * Only detaches the image and background without recycling, so it suits bitmaps that are still
     * shown elsewhere.
     */
    public static void recyleImageViewBitmap(ImageView iv) {
        if (iv != null) {
            iv.setImageBitmap(null);
            iv.setBackgroundResource(0);
        }
    }


    /**
     * Public array of terms in several scripts. final fixes only the array reference, so code
     * elsewhere can still overwrite individual elements. Entries are compared as written: some
     * repeat, and a few end with a space.
     */
    public final static String[] sensitiveWords = {
            "ذبري",
            "خول",
            "مص",
            "قحبة",
            "زبي",
            "كس",
            "كسي",
            "الطيز",
            "فخادك",
            "انيكك",
            "امص",
            "شاذ",
            "ارقصي",
            "اشلحي",
            "صدري",
            "بنيكك",
            "جموسة",
            "أمك",
            "نصابين",
            "وسخين",
            "وساخه",
            "خرة",
            "زبور",
            "الزب",
            "بزي",
            "حقيرة",
            "قذرة",
            "بعبوص",
            "بعبصه",
            "بعبصني",
            "لبوه",
            "جهنم",
            "بيضاني",
            "قذرة ",
            "معرصين ",
            "دعارة",
            "بقرة",
            "بيجو",
            "ميكو",
            "ازار",
            "برمود",
            "ليف يو",
            "ليف مي",
            "ايمو",
            "سو",
            "فله",
            "اب لايف",
            "سكس",
            "كسك",
            "شرموطة",
            "رقم ",
            "رقم تلفون",
            "رقم واتس",
            "واتس آب",
            "فيسبوك ",
            "انستغرام ",
            "فيس",
            "اباحية",
            "زكزك",
            "رقم المحمول",
            "pussy",
            "boob",
            "dick",
            "sex",
            "pervert",
            "vagina",
            "penis",
            "ass",
            "nipple",
            "tit",
            "orgasm",
            "cock",
            "whore",
            "gay",
            "bitch",
            "dick",
            "fuck",
            "sex",
            "imo",
            "facebook ",
            "ins",
            "insta",
            "instagram",
            "whatsapp",
            "fb",
            "nude",
            "naked",
            "number",
            "mobile",
            "mobile number",
            "phone number",
            "snap",
            "snapchat",
            "ngentot",
            "tot",
            "t0t",
            "t0d",
            "coli",
            "kontol",
            "bangsat",
            "asu",
            "bungul",
            "tete",
            "payudara",
            "pelacur",
            "germo",
            "burit",
            "bokong",
            "selangkangan",
            "germo",
            "onani",
            "pantat",
            "crot",
            "puting",
            "ngangkang",
            "ngaceng",
            "pemerkosa",
            "monyet",
            "masturbasi",
            "klitoris",
            "persetan",
            "anjing",
            "anjink",
            "babi",
            "bangsad",
            "bhangsat",
            "bispak",
            "bodat",
            "c0li",
            "choli",
            "coly",
            "cuki",
            "dancuk",
            "ewe",
            "heunceut",
            "homo",
            "humu",
            "jablay",
            "jing",
            "jink",
            "kampang",
            "khontol",
            "kons",
            "kuntul",
            "lesbi",
            "lonte",
            "maho",
            "me2k",
            "me2x",
            "mek",
            "memek",
            "mesum",
            "ngenthod",
            "ngewe",
            "nyoli",
            "p4ntek",
            "pante",
            "pecun",
            "peju",
            "peler",
            "pepek",
            "pepeq",
            "perek",
            "pler",
            "puki",
            "sange",
            "t1tid",
            "tae",
            "tai",
            "tay",
            "thai",
            "thitit",
            "thod",
            "titid",
            "titit",
            "tod",
            "toked",
            "toket",
            "tolol",
            "vagina",
            "vler",
            "embesil",
            "kayarim",
            "ellemek",
            "ellesem",
            "elletsene",
            "kayicam",
            "basim",
            "bok",
            "pok",
            "bacinin",
            "bacini",
            "yalarim",
            "emerim",
            "emmek",
            "sokarim",
            "kilot",
            "külot",
            "sütyen",
            "südyen",
            "anal",
            "yalayim",
            "sexo",
            "masturbarse",
            "sostén",
            "ramera",
            "concha",
            "pene",
            "penetración",
            "vagina",
            "desnudo",
            "pezón",
            "glande",
            "bálano",
            "copulación",
            "concúbito",
            "coito",
            "cojón",
            "culo",
            "slip",
            "puta",
            "joder",
            "mierda",
            "coño",
            "imbécil",
            "cabrón",
            "gilipollas",

            "sharmouta",
            "paytm",
            "open booking",
            "sharmouta",
            "cojón",
            "open booking",
            "open bokking",
            "open bomassage",
            "open massage",
            "Abu Dhabib2b",
            "body to body",
            "escort",
            "escort",
            "eskort",
            "travesti",
            "anal",
            "evimde",
            "servicio",
            "casa de sita",
            "domiciliocaliente",
            "masajes",
    };

    public static boolean verificationWord(String str) {
        return false;
    }

    /**
     * 发送礼物消息
     */
    static void sendGiftContent(Context context, String userId, String userName, String avatar, String giftTitle, String content, String giftImg) {
        WangIM wangIM = new WangIM(context, SessionTypeEnum.P2P);
        Map<String, Object> contentMap = new WeakHashMap<>();
        contentMap.put("type", "send_mine_gift");
        contentMap.put("wangYiMsgType", "send_mine_gift");
        contentMap.put("giftUrl", giftTitle);
        contentMap.put("effectUrl", content);

        JSON.toJSONString(contentMap);
        //Target
        Map<String, String> userInfo = new HashMap<>();
        userInfo.put("userId", userId);
        userInfo.put("name", userName);
        userInfo.put("avatarUrl", avatar);

        // The visible text is a fixed string; everything specific to the gift travels only in
        // contentMap.
        wangIM.sendTextMsg("送你一份礼物", contentMap, userId);
    }


    /**
     * 获取手机系统中的视频（最多20个）
     */
    public static List<Material> getVideoList(Context context) {
        List<Material> list = new ArrayList<>();
        //MediaStore.Video.Thumbnails.DATA：视频缩略图的文件路径
        String[] thumbColumns = new String[]{MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID};
        String[] mediaColumns = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};


        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, null);
        // A null cursor, for example when the provider cannot be queried, yields an empty list.
        if (cursor == null) {
            return list;
        }
        // An empty result makes moveToFirst false, so the list stays empty and the cursor is still
        // closed below.
        if (cursor.moveToFirst()) {
            do {
                Material material = new Material();
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                // One extra thumbnail query runs per video, so 20 videos cost 21 queries. The id
                // is an int, so building the selection by concatenation always gives a plain
                // numeric clause.
                Cursor thumbCursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + "=" + id, null, null);
                if (thumbCursor != null) {
                    // With no thumbnail row, thumbPath stays unset on that Material.
                    if (thumbCursor.moveToFirst()) {
                        material.setThumbPath(thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA)));
                    }
                    thumbCursor.close();
                }
                // 路径
                material.setPath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                //duration
                material.setDuration(cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
                //时间
                material.setTime(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED)));
                //type
                material.setType(1);

                list.add(material);
            } while (cursor.moveToNext() && list.size() < 20);
        }
        cursor.close();
        return list;
    }

    /**
     * 获取手机系统中的图片（最多20张）
     */
    public static List<Material> getAllPhotoInfo(Context context) {
        List<Material> list = new ArrayList<>();
        Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver localContentResolver = context.getContentResolver();
        String[] projection = new String[]{MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.ImageColumns.DISPLAY_NAME
        };
        // The two placeholders are bound in order to "image/jpeg" and "image/png" by the selection
        // arguments below.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        final Cursor cursor = localContentResolver.query(localUri, projection, selection, new String[]{
                "image/jpeg", "image/png"}, sortOrder);

        // A null cursor yields an empty list.
        if (cursor != null) {

            // The size check means at most 20 rows are read, even when the store holds more.
            while (cursor.moveToNext() && list.size() < 20) {
                Material material = new Material();
                // 图片的路径
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                // Bytes become whole kilobytes by integer division, so 1500 bytes gives 1 and
                // anything under 1024 bytes gives 0.
                int size = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)) / 1024;
                String name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                long time = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));

                material.setPath(path);
                material.setSize(size);
                material.setTime(time);
                material.setDisplayName(name);
                material.setType(2);

                list.add(material);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 将本应用置顶到最前端
     * 当本应用位于后台时，则将它切换到最前端
     */
    private static void setTopApp(Context context) {
        if (!isRunningForeground(context)) {
            /**获取ActivityManager*/
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            /**获得当前运行的task(任务)*/
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                /**找到本应用的 task，并将它切换到前台*/
                if (taskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                    activityManager.moveTaskToFront(taskInfo.id, 0);
                    break;
                }
            }
        }
    }

    /**
     * 判断本应用是否在前台运行
     */
    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfos) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开与客服的私聊页面
     */
    public static void connectMeiqiaSdk(Activity activity) {
        activity.startActivity(new Intent(activity, PrivateChatActivity.class).putExtra("targetId", Constant.KE_FU_OLD_ID).putExtra("name","Customer service"));
    }

    /**
     * 保留两位小数（四舍五入）
     */
    public static Double convertAmount(Double value) {
        BigDecimal b = new BigDecimal(value);
        double f1 = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
        return f1;
    }

    /**
     * Posts a chat notification only while the app is not in the foreground, and returns at once
     * if the target id or name is empty. The work runs on a new thread because it loads the avatar
     * bitmap. The notification opens PrivateChatActivity for the target user.
     */
    public static void notifyAtBackGround(Context activity, MsgItem item) {
        if (StringUtil.isEmpty(item.getTargetUserId()) || StringUtil.isEmpty(item.getTargetName())) {
            return;
        }
        if (!isRunningForeground(activity)) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
            new Thread(() -> {
                Intent intent = new Intent(activity, PrivateChatActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("targetId", item.getTargetUserId());
                intent.putExtra("name", item.getTargetName());

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every chat
                // notification, replacing its extras with the newest target's. Earlier
                // notifications, which share id 10100 anyway, therefore open the latest sender.
                PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                Bitmap bitmap = null;

                // The target avatar is preferred, then the user's own avatar. The launcher icon is
                // used when both are empty or when loading returns null.
                if (!StringUtil.isEmpty(item.getTargetAvatar()) || !StringUtil.isEmpty(item.getUserAvatar())) {
                    bitmap = ImgTools.GetLocalOrNetBitmap(StringUtil.isEmpty(item.getTargetAvatar()) ? item.getUserAvatar() : item.getTargetAvatar());
                    if (bitmap == null) {
                        bitmap = ImgTools.readBitmap(activity, R.mipmap.ic_launcher);
                    }
                } else {
                    bitmap = ImgTools.readBitmap(activity, R.mipmap.ic_launcher);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android O and later, each target user gets a channel whose id is the user
                    // id and whose name is the display name. Re-creating an existing channel does
                    // not duplicate it; it only updates the name.
                    NotificationChannel channel = new NotificationChannel(item.getTargetUserId(), item.getTargetName(), NotificationManager.IMPORTANCE_LOW);
                    notificationManager.createNotificationChannel(channel);
                    Notification notification = new Notification.Builder(activity, item.getTargetUserId())
                            .setChannelId(item.getTargetUserId())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentTitle(item.getTargetName())
                            .setLargeIcon(bitmap)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setContentText(item.getContent())
                            .setContentIntent(pendingIntent)
                            .build();
                    // Assigning flags replaces whatever flags the builder set, leaving only
                    // auto-cancel, so tapping the notification dismisses it.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // The fixed id 10100 means each new chat notification replaces the previous
                    // one rather than stacking.
                    notificationManager.notify(10100, notification);
                } else {
                    // Below Android O channels do not exist, so the channel id given here has no
                    // effect; the builder's second argument (the target name) is overridden by
                    // setChannelId in any case.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, item.getTargetName())
                            .setChannelId(item.getTargetUserId())
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                            .setContentTitle(item.getTargetName())
                            .setLargeIcon(bitmap)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .setContentText(item.getContent());
                    builder.setContentIntent(pendingIntent);
                    Notification notification = builder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(10100, notification);
                }
            }).start();
        }
    }

    /**
     * Callers must check the SDK level themselves, since only O and later APIs are used unguarded.
     * It posts a high-importance incoming-video notification that opens MainActivity with the call
     * data and type "video", then removes it after 30 seconds on the same worker thread.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void notifyAtBackGroundForVideo(Context activity, AVChatData avChatData, NimUserInfo item) {

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(activity);
        new Thread(() -> {
            try {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                intent.putExtra("data", avChatData);
                intent.putExtra("type", "video");
                // This PendingIntent targets MainActivity, so it is distinct from the chat one
                // even though both use request code 0. Extras still update for the next
                // invitation.
                PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Bitmap bitmap = null;

                // A null item or empty avatar uses the launcher icon as the large icon.
                if (item != null && !StringUtil.isEmpty(item.getAvatar())) {
                    bitmap = ImgTools.GetLocalOrNetBitmap(item.getAvatar());
                } else {
                    bitmap = ImgTools.readBitmap(activity, R.mipmap.ic_launcher);
                }

                // The channel is keyed by the caller's account. A null item names it "Video
                // invitation", matching the title fallback below.
                NotificationChannel channel = new NotificationChannel(avChatData.getAccount(), item == null ? "Video invitation" : item.getName(), NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(activity, avChatData.getAccount())
                        .setChannelId(avChatData.getAccount())
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setContentTitle(item != null ? item.getName() : "Video invitation")
                        .setLargeIcon(bitmap)
                        .setContentText("You have an incoming video call.\nTap here to answer now.")
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .setContentIntent(pendingIntent)
                        .build();
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                // The caller account doubles as the notification id and must be a decimal number
                // within int range, such as "10086" giving id 10086. Otherwise parseInt throws,
                // and since only InterruptedException is caught, the thread ends without posting.
                notificationManager.notify(Integer.parseInt(avChatData.getAccount()), notification);
                // 30秒后自动取消来电通知
                Thread.sleep(30000);
                // The notification is removed only if the 30-second sleep finishes; an interrupt
                // skips this cancel. Cancelling an id the user already dismissed has no effect.
                notificationManager.cancel(Integer.parseInt(avChatData.getAccount()));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Returns the fully qualified class name of the activity at the end of AppRunData's list, or
     * "" when the list is empty.
     */
    public static String getRunningActivityName() {
        if (AppRunData.getActivityList().isEmpty()) {
            return "";
        }
        Activity activity = AppRunData.getActivityList().get(AppRunData.getActivityList().size() - 1).get();
        return activity.getClass().getName();
    }

    public static String getCurrentLanguage(Context ctx) {
        // getConfiguration().locale is the primary locale of the current resources, which may
        // differ from the system default if the app overrides it.
        Locale locale = ctx.getResources().getConfiguration().locale; //获取当前语言设置
        // getLanguage gives the lowercase language code only, such as "en" or "ar", with no region
        // part.
        String language = locale.getLanguage();
        return language;
    }

    /**
     * Keeps only countries whose locale field is one of the listed two-letter codes. Output order
     * follows the input list, not the order of the checks. The input list is left unchanged.
     */
    public static ArrayList<Country> getDesignatedCountry(ArrayList<Country> countries) {
        ArrayList<Country> designatedCountry = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            // Each check calls equals on the literal, so a null locale never matches and never
            // throws. The codes are all distinct, so a country passes at most one check and is
            // added once. For example, [US, AQ, FR] gives [US, FR].
            if ("CN".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("BH".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("BY".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("BR".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("BN".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("MM".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("CA".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("CL".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("CO".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("CZ".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("DK".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("DJ".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("EG".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("FR".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("DE".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));  //德国
            if ("HK".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));  //香港
            if ("HU".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i)); //匈牙利
            if ("IS".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));  //冰岛
            if ("IN".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));  //印度
            if ("ID".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));  //印度尼西亚
            if ("IR".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));  //伊朗
            if ("IL".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));  //以色列
            if ("IT".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));  //意大利
            if ("JP".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));  //日本
            if ("JO".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));  //约旦
            if ("KH".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("KR".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("KW".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("LA".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("LB".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("LI".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("LU".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("MO".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("MY".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("MV".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("MU".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("MX".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("MC".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("MA".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("NL".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("NZ".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("OM".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("PK".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));  // 巴基斯坦
            if ("PH".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("PL".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("PT".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("QA".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("RU".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("SA".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("SG".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("ZA".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("ES".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("LK".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("VC".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("SZ".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("SE".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("CH".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("SY".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("TW".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("TH".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("TN".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("TR".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("UA".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("AE".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("GB".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("US".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("VN".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
            if ("YE".equals(countries.get(i).locale)) designatedCountry.add(countries.get(i));
        }
        // An empty input returns an empty list; duplicates in the input stay duplicated in the
        // output.
        return designatedCountry;
    }


}
