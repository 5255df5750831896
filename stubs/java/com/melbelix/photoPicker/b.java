package com.melbelix.photoPicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Stub (library not served): the photo picker (PhotoPicker) under the shortened names the callers
 * use: b.a() gives the builder; its a(activity, requestCode) (start) opens PhotoPickerActivity,
 * which lets the system image picker choose and hands the picked file paths back to
 * onActivityResult as the String list extra SELECTED_PHOTOS.
 */
public class b {
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    /** builder */
    public static Builder a() {
        return new Builder();
    }

    /**
     * The system picker has no camera tile, no preview switch and no preselection, so those
     * settings are taken and not used.
     */
    public static class Builder {
        private int mPhotoCount = 9;
        private boolean mShowGif;

        /** setPhotoCount */
        public Builder a(int photoCount) {
            mPhotoCount = photoCount;
            return this;
        }

        /** setShowCamera */
        public Builder b(boolean showCamera) {
            return this;
        }

        /** setShowGif */
        public Builder a(boolean showGif) {
            mShowGif = showGif;
            return this;
        }

        /** setSelected */
        public Builder a(ArrayList<String> selected) {
            return this;
        }

        /** setPreviewEnabled */
        public Builder c(boolean previewEnabled) {
            return this;
        }

        /** start */
        public void a(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, mPhotoCount);
            intent.putExtra(EXTRA_SHOW_GIF, mShowGif);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
