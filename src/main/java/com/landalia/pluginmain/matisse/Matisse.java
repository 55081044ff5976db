/*
 * Starts a picker from an activity or a fragment and reads its result back. from remembers the
 * caller and the application context. choose hands a SelectionCreator the mime types, which calls
 * start with the built Intent. After the picker returns, obtainResult lists the picked Uris and
 * obtainPathResult turns them into file paths through UriPathResolver.
 */
package com.landalia.pluginmain.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.landalia.towdemensioncodewithlogo.UriPathResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The app's picture picker: hands on to Android's picker (ACTION_GET_CONTENT) from an activity or
 * a fragment, whose onActivityResult then reads the picked items as Uris or file paths.
 */
public class Matisse {
    /** Application context, kept to turn picked content Uris into file paths. */
    private static Context context;
    /**
     * Exactly one of activity and fragment is non-null, depending on which from overload built
     * this instance.
     */
    private final Activity activity;
    private final Fragment fragment;

    Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        // The static context is overwritten on every from call, so obtainPathResult uses the last
        // one set and needs from to have run first in this process.
        context = activity.getApplicationContext();
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        context = fragment.requireContext().getApplicationContext();
        return new Matisse(null, fragment);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(this, mimeTypes);
    }

    /**
     * When a fragment was given it is preferred, so the result goes to that fragment's
     * onActivityResult rather than its activity's.
     */
    void start(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * data must be non-null. Several picks arrive as ClipData items, kept in order. With no
     * ClipData the single getData Uri is added, even if it is null.
     */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip == null) {
            uris.add(data.getData());
        } else {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        }
        return uris;
    }

    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        for (Uri uri : obtainResult(data)) {
            // Paths come back in the same order as the Uris, one per Uri.
            paths.add(UriPathResolver.getPath(context, uri));
        }
        return paths;
    }
}
