/*
 * Binds drug guideline entries into list rows showing title, source, publish date and collapsible
 * body text, and highlights the search keyword when one was given. Tapping a row's download button
 * either opens the guideline in a WeChat mini program at once or first shows a prompt dialog. The
 * choice depends on a "guide_prompt" flag in PrefsStore.userConfig. The dialog's confirm button
 * writes its checkbox state into that flag, so after the user confirms with the box ticked, later
 * taps skip the dialog.
 */
package cn.dorvebex.drug.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;
import app.res.StringResources;
import app.res.StyleIds;

import app.data.CryptoUtils;

import app.storage.PrefsStore;

import cn.dorvebex.drug.model.GuidelineBean;
import cn.dorvebex.drug.widget.CollapsibleTextView;

import com.quick.core.util.common.DateUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DrugGuideListAdapter extends RecyclerView.Adapter<DrugGuideListAdapter.GuideViewHolder> {
    private Context context;
    /**
     * Raw list; each element is cast to GuidelineBean.DataListBean when bound, so any other
     * element type throws ClassCastException at bind time.
     */
    private List dataList;
    private String keyword;
    private LayoutInflater inflater;

    public DrugGuideListAdapter(Context context, List dataList, String keyword){
        this.dataList = dataList;
        this.context = context;
        this.keyword = keyword;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(LayoutIds.guide_group_item, parent, false);
        GuideViewHolder msgViewHolder = new GuideViewHolder(view);
        return msgViewHolder;
    }

    @Override
    public void onBindViewHolder(final GuideViewHolder holder, final int position) {
        final GuidelineBean.DataListBean item = (GuidelineBean.DataListBean) dataList.get(position);
        String subStr = "出处："+item.getAuthor();
        holder.subTitleView.setText(subStr);
        String time = "发布时间："+ DateUtil.timeToDate(item.getPublish_date());
        holder.timeView.setText(time);
        //处理内容
        if (!TextUtils.isEmpty(keyword)){
            holder.contentView.setDesc(highlightKeyword( CryptoUtils.stripHtml(item.getContent()), keyword,"#4B75FD" ,0,0));
            holder.titleView.setText(highlightKeyword(item.getTitle(), keyword,"#4B75FD",0,0));
        }else {
            holder.contentView.setDesc(Html.fromHtml( CryptoUtils.stripHtml(item.getContent()) ));
            holder.titleView.setText(Html.fromHtml(item.getTitle()));
        }
        // The flag is read at click time rather than bind time, so a choice made in the dialog
        // also applies to rows already on screen.
        holder.downloadButton.setOnClickListener(view -> {
            if(PrefsStore.userConfig.getBoolean("guide_prompt",false)){
                openMiniProgram(item);
            }else {
                showGuideDialog(item);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class GuideViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subTitleView;
        private TextView timeView;
        private CollapsibleTextView contentView;
        private TextView downloadButton;
        View rootView;

        private GuideViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(ResourceIds.group_title);
            subTitleView = itemView.findViewById(ResourceIds.group_sub_title);
            timeView = itemView.findViewById(ResourceIds.group_sub_time);
            contentView = itemView.findViewById(ResourceIds.txtContent);
            downloadButton = itemView.findViewById(ResourceIds.download_guide_btn);
        }
    }

    /**
     * Colors every literal occurrence of key in origin; Pattern.quote stops regex characters in
     * key from acting as operators. start and ends widen each span to the left and right: with
     * both 0, origin "abcab" and key "ab" give spans 0–2 and 3–5. A span that starts below 0 or
     * ends past origin's length makes setSpan throw.
     */
    private SpannableString highlightKeyword(String origin, String key, String colorStr, int start, int ends){
        SpannableString sp =new SpannableString( origin );
        Pattern p = Pattern.compile(Pattern.quote(key+""));
        Matcher m = p.matcher(origin);
        while(m.find()){
            sp.setSpan(new ForegroundColorSpan(Color.parseColor(colorStr)), m.start()-start, m.end()+ends, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    /**
     * Writes the flag read by the download button handler; commit saves synchronously, so the
     * value is stored before the mini program launch that follows.
     */
    private static void  savePromptFlag(boolean flag){
        SharedPreferences.Editor editor = PrefsStore.userConfig.edit();
        editor.putBoolean( "guide_prompt",flag );
        editor.commit();
    }
    /**
     * Builds a centered, wrap-content dialog from the prompt layout. Confirming saves the checkbox
     * state and opens the mini program. Ignoring only dismisses, so the flag stays as it was and
     * the dialog appears again on the next tap.
     */
    private void showGuideDialog(GuidelineBean.DataListBean item){
        Dialog dialog = new Dialog(context, StyleIds.dialog_translucent);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity( Gravity.CENTER);
        dialogWindow.getDecorView().setPadding(0,0,0,0);
        View view = LayoutInflater.from(context).inflate(LayoutIds.layout_guide_prompt, null);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT ;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The view was inflated without a parent and so has no layout params; the window's
        // attributes, set to wrap content, are reused for it.
        view.setLayoutParams(lp);
        dialog.setContentView(view);
        TextView feedback_tv = view.findViewById(ResourceIds.feedback_tv);
        TextView ignore_tv = view.findViewById(ResourceIds.ignore_tv);
        CheckBox re_checkbox = view.findViewById(ResourceIds.re_checkbox);
        feedback_tv.setOnClickListener(v -> {
            // An unticked box writes false, which keeps the dialog showing on later taps.
            savePromptFlag(re_checkbox.isChecked());
            openMiniProgram( item );
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ignore_tv.setOnClickListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        dialog.show();
    }

    /**
     * Launches the release build of the mini program at its detail page, with the guideline id and
     * sub type as query parameters, through an IWXAPI created with the app id from string
     * resources; id 12 and sub type 3 give pages/detail/detail?guideId=12&subType=3.
     */
    private void openMiniProgram(GuidelineBean.DataListBean item){
        Integer sub_type=item.getSub_type();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.path = "pages/detail/detail?guideId="+item.getId()+"&subType="+sub_type;
        req.userName = "gh_placeholder";
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(StringResources.wx_app_id));
        api.sendReq(req);
    }
}
