/*
 * Stand-in for im.years.imagepicker.ImagePickerManager; not the real library.
 * Starts the device's camera (ACTION_IMAGE_CAPTURE) or picker (ACTION_GET_CONTENT, image/*) for a
 * result from the given Activity or support Fragment. onActivityResult turns the result into a
 * multipicker ChosenImage whose original path (and thumbnail paths) is the picked file: the path of
 * a file: Uri, a cache copy of a content: Uri, or a cache file holding the camera's "data" bitmap.
 * The crop flag is accepted but no crop step is offered.
 */
package im.years.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePickerManager {

    private static final int REQUEST_TAKE_PICTURE = 0x3a01;
    private static final int REQUEST_CHOOSE_IMAGE = 0x3a02;

    private final Activity activity;
    private final Fragment fragment;
    private ImagePickerListener listener;

    public interface ImagePickerListener {
        void onImageChosen(ChosenImage chosenImage);

        void onError(String message);
    }

    public ImagePickerManager(Activity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public ImagePickerManager(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public void takePicture(boolean crop, ImagePickerListener listener) {
        this.listener = listener;
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PICTURE);
    }

    public void chooseImage(boolean crop, ImagePickerListener listener) {
        this.listener = listener;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, REQUEST_CHOOSE_IMAGE);
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            listener.onError(e.getMessage());
        }
    }

    /** Handles only this manager's requests, and only results that are RESULT_OK. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode != REQUEST_TAKE_PICTURE && requestCode != REQUEST_CHOOSE_IMAGE)
                || resultCode != Activity.RESULT_OK || listener == null) {
            return;
        }
        String path;
        try {
            path = pathOf(data);
        } catch (IOException e) {
            listener.onError(e.getMessage());
            return;
        }
        ChosenImage image = new ChosenImage();
        image.setOriginalPath(path);
        image.setThumbnailPath(path);
        image.setThumbnailSmallPath(path);
        image.setSuccess(true);
        listener.onImageChosen(image);
    }

    private Context context() {
        return fragment != null ? fragment.getActivity() : activity;
    }

    private String pathOf(Intent data) throws IOException {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            Bitmap bitmap = data == null ? null : (Bitmap) data.getParcelableExtra("data");
            if (bitmap == null) {
                throw new IOException("No image was returned");
            }
            File file = cacheFile();
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getPath();
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        InputStream in = context().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        File file = cacheFile();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getPath();
    }

    private File cacheFile() {
        return new File(context().getCacheDir(), "image_picker_" + System.currentTimeMillis() + ".jpg");
    }
}
