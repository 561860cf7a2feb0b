/*
 * Requests the user's browse history one page at a time and clears it, reporting back to a
 * BrowseRecordView. Each call builds parameters with ApiManager, signs them and posts them through
 * OkHttp3Utils. On success the view gets the Gson-parsed bean; on failure it gets the exception
 * text.
 */
package cn.dorvebex.medkb.account.presenter;

import cn.dorvebex.android.common.util.SignUtil;
import cn.dorvebex.medkb.account.bean.CollectAllBean;
import cn.dorvebex.medkb.account.bean.CommonBean;
import cn.dorvebex.medkb.common.net.ApiManager;
import cn.dorvebex.medkb.common.net.GsonObjectCallback;
import cn.dorvebex.medkb.common.net.OkHttp3Utils;

import view.BrowseRecordView;

import java.util.HashMap;

import okhttp3.Call;

public class BrowseRecordPresenter {

    /**
     * Receives every result. It is held for the presenter's whole lifetime, and there is no step
     * that releases it.
     */
    private BrowseRecordView view;
    public BrowseRecordPresenter(BrowseRecordView view){
        this.view=view;
    }

    /**
     * 根据输入的参数获取浏览数据
     */
    public void loadBrowseRecords(int page){

        HashMap<String, Object> params = ApiManager.setBrowseData(page);
        String url = "https://app-service.example/app/user/browser-list";
        // The signature is computed from params as built here, so any extra parameter must be
        // added before this line.
        String sign = SignUtil.signWithSecretA(params);


        OkHttp3Utils.doPost(url, params, sign, new GsonObjectCallback<CollectAllBean>() {
            @Override
            public void onUi(CollectAllBean collectAllBean) {
                // A null bean is dropped, so the view gets no call at all for that response.
                if (collectAllBean!=null){
                    view.showBrowseRecords(collectAllBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                // A failure that arrives with a null exception is also dropped without telling the
                // view.
                if (e!=null){
                    view.onError(e.toString());
                }
            }
        });
    }

    /**
     * 清空浏览记录
     */
    public void deleteBrowseRecords(){

        // Only the common parameters are sent and no record ids, so the request targets the whole
        // history.
        HashMap<String, Object> params = ApiManager.setBasicData();

        String url = "https://app-service.example/app/user/browser-del";
        String sign = SignUtil.signWithSecretA(params);
        OkHttp3Utils.doPost(url, params, sign, new GsonObjectCallback<CommonBean>() {
            @Override
            public void onUi(CommonBean commonBean) {
                // A successful clear goes to onDeleteSuccess, separate from the list callback, so
                // the view can empty its list.
                if (commonBean!=null){
                    view.onDeleteSuccess(commonBean);
                }
            }

            @Override
            public void onFailed(Call call, Exception e) {
                if (e!=null){
                    view.onError(e.toString());
                }
            }
        });

    }
}
