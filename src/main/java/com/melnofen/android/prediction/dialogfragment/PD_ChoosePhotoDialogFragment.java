/*
 * Shows a centered dialog with camera, album and cancel choices above a grid of eight bundled
 * drawable images. onCreateView wires the choices and fills the grid. Each choice is passed to the
 * OnPhotoChooseListener, and the dialog closes. The images are given to the grid as
 * android.resource URI strings. Glide loads them circle-cropped, and a pick returns the grid
 * position together with that string. onResume then styles the window each time the dialog is
 * shown.
 */
package com.melnofen.android.prediction.dialogfragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melnofen.android.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PD_ChoosePhotoDialogFragment extends DialogFragment {

    /**
     * Callbacks for the dialog's four outcomes; onPhotoPicked receives the grid position and the
     * resource URI string of the chosen image.
     */
    public interface OnPhotoChooseListener {
        void onCancel();
        void onCamera();
        void onAlbum();
        void onPhotoPicked(int position, String photoPath);
    }

    private OnPhotoChooseListener listener;

    private LinearLayout cameraLayout;
    private LinearLayout albumLayout;
    private GridView photoGrid;
    private LinearLayout cancelLayout;

    /**
     * Created on the first loadPhotos call and kept for the life of the fragment instance.
     */
    private PhotoGridAdapter photoAdapter = null;

    /**
     * Owned by the fragment and shared with the grid adapter as the same list object, so entries
     * added here show in the grid after a notify.
     */
    ArrayList<String> photoPaths = new ArrayList<String>();


    public static PD_ChoosePhotoDialogFragment newInstance() {
        PD_ChoosePhotoDialogFragment dialog = new PD_ChoosePhotoDialogFragment();
        return dialog;
    }

    public void setListener(OnPhotoChooseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialogfragment_choose_photo, container, false);

        cameraLayout = view.findViewById(R.id.camera_section);
        albumLayout = view.findViewById(R.id.album_section);
        photoGrid = view.findViewById(R.id.photo_grid);
        cancelLayout = view.findViewById(R.id.cancel_section);

        bindClickListeners();
        // Listeners are bound first, and the grid is filled from the views just looked up, so both
        // calls must stay after the findViewById lines.
        loadPhotos();

        return view;
    }

    private void bindClickListeners() {
        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PD_ChoosePhotoDialogFragment.this.onCameraClicked();
            }
        });

        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PD_ChoosePhotoDialogFragment.this.onAlbumClicked();
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PD_ChoosePhotoDialogFragment.this.onCancelClicked();
            }
        });
    }

    /**
     * Shows the entries of paths as circle-cropped images. Each cell stores its current position
     * in the image view's tag, which the click handler reads back.
     */
    public class PhotoGridAdapter extends BaseAdapter {

        private Context context;
        private List<String> paths;

        @Override
        public int getCount() {
            return paths == null ? 0 : paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class ViewHolder {
            ImageView photoView;
        }

        public PhotoGridAdapter(Context context, List<String> paths) {
            this.context = context;
            this.paths = paths;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            View itemView = convertView;

            if (itemView == null) {
                // The click listener is attached only when a cell is first created; recycled cells
                // reuse it and rely on the tag updated below.
                itemView = LayoutInflater.from(context).inflate(R.layout.item_choose_photo, null);
                holder = new ViewHolder();
                holder.photoView = itemView.findViewById(R.id.photo_view);

                holder.photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A picked photo dismisses the dialog only when a listener is set. The
                        // position is the one the cell was last bound to (its tag).
                        int picked = (Integer) v.getTag();
                        if (listener != null) {
                            listener.onPhotoPicked(picked, paths.get(picked));
                            dismiss();
                        }
                    }
                });

                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) itemView.getTag();
            }

            // Set on every bind, new or recycled, so a tap reports the position the cell shows
            // now.
            holder.photoView.setTag(position);
            // Guards against a position beyond the list; such a cell is returned without loading
            // an image.
            if (position < paths.size()) {
                String path = paths.get(position);
                Glide.with(context)
                        .load(Uri.parse(path))
                        .circleCrop()
                        .into(holder.photoView);
            }

            return itemView;
        }
    }

    private void loadPhotos() {
        // The list survives view recreation, so this check keeps a second onCreateView from
        // appending the eight images again.
        if (photoPaths.size() == 0) {
            photoPaths.add(getResourceUri(getContext(), R.drawable.d1));
            photoPaths.add(getResourceUri(getContext(), R.drawable.d2));
            photoPaths.add(getResourceUri(getContext(), R.drawable.d3));
            photoPaths.add(getResourceUri(getContext(), R.drawable.d4));
            photoPaths.add(getResourceUri(getContext(), R.drawable.d5));
            photoPaths.add(getResourceUri(getContext(), R.drawable.d6));
            photoPaths.add(getResourceUri(getContext(), R.drawable.d7));
            photoPaths.add(getResourceUri(getContext(), R.drawable.d8));
        }

        // The adapter is created once per fragment instance and set on each new grid.
        if (photoAdapter == null) {
            photoAdapter = new PhotoGridAdapter(getContext(), photoPaths);
        }
        // The adapter is set on each newly inflated grid, because the view can be recreated while
        // the adapter and list remain.
        photoGrid.setAdapter(photoAdapter);

        // Asks the grid to redraw from the current list.
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called from onResume so the window settings are applied each time the dialog returns to
        // the foreground.
        setupWindow();
    }

    private void setupWindow() {
        Window window = getDialog().getWindow();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);

        if (window != null && windowManager != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            WindowManager.LayoutParams wlp = window.getAttributes();
            // A fully transparent background lets the inflated layout draw its own shape.
            window.setBackgroundDrawable(new ColorDrawable(0));

            windowManager.getDefaultDisplay();
            // The area behind the dialog is dimmed to half.
            wlp.dimAmount = 0.5f;
            wlp.gravity = Gravity.CENTER;
            wlp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            wlp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            window.setAttributes(wlp);
        }

        // Back presses and outside taps do not close the dialog, so it ends only through one of
        // its choices or a photo pick.
        setCancelable(false);
    }

    private void onCameraClicked() {
        if (listener != null) {
            listener.onCamera();
        }
        // Unlike a photo pick, this choice closes the dialog even when no listener is set;
        // onAlbumClicked and onCancelClicked do the same.
        this.dismiss();
    }

    private void onAlbumClicked() {
        if (listener != null) {
            listener.onAlbum();
        }
        this.dismiss();
    }

    private void onCancelClicked() {
        if (listener != null) {
            listener.onCancel();
        }
        this.dismiss();
    }

    // 리소스 파일을 URI 형태로 변환
    public String getResourceUri(Context context, int resourceId) {
        Resources resources = context.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + resources.getResourcePackageName(resourceId)
                + '/' + resources.getResourceTypeName(resourceId) + '/' + resources.getResourceEntryName(resourceId);
    }
}
