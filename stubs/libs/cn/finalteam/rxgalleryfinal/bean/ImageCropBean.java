// Stand-in for RxGalleryFinal's picked image (cn.finalteam.rxgalleryfinal 1.0.x API): the file's path and its crop's path.
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean {

    private final String originalPath;
    private final String cropPath;

    public ImageCropBean(String originalPath, String cropPath) {
        this.originalPath = originalPath;
        this.cropPath = cropPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getCropPath() {
        return cropPath;
    }
}
