/*
 * Hosts a CommonBBDialogFragment as a non-cancelable dialog whose parameters arrive as one JSON
 * string in the "data" extra. The static showDialog packs the caller's texts and flags into that
 * JSON and starts the activity. onCreate reuses a fragment that the fragment manager restored
 * under the fixed tag, or creates one from the JSON. It subscribes to the fragment's result stream
 * and finishes when the result is 0.
 */
package com.melnofen.android.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.melnofen.android.locale.LanguageManager;
import com.melnofen.android.widget.dialog.CommonBBDialogFragment;
import com.google.gson.JsonObject;

public class CommonBBDialogActivity extends AppCompatActivity {
    /**
     * Keys written here must match the ones CommonBBDialogFragment reads from the JSON. A null
     * title or text becomes a JSON null, and a null isCancelNeedLogout is stored as a JSON null
     * too.
     */
    public static void showDialog(Activity from, String title, String content, String okBtnName, String cancelBtnName, Boolean isCancelNeedLogout, int rebackCode) {
        JsonObject data = new JsonObject();
        data.addProperty("DIALOG_PARAM_TITLE", title);
        data.addProperty("DIALOG_PARAM_CONTENT", content);
        data.addProperty("DIALOG_PARAM_OKBTN_TXT", okBtnName);
        data.addProperty("DIALOG_PARAM_CANCELBTN_TXT", cancelBtnName);
        data.addProperty("DIALOG_PARAM_IS_CANCEL_LOGOUT", isCancelNeedLogout);
        data.addProperty("DIALOG_PARAM_REBACKTYPE", rebackCode);
        Intent intent = new Intent(from, CommonBBDialogActivity.class);
        intent.putExtra("data", data.toString());
        from.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageManager.wrapContext(newBase));
        LanguageManager.getInstance().applyLocale(newBase);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        String paramJson = getIntent().getStringExtra("data");

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After a configuration change the fragment manager recreates the dialog under this tag,
        // so a new one is created only when none was found.
        CommonBBDialogFragment newFragment = (CommonBBDialogFragment) getSupportFragmentManager().findFragmentByTag("CommonBBDialogFragment");
        boolean restored = newFragment != null;
        if (!restored) {
            newFragment = CommonBBDialogFragment.newInstance(paramJson);
        }
        // Set on both new and restored fragments, so back presses and outside touches never close
        // the dialog.
        newFragment.setCancelable(false);
        // Subscription happens on every onCreate, because a restored fragment needs this
        // activity's observer. Errors and completion are ignored.
        newFragment.getResultObservable().subscribe(new Observer<Integer>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer resultCode) {
                // Only result code 0 ends the activity; other codes leave it open with the dialog.
                if (resultCode == 0) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
        // A restored fragment is already showing, so it is not shown a second time.
        if (!restored) {
            newFragment.show(transaction, "CommonBBDialogFragment");
        }

    }

}
