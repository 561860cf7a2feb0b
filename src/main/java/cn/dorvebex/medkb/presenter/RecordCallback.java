/*
 * Serves as the callback for the app-usage report. It keeps no reference to the presenter passed
 * in and does nothing on success or failure.
 */
package cn.dorvebex.medkb.presenter;

import cn.dorvebex.medkb.common.net.GsonObjectCallback;

import okhttp3.Call;

class RecordCallback extends GsonObjectCallback<Object> {
    RecordCallback(RecordPresenter recordPresenter) {
    }

    @Override
    public void onFailed(Call call, Exception exception) {
    }

    @Override
    public void onUi(Object o) {
    }
}
