/*
 * Shows a share dialog for a plain link or a knowledge-base detail page and carries out the chosen
 * option: share to WeChat friends, share to WeChat Moments, or copy the link to the clipboard.
 * Each public share method fills the shared static ShareBean, builds a ShareDialog on the stored
 * Activity, and installs an item listener that reads the bean back when an option is tapped. Share
 * results from the SDK go to one PlatformActionListener, which posts a message code to a Handler
 * that shows the matching snackbar. A ShareHelper must be constructed first, because every method
 * reads the static Activity.
 */
package app.auth;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.res.MipmapIds;
import app.res.StringResources;

import app.constants.AnalyticsEvents;

import app.share.ShareDialog;

import app.ui.SnackbarHelper;

import cn.dorvebex.android.common.util.BitmapUtil;

import cn.dorvebex.medkb.share.bean.ShareBean;
import cn.dorvebex.medkb.share.bean.ShareUtil;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quick.jsbridge.bridge.Callback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 简单分享
 * 
 */
public class ShareHelper {

  /**
   * Set only by the constructor and read by every share method; it stays null until a ShareHelper
   * is created, and each new instance replaces it for all callers.
   */
  private static Activity activity;
  /**
   * Only shareWithDetail assigns this, and its listeners reach the dialog through getSharePopup()
   * instead of through a captured local.
   */
  private static ShareDialog sharePopup;
  /**
   * Each share method replaces this before building its dialog; the item listeners read it through
   * getShareBean() when tapped, so they see the bean made by the latest share call.
   */
  private static ShareBean shareBean;

  // 分享结果回调，转交给 handler 提示
  private static PlatformActionListener platformActionListener = new PlatformActionListener() {
    @Override
    public void onCancel(Platform platform, int action) {
      // The three callbacks send codes 1 (success), 2 (cancel) and 3 (error), which must match the
      // cases in handleMessage below.
      getHandler().sendEmptyMessage(2);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
      Message msg = new Message();
      msg.what = 1;
      msg.obj = platform.getName();
      getHandler().sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
      // Code 3 makes the handler show the failure snackbar.
      t.printStackTrace();
      Message msg = new Message();
      msg.what = 3;
      msg.obj = t.getMessage();
      getHandler().sendMessage(msg);
    }
  };

