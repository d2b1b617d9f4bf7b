// Stand-in for the esafirm image picker: picks through the system chooser (ACTION_GET_CONTENT, image/*).
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.esafirm.imagepicker.model.Image;
import com.mb.mbgames.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Only single/multi reach the chooser (EXTRA_ALLOW_MULTIPLE); the other settings shape the
 * original picker's own screen, which the system chooser has no place for, and are ignored
 * (limit too: the chooser can't cap a selection).
 */
public class ImagePicker {
    private static final int RC_IMAGE_PICKER = 553;

    private final Activity activity;
    private boolean multi = true;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public ImagePicker returnMode(ReturnMode returnMode) {
        return this;
    }

    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        return this;
    }

    public ImagePicker toolbarImageTitle(String title) {
        return this;
    }

    public ImagePicker toolbarArrowColor(int color) {
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        return this;
    }

    public ImagePicker onlyVideo(boolean onlyVideo) {
        return this;
    }

    public ImagePicker single() {
        multi = false;
        return this;
    }

    public ImagePicker multi() {
        multi = true;
        return this;
    }

    public ImagePicker includeAnimation(boolean includeAnimation) {
        return this;
    }

    public ImagePicker limit(int count) {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker imageDirectory(String directory) {
        return this;
    }

    public ImagePicker enableLog(boolean enableLog) {
        return this;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
        activity.startActivityForResult(intent, RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    /** Copies each picked image into the app's cache dir and gives that file's path. */
    public static List<Image> getImages(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = new File(App.getInstance().getCacheDir(), "picked_images");
        dir.mkdirs();
        List<Image> images = new ArrayList<>();
        for (Uri uri : uris) {
            // Each pick is copied to a new .jpg file in the cache, unlike the esafirm picker,
            // whose Image paths point at the picked files themselves.
            File file = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
            try (InputStream in = App.getInstance().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                in.transferTo(out);
            } catch (IOException e) {
                throw new IllegalStateException("Can't read " + uri, e);
            }
            images.add(new Image(file.getPath()));
        }
        return images;
    }
}
