/*
 * Computes the MD5 fingerprint of an installed package's first signing certificate as an uppercase
 * hex string. getSignatureMd5 looks the package up through MyApp.appInstance, hashes the first
 * signature's bytes, and hex-encodes the digest with toHexString.
 */
package com.melnofen.android.uitls;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.melnofen.android.MyApp;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureHelper {
    private static Signature[] getSignatures(Context context, String packageName) {
        PackageInfo packageInfo = null;
        // A null or empty name, or a package that is not installed, yields null.
        if (packageName != null && packageName.length() != 0) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName,
                        PackageManager.GET_SIGNATURES);
                if (packageInfo != null) {
                    return packageInfo.signatures;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return null;
    }

    private static String md5(byte[] sig) throws NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(sig);
        return toHexString(digest.digest());
    }

    public static String getSignatureMd5(String androidPkgName) {
        Signature[] signs = getSignatures(MyApp.appInstance, androidPkgName);
        try {
            return md5(signs[0].toByteArray());
        } catch (Exception e) {
            // Any failure, including a null signature array from the lookup, yields an empty
            // string.
            return "";
        }
    }

    public static String toHexString(byte[] block) {
        StringBuffer buf = null;
        String hex = null;
        if (block == null) {
            return null;
        } else {
            buf = new StringBuffer(block.length * 2);
            for (int i = 0; i < block.length; ++i) {
                // Masking with 0xff turns each byte into 0 to 255, so -1 gives ff. Single digits
                // are padded, so 10 gives 0a, and the pair reads FF0A after upper-casing.
                hex = Integer.toString(block[i] & 0xff, 16);
                if (hex.length() == 1) {
                    hex = '0' + hex;
                }
                buf.append(hex);
            }
        }
        return buf.toString().toUpperCase();
    }
}