  /**
   * Created without a Looper argument, so it is bound to the looper of the thread that initialises
   * this class; the listener posts results here, so the snackbar is shown from that thread and not
   * from the SDK callback's thread. Codes other than 1, 2 and 3 are ignored.
   */
  private static Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 1:
          SnackbarHelper.showInfo(getActivity(), "分享成功");
          break;
        case 2:
          SnackbarHelper.showInfo(getActivity(), "取消分享");
          break;
        case 3:
          SnackbarHelper.showInfo(getActivity(), "分享失败");
          break;
      }
    }
  };

  public ShareHelper(Activity activity) {
    // This writes the static field through this, so the Activity is shared by all the static
    // methods and is not held per instance.
    this.activity = activity;
  }

  static Activity getActivity() {
    return activity;
  }

  static ShareDialog getSharePopup() {
    return sharePopup;
  }

  static PlatformActionListener getPlatformActionListener() {
    return platformActionListener;
  }

  static ShareBean getShareBean() {
    return shareBean;
  }

  static Handler getHandler() {
    return handler;
  }

  public static void shareLink(final String shareUrl, final String shareImageUrl,
    final String title, final String summary, final String titleWxpyq, final Callback callback) {
    // Forwards every argument unchanged.
    shareLinkWithCallback(shareUrl, shareImageUrl, title, summary, titleWxpyq, callback);
  }

  public static void shareText(final String shareUrl ,final String title, final String summary,final String titleWxpyq) {
    // The title, description and imageUrl start empty; title and summary are filled in only when
    // an option is tapped. Unlike shareWithDetail, this method adds no bf tag for friends and
    // records no analytics event.
    shareBean = new ShareBean();
    shareBean.title = "";
    shareBean.description = "";
    shareBean.url = shareUrl;
    shareBean.imageUrl = "";
    shareBean.site = getActivity().getString(StringResources.app_name);
    shareBean.siteUrl = getActivity().getString(StringResources.site_url);
    final ShareDialog dialog = new ShareDialog(getActivity());
    dialog.setCancelClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    // 点击分享项目
    dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null url ends the tap without sharing or dismissing the dialog; only the click is
        // recorded.
        if (getShareBean().url == null){
          SensorsDataAutoTrackHelper.trackListView(parent, view, position);
          return;
        }
        String _old_bf;
        // Finds an existing bf parameter so that it can be replaced rather than appended a second
        // time. For "p?a=1&bf=x&c=2", index is 5 and the text after "&bf=" is "x&c=2" with & at 1,
        // so _old_bf is substring(5, 10), which is "&bf=x". With no later &, everything from index
        // to the end is taken. A match at position 0 counts as none.
        int index = getShareBean().url.indexOf("&bf=");
        if (index > 0) {
          int index2 = getShareBean().url.substring(index + 4).indexOf(
            "&");
          if (index2 < 0) {
            _old_bf = getShareBean().url.substring(index);
          } else {
            _old_bf = getShareBean().url.substring(index, index
              + 4 + index2);
          }
        } else {
          _old_bf = null;
        }
        switch (position) {
          case 0:
            // 微信好友
            getShareBean().title = title;
            getShareBean().description = summary;
            // The launcher icon, turned into a bitmap, is the thumbnail, because the bean's
            // imageUrl was left empty.
            getShareBean().imageData = BitmapUtil.drawableToBitmap(
              getActivity().getResources().getDrawable(
                MipmapIds.ic_launcher));
            ShareUtil.shareWechat(getShareBean(), getPlatformActionListener());
            break;
          case 1:
            // 微信朋友圈
            String _bf2 = "&bf=" + WechatMoments.NAME;
            if (TextUtils.isEmpty(_old_bf)) {
              getShareBean().url += _bf2;
            } else {
              getShareBean().url = getShareBean().url
                .replace(_old_bf, _bf2);
            }

            // 分享url使用旧链接
            getShareBean().url = shareUrl;
            getShareBean().title = titleWxpyq;
            getShareBean().imageData = BitmapUtil
              .drawableToBitmap(getActivity().getResources().getDrawable(
                MipmapIds.ic_about_logo));
            ShareUtil.shareWechatMoments(getShareBean(), getPlatformActionListener());
            break;
          case 2:
            // 复制链接
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(
              Context.CLIPBOARD_SERVICE);
            // Copies the shareUrl argument, not the bean's url.
            ClipData clipData = ClipData.newPlainText("Label",shareUrl);
            cm.setPrimaryClip(clipData);
            SnackbarHelper.showInfo(getActivity(), "已复制到粘贴板");
            break;
        }
        // Dismisses the dialog for every tapped position, including any outside 0 to 2.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
      }
    });
  }

  public static void shareWithDetail(final String itemUrl, final String diseaseName,
                                     final String title, final HashMap detailMap) {

    // Same flow, with the dialog kept in sharePopup. Each option writes a "detail" label into the
    // caller's detailMap in place, and the map is then sent with the detail-share analytics event.
    // itemUrl has to be non-null, because the tap handler reads the url without a null check.
    shareBean = new ShareBean();
    shareBean.title = "";
    shareBean.description = "";
    shareBean.url = itemUrl;
    shareBean.imageUrl = "";
    shareBean.site = getActivity().getString(StringResources.app_name);
    shareBean.siteUrl = getActivity().getString(StringResources.site_url);

    sharePopup = new ShareDialog(getActivity());
    sharePopup.setCancelClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // 关闭分享弹出框
        getSharePopup().dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    sharePopup.setItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String _old_bf;
        // The same bf lookup as in shareText.
        int index = getShareBean().url.indexOf("&bf=");
        if (index > 0) {
          int index2 = getShareBean().url.substring(index + 4)
            .indexOf("&");
          if (index2 < 0) {
            _old_bf = getShareBean().url.substring(index);
          } else {
            _old_bf = getShareBean().url.substring(index, index
              + 4 + index2);
          }
        } else {
          _old_bf = null;
        }

        switch (position) {
          case 0:

            detailMap.put("detail", "微信");

            // 微信好友
            getShareBean().title = title;
            // The friends description is built around diseaseName.
            getShareBean().description = "循证全面的" + diseaseName + "疾病知识库医生的诊疗决策辅助工具";

            // This tag stays in the bean, so the friends share sends itemUrl plus "&bf=" and
            // Wechat.NAME, replacing any earlier bf value.
            String _bf1 = "&bf=" + Wechat.NAME;
            if (TextUtils.isEmpty(_old_bf)) {
              getShareBean().url += _bf1;
            } else {
              getShareBean().url = getShareBean().url.replace(_old_bf,
                _bf1);
            }
            getShareBean().imageData = BitmapUtil.drawableToBitmap(
              getActivity().getResources().getDrawable(
                MipmapIds.ic_launcher));
            ShareUtil.shareWechat(getShareBean(), getPlatformActionListener());
            break;
          case 1:

            detailMap.put("detail", "朋友圈");

            // 微信朋友圈
            String _bf2 = "&bf=" + WechatMoments.NAME;
            if (TextUtils.isEmpty(_old_bf)) {
              getShareBean().url += _bf2;
            } else {
              getShareBean().url = getShareBean().url.replace(_old_bf,
                _bf2);
            }

            // 分享url使用旧链接
            getShareBean().url = itemUrl;

            // Moments get a prefixed title and keep whatever description the bean holds, which is
            // empty unless the friends option set it earlier.
            getShareBean().title = "示例知识库-" + title;

            getShareBean().imageData = BitmapUtil.drawableToBitmap(getActivity()
              .getResources().getDrawable(MipmapIds.ic_about_logo));
            ShareUtil.shareWechatMoments(getShareBean(), getPlatformActionListener());
            break;
          case 2:

            detailMap.put("detail", "复制链接");

            // 复制链接
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(
              Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label",
              itemUrl);
            cm.setPrimaryClip(clipData);
            SnackbarHelper.showInfo(getActivity(), "已复制到粘贴板");
            break;
        }

        // Runs for every tapped position; for a position outside 0 to 2, detailMap is sent with no
        // new detail value.
        AnalyticsTracker.trackStatEvent(getActivity(), AnalyticsEvents.knowledgedetailShare,
          "词条详情页-分享", detailMap);
        
        getSharePopup().dismiss();

        SensorsDataAutoTrackHelper.trackListView(parent, view, position);

      }

    });
  }

  public static void shareLinkWithCallback(final String shareUrl, final String shareImageUrl,
    final String title,
    final String summary, final String titleWxpyq,
      final Callback callback) {
    // Like shareText, but it uses the caller's image url and a bridge callback. For the two WeChat
    // options it reports {"state": true} as soon as the option is tapped, before the share starts,
    // so the result means an option was chosen, not that sharing succeeded. Copying the link never
    // calls the callback, and a null callback is skipped.
    shareBean = new ShareBean();
    shareBean.title = "";
    shareBean.description = "";
    shareBean.url = shareUrl;
    shareBean.imageUrl = shareImageUrl;
    shareBean.site = getActivity().getString(StringResources.app_name);
    shareBean.siteUrl = getActivity().getString(StringResources.site_url);
    final ShareDialog dialog = new ShareDialog(getActivity());
    dialog.setCancelClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    // 点击分享项目
    dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getShareBean().url == null){
          SensorsDataAutoTrackHelper.trackListView(parent, view, position);
          return;
        }
        String _old_bf;
        int index = getShareBean().url.indexOf("&bf=");
        if (index > 0) {
          int index2 = getShareBean().url.substring(index + 4).indexOf(
            "&");
          if (index2 < 0) {
            _old_bf = getShareBean().url.substring(index);
          } else {
            _old_bf = getShareBean().url.substring(index, index
              + 4 + index2);
          }
        } else {
          _old_bf = null;
        }
        switch (position) {
          case 0:
            // 微信好友
            if (callback != null) {
              JSONObject jsonObject = new JSONObject();
              try {
                jsonObject.put("state", true);
              } catch (JSONException e) {
                // The click is recorded before the checked JSONException is rethrown unchecked, so
                // the analytics event is kept when the tap aborts.
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                throw new RuntimeException(e);
              }
              callback.applySuccess(jsonObject);
            }
            getShareBean().title = title;
            getShareBean().description = summary;
            getShareBean().imageData = BitmapUtil.drawableToBitmap(
              getActivity().getResources().getDrawable(
                MipmapIds.ic_launcher));
            ShareUtil.shareWechat(getShareBean(), getPlatformActionListener());
            break;
          case 1:
            // 微信朋友圈
            if (callback != null) {
              JSONObject jsonObject = new JSONObject();
              try {
                jsonObject.put("state", true);
              } catch (JSONException e) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                throw new RuntimeException(e);
              }
              callback.applySuccess(jsonObject);
            }
            String _bf2 = "&bf=" + WechatMoments.NAME;
            if (TextUtils.isEmpty(_old_bf)) {
              getShareBean().url += _bf2;
            } else {
              getShareBean().url = getShareBean().url
                .replace(_old_bf, _bf2);
            }

            // 分享url使用旧链接
            getShareBean().url = shareUrl;
            getShareBean().title = titleWxpyq;
            getShareBean().imageData = BitmapUtil
              .drawableToBitmap(getActivity().getResources().getDrawable(
                MipmapIds.ic_about_logo));
            ShareUtil.shareWechatMoments(getShareBean(), getPlatformActionListener());
            break;
          case 2:
            // 复制链接
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(
              Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label",shareUrl);
            cm.setPrimaryClip(clipData);
            SnackbarHelper.showInfo(getActivity(), "已复制到粘贴板");
            break;
        }
        // Dismisses the dialog for every position once the switch has finished, after any callback
        // has already been notified.
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
      }
    });
  }

}
