/*
 * Callback through which GuidelineDownloader reports an opened file, a cleared download state, or
 * an empty url.
 */
package app.guideline.download;

public interface DownloadCallback {
    void onOpenFile(String filePath);

    void onClear();

    void onError();
}
