/*
 * Singleton over a Context that reads the app's own package metadata: label, package name, version
 * code and name, and signing-certificate digests. createInstance must run once before getInstance,
 * and the asserts guarding this only act when assertions are enabled. Each lookup catches
 * NameNotFoundException and returns null, or 0 for the version code. getSignInfo fetches the
 * signatures through getSignatures and turns each one into a colon-separated hex digest through
 * digestSignature.
 */
package com.lannorio.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;

public class AppTool {

    /**
     * These are passed unchanged to MessageDigest.getInstance as the algorithm name.
     */
    public static final String SHA1 = "SHA1";
    public static final String MD5 = "MD5";
    public static final String SHA256 = "SHA256";

    private static AppTool instance;

    public static AppTool createInstance(Context context) {
        assert instance == null;
        instance = new AppTool(context);
        return instance;
    }

    public static AppTool getInstance() {
        assert instance != null;
        return instance;
    }

    private final Context context;

    private AppTool(Context context) {
        this.context = context;
    }

    public String getAppName() {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            // Only NameNotFoundException is caught, so a failure inside getString goes up to the
            // caller instead of returning null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPackageName() {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取签名信息
     * @param type 可选类型：SHA1、MD5、SHA256
     */
    public ArrayList<String> getSignInfo(String type) {
        ArrayList<String> signList = new ArrayList<>();
        // getSignatures starts from an empty array, so a failed lookup yields an empty list rather
        // than an exception.
        Signature[] signatures = getSignatures(context, getPackageName());
        for (Signature signature : signatures) {
            signList.add(digestSignature(signature, type));
        }
        return signList;
    }

    private Signature[] getSignatures(Context context, String packageName) {
        Signature[] signatures = new Signature[]{};
        try {
            PackageManager packageManager = context.getPackageManager();
            // GET_SIGNATURES is needed for packageInfo.signatures to be filled in.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            signatures = packageInfo.signatures;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signatures;
    }

    private String digestSignature(Signature signature, String algorithm) {
        String signInfo = "";
        byte[] signatureBytes = signature.toByteArray();
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] raw = digest.digest(signatureBytes);
            StringBuilder sb = new StringBuilder();
            for (byte b : raw) {
                // OR-ing in 0x100 forces three hex digits so the leading zero survives. For byte
                // 0x0A, 0x10A gives "10a", substring(1,3) gives "0a", and it is appended as "0A".
                // For byte -1, 0x1FF gives "FF".
                int value = 0x100 | (b & 0xff);
                String hex = Integer.toHexString(value).substring(1, 3);
                sb.append(hex.toUpperCase());
                sb.append(":");
            }
            // Drops the trailing colon, so "AB:CD:" becomes "AB:CD". If the algorithm is unknown,
            // the catch leaves the empty string.
            signInfo = sb.substring(0, sb.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signInfo;
    }

    public int getVersionCode() {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getVersionName() {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
