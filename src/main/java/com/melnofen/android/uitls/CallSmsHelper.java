/*
 * Starts calls, SMS and e-mail through system intents, asking for the runtime permission first
 * where one is needed. callPhone, callPhoneEncoded and sendSms pass a request code and a callback
 * to PermissionUtils, and act only inside that callback after checking their own code: 3 for
 * CALL_PHONE, 11 for SEND_SMS. In the callback, a result code of 1 goes on to the intent, 2 shows
 * the matching denied message, and any other value shows the matching denied-forever message. A
 * missing handler app raises ActivityNotFoundException, which each path catches and turns into a
 * toast.
 */
package com.melnofen.android.uitls;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melnofen.android.R;

import java.util.Random;

public class CallSmsHelper {
    /**
     * When phone is null or empty, nothing happens even after the permission is granted; otherwise
     * the number goes into the tel: URI as given.
     */
    public static void callPhone(final Activity activity, final String phone) {
        PermissionUtils.requestPermissions(activity,
                new String[]{Manifest.permission.CALL_PHONE},
                3, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionResult(int requestCode, int resultCode, String permission) {
                        if (requestCode == 3) {
                            if (resultCode == 1) {
                                if (!TextUtils.isEmpty(phone)) {
                                    Intent intent = new Intent(Intent.ACTION_CALL);
                                    intent.setData(Uri.parse("tel:" + phone));
                                    try{
                                        activity.startActivity(intent);
                                    }catch (ActivityNotFoundException e){
                                        ToastUtil.showMessage("");
                                    }
                                }
                            } else if (resultCode == 2) {
                                ToastUtil.showMessage(activity.getResources().getString(R.string.permission_denied));
                            } else {
                                ToastUtil.showMessage(activity.getResources().getString(R.string.permission_deniedforever));
                            }
                        }
                    }
                });
    }

    /**
     * Differs from callPhone only by passing the number through Uri.encode, so characters that
     * mean something in a URI survive. For example, "*100#" becomes tel:*100%23, whereas a raw #
     * would be read as the start of a fragment.
     */
    public static void callPhoneEncoded(final Activity activity, final String phone) {
        PermissionUtils.requestPermissions(activity,
                new String[]{Manifest.permission.CALL_PHONE},
                3, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionResult(int requestCode, int resultCode, String permission) {
                        if (requestCode == 3) {
                            if (resultCode == 1) {
                                if (!TextUtils.isEmpty(phone)) {
                                    String encoded_phone = Uri.encode(phone);
                                    Intent intent = new Intent(Intent.ACTION_CALL,
                                            Uri.parse("tel:" + encoded_phone));
                                    try{
                                        activity.startActivity(intent);
                                    }catch (ActivityNotFoundException e){
                                        ToastUtil.showMessage("");
                                    }
                                }
                            } else if (resultCode == 2) {
                                ToastUtil.showMessage(activity.getResources().getString(R.string.permission_denied));
                            } else {
                                ToastUtil.showMessage(activity.getResources().getString(R.string.permission_deniedforever));
                            }
                        }
                    }
                });
    }

    /**
     * The first digit is nextInt(8)+1, so 1 to 8 and never a leading zero; the rest are
     * nextInt(9), so 0 to 8. Draws of 4,0,7,2,8,1 give "507281".
     */
    public static String randomCode() {
        int length = 6;
        Random r = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            if (i == 0) {
                sb.append(r.nextInt(8) + 1);
            } else
                sb.append(r.nextInt(9));
        }
        return sb.toString();
    }

    /**
     * Opens the mail composer; sending mail needs no permission.
     */
    public static void sendEmail(final Context context, final String email,final String body) {
        try{
            // ACTION_SENDTO with a mailto: URI is handled by mail apps; the address is appended
            // without encoding.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_TEXT, body);
            context.startActivity(intent);
        }catch (ActivityNotFoundException e){
            ToastUtil.showMessage("");
        }
    }

    /**
     * The context must be an Activity, because it is cast for the permission request and any other
     * type throws ClassCastException.
     */
    public static void sendSms(final Context activity, final String phone, final String body) {
        PermissionUtils.requestPermissions((Activity)activity,
                new String[]{Manifest.permission.SEND_SMS},
                11, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionResult(int requestCode,
                                                   int resultCode, String permission) {
                        if (requestCode == 11) {
                            if (resultCode == 1) {
                                Intent intent = new Intent(Intent.ACTION_SENDTO);
                                // An empty or null phone still opens the composer, just with no
                                // recipient.
                                if (TextUtils.isEmpty(phone)) {
                                    intent.setData(Uri.parse("smsto:"));
                                }else{
                                    intent.setData(Uri.parse("smsto:" + phone));
                                }
                                // sms_body is the extra that SMS apps read as prefilled message
                                // text.
                                intent.putExtra("sms_body", body);
                                // With no app that handles smsto (a tablet), nothing opens.
                                try{
                                    activity.startActivity(intent);
                                }catch (ActivityNotFoundException e){
                                    ToastUtil.showMessage("");
                                }
                            } else if (resultCode == 2) {
                                ToastUtil.showMessage(activity.getResources().getString(R.string.permission_sms_denied));
                            } else {
                                ToastUtil.showMessage(activity.getResources().getString(R.string.permission_sms_deniedforever));
                            }
                        }
                    }
                });
    }


}
