package com.velvatra.android.luxalbum.helper;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.Set;

/**
 * Entry of the picker's fluent API: holds the activity or fragment that starts the picker and
 * receives its result, and opens an ImagePickerBuilder for the chosen media types.
 */
public final class AlbumBuilder {
    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private AlbumBuilder(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static AlbumBuilder from(Activity activity) {
        return new AlbumBuilder(activity, null);
    }

    public static AlbumBuilder from(Fragment fragment) {
        return new AlbumBuilder(fragment.getActivity(), fragment);
    }

    /**
     * @param mimeTypes          types offered in the picker
     * @param mediaTypeExclusive whether images and videos can't be picked together
     */
    public ImagePickerBuilder choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new ImagePickerBuilder(this, mimeTypes, mediaTypeExclusive);
    }

    Activity getActivity() {
        return activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }
}
