// Stand-in for RxGalleryFinal's image loader choice (cn.finalteam.rxgalleryfinal 1.0.x API); the system picker ignores it.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    PICASSO
}
