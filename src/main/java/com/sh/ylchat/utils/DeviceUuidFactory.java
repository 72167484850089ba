/*
 * Derives device identifiers from Android system sources: a UUID from the ANDROID_ID or the
 * telephony device ID, MD5 hashes of the ANDROID_ID, IMEI or Wi-Fi MAC, and an OAID taken from
 * AppRunData. Each public static method works on its own, keeps no state between calls, and
 * returns an empty string where its source is unavailable or not permitted. The ANDROID_ID methods
 * hold the class lock while reading.
 */
package com.sh.ylchat.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.sh.library.util.MD5Util;
import com.sh.library.util.StringUtil;
import com.sh.ylchat.common.AppRunData;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Objects;
import java.util.UUID;

/**
 * 生成设备标识
 */

public class DeviceUuidFactory {


    /**
     * A name-based UUID built from the same ANDROID_ID or device ID gives the same result on each
     * call; the random fallbacks differ on every call because nothing is stored.
     */
    public static String getDeviceUuid(Context context) {
        synchronized (DeviceUuidFactory.class) {
            UUID uuid = null;
            // 得到设备的ID
            final String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

            // A null ANDROID_ID, or one equal to the listed constant, falls through to the
            // permission and telephony path.
            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            } else {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                    uuid = UUID.randomUUID();
                } else {
                    // requireNonNull throws if the telephony service is absent; that exception is
                    // not caught here.
                    final String deviceId = ((TelephonyManager) Objects.requireNonNull(context.getSystemService(Context.TELEPHONY_SERVICE))).getDeviceId();
                    if (deviceId != null) {
                        uuid = UUID.nameUUIDFromBytes(deviceId.getBytes(StandardCharsets.UTF_8));
                    } else {
                        uuid = UUID.randomUUID();
                    }
                }
            }
            return uuid != null ? uuid.toString() : "";
        }
    }

    /**
     * Applies the same acceptance check as getDeviceUuid and hashes the ANDROID_ID with
     * MD5Util.stringToMD5, otherwise returns an empty string.
     */
    public static String getAndroidIdMd5(Context context) {
        synchronized (DeviceUuidFactory.class) {
            // 得到设备的ID
            final String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                return MD5Util.stringToMD5(androidId);
            } else {
                return "";
            }
        }
    }

    //IMEI
    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImeiCodeMd5(Context context) {
        // A SecurityException from the telephony calls is swallowed and ends in the empty-string
        // return.
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId;
            // API level 26 and below read getDeviceId; newer levels call getImei.
            if (Build.VERSION.SDK_INT <= 26) {
                deviceId = tm.getDeviceId();
            } else {
                deviceId = tm.getImei();
            }
            if (!StringUtil.isEmpty(deviceId)) {
                return MD5Util.stringToMD5(deviceId);
            }
        } catch (SecurityException e) {

        }
        return "";
    }


    @SuppressLint("HardwareIds")
    public static String getMacMD5(Context context) {
        // Any Throwable, including one from a null MAC address, falls through to the empty-string
        // return.
        try {
            // From API 23 the MAC is first read from the network interface list; when that yields
            // nothing, the WifiManager path below is tried.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                String mac = getMacMoreThanM();
                if (!TextUtils.isEmpty(mac)) {
                    // Normalised before hashing, e.g. aa:bb:cc:dd:ee:ff becomes AABBCCDDEEFF, so
                    // both paths hash the same form.
                    mac = mac.toUpperCase().replace(":", "");
                    return MD5Util.stringToMD5(mac);
                }
            }
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String mac = wifiInfo.getMacAddress();
                    return MD5Util.stringToMD5(mac.toUpperCase().replace(":", ""));
                }
            }
        } catch (Throwable e) {

        }
        return "";
    }

    /**
     * Formats each interface's hardware address as colon-joined uppercase hex pairs and returns
     * only the one named wlan0. Interfaces without an address are skipped, and an empty string is
     * returned when wlan0 is absent or enumeration throws SocketException.
     */
    private static String getMacMoreThanM() {
        try {
            Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
            while (all.hasMoreElements()) {
                NetworkInterface nif = all.nextElement();
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length == 0) {
                    continue;
                }
                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // %02X on a byte prints its unsigned value, e.g. -1 becomes FF.
                    res1.append(String.format("%02X:", b));
                }
                if (res1.length() > 0) {
                    // Drops the trailing colon left by the loop.
                    res1.deleteCharAt(res1.length() - 1);
                }
                if (nif.getName().equals("wlan0")) {
                    return res1.toString();
                }
            }
        } catch (SocketException ex) {

        }
        return "";
    }
    /**
     * Returns AppRunData's OAID only when it reports OAID support, otherwise an empty string.
     */
    public static String getOaid() {
        if(AppRunData.isSupportOaid()){
            return AppRunData.getOaid();
        } else {
            return "";
        }
    }
}
