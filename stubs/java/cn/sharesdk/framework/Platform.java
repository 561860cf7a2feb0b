// Stand-in for ShareSDK's Platform (Mob, not served by a registry): a share hands back completion, a sign-in answers cancelled.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** No account is ever authorised here: sign-in is not available. */
    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void removeAccount(boolean removeCookie) {
        db.userId = null;
    }

    /**
     * The flag is ignored here, while ShareSDK uses it to turn single sign-on through the
     * platform's app off or on.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Sign-in through the platform's app: no app answers, so the user counts as having cancelled. */
    public void showUser(String account) {
        if (listener != null) {
            listener.onCancel(this, ACTION_USER_INFOR);
        }
    }

    /**
     * This calls onComplete at once with an empty map and sends nothing, where ShareSDK hands the
     * params to the platform's app and reports the result later.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class PlatformDb {
        String userId;

        public String getUserId() {
            return userId;
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) { params.put("title", title); }
        public void setText(String text) { params.put("text", text); }
        public void setUrl(String url) { params.put("url", url); }
        public void setImageUrl(String imageUrl) { params.put("imageUrl", imageUrl); }
        public void setImagePath(String imagePath) { params.put("imagePath", imagePath); }
        public void setImageData(Bitmap imageData) { params.put("imageData", imageData); }
        public void setShareType(int shareType) { params.put("shareType", shareType); }
        public void setSite(String site) { params.put("site", site); }
        public void setSiteUrl(String siteUrl) { params.put("siteUrl", siteUrl); }
        public void setWxUserName(String userName) { params.put("wxUserName", userName); }
        public void setWxPath(String path) { params.put("wxPath", path); }
        public void setWxMiniProgramType(int type) { params.put("wxMiniProgramType", type); }
    }
}
