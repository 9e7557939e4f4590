/*
 * Shows a bottom-anchored dialog where the user changes their avatar and nickname and sends both
 * to the server. newInstance stores the current avatar URL and nickname as arguments. onCreate
 * reads them and hooks a keyboard watcher, onCreateView binds and fills the views, and onResume
 * sizes the window. Photo choice goes through a separate choose-photo dialog: camera and album
 * requests go out to the listener, and a picked file comes back through showAvatar. Submit starts
 * up to two independent requests; each stores a result code and calls onCheckComplete, which
 * closes the dialog or reports the outcome to the listener.
 */
package com.melnofen.android.prediction.dialogfragment;

import com.jakewharton.rxbinding2.widget.RxTextView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnofen.android.R;
import com.melnofen.android.api.recommend.RecommendApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.uitls.ToastUtil;
import com.melnofen.android.uitls.UserUtils;
import com.bumptech.glide.Glide;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class PD_EditProfileDialogFragment extends DialogFragment {
    /**
     * The first three callbacks pass user actions through unchanged; onSubmit gets the nickname
     * text, the last avatar path and true only when both server checks returned 1.
     */
    public interface EditProfileListener {
        void onRemoveAvatar();
        void onCamera();
        void onAlbum();
        void onSubmit(String nickName, String avatarPath, Boolean submitSelectAvatar);
    }

    /**
     * Both values go into the arguments bundle under the keys readArguments reads back; null or
     * empty values are allowed, and populateViews then leaves that view as inflated.
     */
    public static PD_EditProfileDialogFragment newInstance(String strAvatarUrl, String strNickName) {
        Bundle args = new Bundle();
        PD_EditProfileDialogFragment fragment = new PD_EditProfileDialogFragment();
        args.putString("strAvatarUrl", strAvatarUrl);
        args.putString("strNickName", strNickName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The child dialog shares this fragment's manager; camera and album taps are relayed to the
     * listener, which is expected to supply the resulting file through showAvatar.
     */
    private void showChoosePhotoDialog() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        PD_ChoosePhotoDialogFragment dialog = PD_ChoosePhotoDialogFragment.newInstance();
        dialog.setListener(new PD_ChoosePhotoDialogFragment.OnPhotoChooseListener() {
            @Override
            public void onCamera() {
                if (listener != null) {
                    listener.onCamera();
                }
            }

            @Override
            public void onAlbum() {
                if (listener != null) {
                    listener.onAlbum();
                }
            }

            @Override
            public void onPhotoPicked(int type, String path) {
                // The picked source type is sent with the nickname update. Submit uploads the
                // avatar only while this is still negative, so a picked type stops uploadAvatar
                // from running. It is set after showAvatar, which clears it.
                showAvatar(path);
                photoSourceType = type;
            }

            @Override
            public void onCancel() {

            }
        });
        // show(transaction, tag) commits the transaction it is given, so no separate commit is
        // needed.
        dialog.show(fragmentTransaction, "PD_ChoosePhotoDialogFragment");
    }

    /**
     * Expects the bundle set by newInstance; it runs from onCreate only while avatarUrl is still
     * null.
     */
    private void readArguments() {
        Bundle args = getArguments();
        avatarUrl = args.getString("strAvatarUrl");
        nickName = args.getString("strNickName");
    }

    /**
     * Runs from onResume, once the dialog window exists: half-dimmed background, anchored to the
     * bottom, full width, half the screen height.
     */
    private void configureWindow() {
        Window window = getDialog().getWindow();
        WindowManager manager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (window != null && manager != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            WindowManager.LayoutParams params = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display display = manager.getDefaultDisplay();
            params.dimAmount = 0.5f;
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            Point screenSize = new Point();
            display.getSize(screenSize);
            // For a display 1920 px tall the dialog is 960 px high.
            params.height = (int)(0.5 * screenSize.y);
            window.setAttributes(params);
        }

        // Back and outside taps do not close the dialog; in this class it closes only through the
        // remove-avatar button or onCheckComplete.
        setCancelable(false);
    }

    private void bindListeners() {
        // RxBinding's textChanges also emits the current text on subscribe, so the STATE_DONE set
        // in onCreateView is replaced by STATE_IDLE at once, and any later edit re-enables submit
        // after a finished submit.
        RxTextView.textChanges(nickNameInput).subscribe(new Observer<CharSequence>() {
            @Override
            public void onSubscribe(Disposable disposable) {}

            @Override
            public void onNext(CharSequence charSequence) {
                setUploadState(STATE_IDLE);
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });

        photoPickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePhotoDialog();
            }
        });

        // Removing the avatar is reported to the listener and closes the dialog without sending
        // anything to the server.
        removeAvatarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemoveAvatar();
                }
                dismiss();
            }
        });

        // The avatar is uploaded only when no preset source was picked, and uploadAvatar also
        // returns at once without a file path. The nickname request runs in parallel, and each
        // response calls onCheckComplete.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (photoSourceType < 0) {
                    uploadAvatar();
                }

                uploadNickName(nickNameInput.getText().toString());
            }
        });

        // Focus swaps the box background between the bordered and the gray shape.
        nickNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nickNameBox.setBackground(getActivity().getResources().getDrawable(R.drawable.pd_shape_rect_white_border));
                } else {
                    nickNameBox.setBackground(getActivity().getResources().getDrawable(R.drawable.pd_shape_rect_gray_bg));
                }
            }
        });
    }

    /**
     * The guard keeps a single listener on the activity's decor view. Each layout pass re-measures
     * the keyboard, but the window moves only when the wanted offset differs from the one last
     * applied, so setAttributes is not called on every pass.
     */
    private void registerLayoutListener() {
        if (globalLayoutListener == null) {
            final View decorView = getActivity().getWindow().getDecorView();
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (isKeyboardVisible(decorView)) {
                        if (appliedKeyboardOffset != keyboardOffset) {
                            setWindowYOffset(keyboardOffset);
                            appliedKeyboardOffset = keyboardOffset;
                        }
                    } else {
                        if (appliedKeyboardOffset != 0) {
                            setWindowYOffset(0);
                            appliedKeyboardOffset = 0;
                        }
                    }
                }
            };

            decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Glide failures are caught and logged, so a bad URL leaves the default avatar image.
     */
    private void populateViews() {
        try {
            if (avatarUrl != null && avatarUrl.length() > 0) {
                Glide.with(this).load(avatarUrl).circleCrop().into(avatarView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (nickName != null && nickName.length() > 0) {
            nickNameInput.setText(nickName);
        }
    }

    /**
     * Sets keyboardOffset as a side effect. If the decor view bottom is 1920 and the visible frame
     * ends at 1100, the difference is 820, above the 150 px threshold, so this returns true with
     * offset 820; a difference of 100 gives false and offset 0.
     */
    private boolean isKeyboardVisible(View decorView) {
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        int heightDiff = decorView.getBottom() - r.bottom;

        keyboardOffset = heightDiff > 150 ? heightDiff : 0;
        if (heightDiff > 150) {
            return true;
        }

        return false;
    }

    /**
     * With the BOTTOM gravity set in configureWindow, y is measured up from the bottom edge, so
     * the keyboard height lifts the dialog just above it.
     */
    private void setWindowYOffset(int yOffset) {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = yOffset;
            window.setAttributes(params);
        }
    }

    /**
     * The listener sits on the activity's window, which can outlive this fragment, so it must be
     * removed in onDestroy.
     */
    private void unregisterLayoutListener() {
        if (globalLayoutListener != null) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * A result of -1 means the request was not sent or has not answered, and 0 means the request
     * failed. Both negative closes the dialog. When both requests run, this is called once per
     * response, so the first call sees the other result still at -1. Example: avatar skipped and
     * nickname returns 1 gives STATE_DONE and onSubmit with false.
     */
    private void onCheckComplete() {
        if (avatarCheckResult < 0 && nickNameCheckResult < 0) {
            dismiss();
        } else {
            setUploadState(STATE_DONE);
            if (listener != null) {
                listener.onSubmit(nickNameInput.getText().toString(), avatarPath, avatarCheckResult == 1 && nickNameCheckResult == 1);
                avatarUrl = avatarPath;
            }
        }
    }

    /**
     * Idle enables submit; uploading disables both buttons and shows the spinner; any other value
     * (done) disables only submit.
     */
    private void setUploadState(int state) {
        if (state == STATE_IDLE) {
            submitButton.setEnabled(true);
            progressBar.setVisibility(View.GONE);
            removeAvatarButton.setEnabled(true);
        } else if (state == STATE_UPLOADING) {
            submitButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            removeAvatarButton.setEnabled(false);
        } else {
            submitButton.setEnabled(false);
            progressBar.setVisibility(View.GONE);
            removeAvatarButton.setEnabled(true);
        }
    }

    /**
     * Clears the old result before the request so onCheckComplete cannot see a stale value. A read
     * failure shows a toast, returns to idle and sends nothing.
     */
    private void uploadAvatar() {
        if (avatarPath == null) {
            return;
        }

        avatarCheckResult = -1;
        setUploadState(STATE_UPLOADING);
        String base64Avatar = null;
        try {
            File file = new File(avatarPath);
            try (InputStream is = new FileInputStream(file)) {
                int size = is.available();
                byte[] buffer = new byte[size];
                while (is.read(buffer,0, size) > 0) ;
                // NO_WRAP keeps the base64 text on one line, as a data URI needs.
                base64Avatar = Base64.encodeToString(buffer, Base64.NO_WRAP);
            }
            base64Avatar = "data:image/png;base64," + base64Avatar;
        } catch (Exception e) {
            ToastUtil.showToast("Read image failed!");
            setUploadState(STATE_IDLE);
            e.printStackTrace();
            return;
        }

        RecommendApi.uploadUserImage(UserUtils.getToken(), base64Avatar)
                .subscribeOn(Schedulers.io()) //请求在子线程中
                .observeOn(AndroidSchedulers.mainThread()) //返回在主线程中
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(ApiResponse response) {
                        // The server's result code is stored as is; onError at 317 maps any
                        // failure to 0.
                        avatarCheckResult = response.result;
                        onCheckComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        avatarCheckResult = 0;
                        onCheckComplete();

                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * An empty nickname sends nothing and leaves its result as it was. The picked preset type, or
     * -1, travels with the nickname. This request does not change the upload state itself.
     */
    private void uploadNickName(String nickName) {
        if (nickName == null || nickName.length() == 0) {
            return;
        }

        nickNameCheckResult = -1;
        RecommendApi.updateUserInfo(UserUtils.getToken(), nickName, photoSourceType)
                .subscribeOn(Schedulers.io()) //请求在子线程中
                .observeOn(AndroidSchedulers.mainThread()) //返回在主线程中
                .subscribe(new Observer<ApiResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(ApiResponse response) {
                        nickNameCheckResult = response.result;
                        onCheckComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        nickNameCheckResult = 0;
                        onCheckComplete();
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * The listener may be null; every callback checks it before use.
     */
    public void setListener(EditProfileListener listener) {
        this.listener = listener;
    }

    public void showAvatar(String path) {
        // The path is only stored here; it is read when submit runs uploadAvatar. A photo from
        // the camera or album replaces a preset picked before it, so it is uploaded.
        avatarPath = path;
        photoSourceType = -1;
        try {
            setUploadState(STATE_IDLE);
            Glide.with(this).load(avatarPath).circleCrop().into(avatarView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // avatarUrl is null on first creation and after the fragment is recreated, so the
        // arguments are read again in both cases.
        if (avatarUrl == null) {
            readArguments();
        }

        // Registered before the view exists; the layout callback later calls setWindowYOffset,
        // which uses the dialog window.
        registerLayoutListener();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pd_edit_profile, container, false);
        removeAvatarButton = view.findViewById(R.id.removeAvatarButton);
        photoPickButton = view.findViewById(R.id.photoPickButton);
        nickNameBox = view.findViewById(R.id.nickNameBox);
        avatarView = view.findViewById(R.id.avatarView);
        nickNameInput = view.findViewById(R.id.nickNameInput);
        submitButton = view.findViewById(R.id.submitButton);
        progressBar = view.findViewById(R.id.progressBar);
        // Starts with submit disabled. populateViews runs before bindListeners, so setting the
        // saved nickname does not pass through the text listener.
        setUploadState(STATE_DONE);
        populateViews();
        bindListeners();
        return  view;
    }

    @Override
    public void onDestroy() {
        // Removes the decor view listener before the fragment goes away.
        unregisterLayoutListener();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume, so the window size and dim are set again after returning from
        // the camera or album.
        configureWindow();
    }

    private EditProfileListener listener;
    private ImageView removeAvatarButton;
    private LinearLayout photoPickButton;
    private LinearLayout nickNameBox;
    private EditText nickNameInput;
    private LinearLayout submitButton;
    private ImageView avatarView;
    private ProgressBar progressBar;
    /**
     * Values for setUploadState; any value other than the first two is handled as done.
     */
    private final int STATE_IDLE = 0;
    private final int STATE_UPLOADING = 1;
    private final int STATE_DONE = 2;
    private String avatarUrl;
    private String nickName;
    private String avatarPath;
    /**
     * -1 means no result yet; see onCheckComplete.
     */
    private int nickNameCheckResult = -1;
    private int avatarCheckResult = -1;
    /**
     * -1 means the avatar comes from a file path; a value of 0 or more is a preset type from the
     * choose-photo dialog and skips the upload.
     */
    private int photoSourceType = -1;
    /**
     * Last y offset written to the window, compared with keyboardOffset to skip redundant updates.
     */
    private int appliedKeyboardOffset = 0;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = null;
    /**
     * Written by isKeyboardVisible on each layout pass and read right after by the layout
     * listener.
     */
    private int keyboardOffset = 0;

}
