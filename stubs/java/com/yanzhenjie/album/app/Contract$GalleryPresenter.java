// Stand-in for Album's gallery presenter contract (yanzhenjie; the served 2.1.3 is a support-library build that can't run beside androidx).
package com.yanzhenjie.album.app;

public interface Contract$GalleryPresenter {
    void clickItem(int position);

    void longClickItem(int position);

    void onCurrentChanged(int position);

    void onCheckedChanged();

    void complete();
}
