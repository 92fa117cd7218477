// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal 1.0.x API): openGallery() lets the user pick one image through the system picker (MediaActivity); cropping is not rebuilt.
package cn.finalteam.rxgalleryfinal;

import android.content.Context;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultSubscriber;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;

public class RxGalleryFinal {

    private final Context context;
    private RxBusResultSubscriber<ImageRadioResultEvent> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Images are the only media picked here. */
    public RxGalleryFinal image() {
        return this;
    }

    /** One image is the only choice here. */
    public RxGalleryFinal radio() {
        return this;
    }

    /** Cropping is not rebuilt: the crop path is the picked file's own path. */
    public RxGalleryFinal crop() {
        return this;
    }

    /**
     * The ratio is ignored here, unlike RxGalleryFinal, which holds the crop frame to it.
     */
    public RxGalleryFinal cropWithAspectRatio(float x, float y) {
        return this;
    }

    public RxGalleryFinal cropHideBottomControls(boolean hide) {
        return this;
    }

    /** The system picker shows its own thumbnails. */
    public RxGalleryFinal imageLoader(ImageLoaderType type) {
        return this;
    }

    public RxGalleryFinal subscribe(RxBusResultSubscriber<ImageRadioResultEvent> subscriber) {
        this.subscriber = subscriber;
        return this;
    }

    public void openGallery() {
        MediaActivity.open(context, subscriber);
    }
}
