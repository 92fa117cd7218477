// Stand-in for RxGalleryFinal's gallery screen (cn.finalteam.rxgalleryfinal 1.0.x): opens the system image picker and hands the picked file's path to the pending subscriber.
package cn.finalteam.rxgalleryfinal.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

public class MediaActivity extends Activity {

    private static final int REQUEST_PICK = 1;

    /** The subscriber of the last openGallery(); answered at most once. */
    private static RxBusResultSubscriber<ImageRadioResultEvent> pending;

    public static void open(Context context, RxBusResultSubscriber<ImageRadioResultEvent> subscriber) {
        pending = subscriber;
        Intent intent = new Intent(context, MediaActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Recreated while the picker is open: its answer still comes here.
            return;
        }
        // RxGalleryFinal's own MediaActivity lists the images itself in a grid; this stub instead
        // hands the choice to the system picker and falls back to ACTION_GET_CONTENT.
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (pick.resolveActivity(getPackageManager()) == null) {
            pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            pending = null;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        RxBusResultSubscriber<ImageRadioResultEvent> subscriber = pending;
        pending = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null && subscriber != null) {
            String path = toPath(data.getData());
            if (path != null) {
                subscriber.onNext(new ImageRadioResultEvent(new ImageCropBean(path, path)));
            }
        }
        finish();
    }

    /**
     * A file Uri gives its own path; any other is copied into the cache dir first.
     */
    private String toPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            Log.e("MediaActivity", "cannot read " + uri, e);
            return null;
        }
    }
}
