package cn.dorvebex.medkb.account.bean;

/**
 * One cell of a picture picker: a picked picture's path (String) or the "add" cell's drawable id
 * (Integer).
 */
public class ImageInfo {

    private Object imagePathOrResId;

    public ImageInfo(Object imagePathOrResId) {
        this.imagePathOrResId = imagePathOrResId;
    }

    public Object getImagePathOrResId() {
        return imagePathOrResId;
    }
}
