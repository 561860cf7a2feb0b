/*
 * Lists the attachments of a guideline as RecyclerView rows, each showing a trimmed file name and
 * a download state. Binding a GuidelineAttachment first shortens its file_name, then picks the
 * state text, icon and colors from its guideline_offline record. A row click passes the bound
 * position to an AttachmentClickListener that the host registers with setListener. The list comes
 * from the constructor or setAttachments, and a null list shows no rows.
 */
package cn.dorvebex.guideline.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.guideline.model.GuidelineAttachment;
import cn.dorvebex.guideline.model.GuidelineOffline;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class GuidelineDetailAttachmentDownloadRecyclerAdapter extends RecyclerView.Adapter<GuidelineDetailAttachmentDownloadRecyclerAdapter.AttachmentViewHolder> {

    private Context context;

    private ArrayList attachments;
    private LayoutInflater inflater;
    private AttachmentClickListener listener;

    public GuidelineDetailAttachmentDownloadRecyclerAdapter(Context context, ArrayList attachments) {
        this.context = context;
        this.attachments = attachments;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while leaving RecyclerView to add the view itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.guideline_detail_attachment_download_item, viewGroup, false);

        return new AttachmentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AttachmentViewHolder attachmentViewHolder, final int position) {
        GuidelineAttachment attachment = (GuidelineAttachment) attachments.get(position);
        String displayFileName = attachment.file_name;

        // Only a non-empty name is trimmed; a null or empty file_name is passed to the text view
        // unchanged.
        if (!TextUtils.isEmpty(displayFileName)) {
            // 为附件文件名添加处理逻辑，截取标题中【】及【】内的文字后的文件名，截取规则：截取标题中【]及【]内的文字后的文件名，前缀有【】及【】内的文字一律去除
            int startIndex = displayFileName.indexOf("】") + 1;
            // For "【A】Title.pdf" the first 】 is at index 2, so startIndex is 3, and ".pdf" starts
            // at 8, giving "Title". With no 】, indexOf returns -1 and startIndex becomes 0; with
            // no ".pdf", endIndex is -1 and the cut runs to the end of the name.
            int endIndex = displayFileName.lastIndexOf(".pdf");

            // 截取文件名 去掉.pdf
            String newFileName = displayFileName.substring(startIndex, endIndex < 0 ? displayFileName.length() : endIndex);
            // If trimming leaves nothing, as for "【A】.pdf", the full original name is shown
            // instead.
            if (!TextUtils.isEmpty(newFileName)) {
                displayFileName = newFileName;
            }
        }

        attachmentViewHolder.getFileNameText().setText(displayFileName);

        GuidelineOffline offline = attachment.guideline_offline;

        // With no offline record the row shows 未下载 ("not downloaded") with the _n icon and dark
        // text for both labels.
        if (offline == null) {
            attachmentViewHolder.getStateText().setText("未下载");
            attachmentViewHolder.getDownloadFlagIcon().setBackgroundResource(DrawableIds.guideline_detail_attachment_download_n);
            attachmentViewHolder.getStateText().setTextColor(ContextCompat.getColor(context, ColorResIds.guideline_text_color_121212));
            attachmentViewHolder.getFileNameText().setTextColor(ContextCompat.getColor(context, ColorResIds.guideline_text_color_121212));
        } else if (offline.download_flag == 2) {
            attachmentViewHolder.getStateText().setText("打开");
            attachmentViewHolder.getDownloadFlagIcon().setBackgroundResource(DrawableIds.guideline_detail_attachment_download_s);
            attachmentViewHolder.getStateText().setTextColor(ContextCompat.getColor(context, ColorResIds.guideline_text_color_549ffc));
            attachmentViewHolder.getFileNameText().setTextColor(ContextCompat.getColor(context, ColorResIds.guideline_text_color_549ffc));
        } else {
            attachmentViewHolder.getStateText().setText("下载中");
            attachmentViewHolder.getDownloadFlagIcon().setBackgroundResource(DrawableIds.guideline_detail_attachment_download_n);
            attachmentViewHolder.getStateText().setTextColor(ContextCompat.getColor(context, ColorResIds.guideline_text_color_121212));
            attachmentViewHolder.getFileNameText().setTextColor(ContextCompat.getColor(context, ColorResIds.guideline_text_color_121212));
        }

        attachmentViewHolder.getItemLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when the row was bound; the listener is called
                // without a null check, so it must be set before any click.
                listener.onItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setListener(AttachmentClickListener listener) {
        this.listener = listener;
    }

    public void setAttachments(ArrayList attachments) {
        // Stores the new list without notifying RecyclerView, so the caller must trigger a refresh
        // for the rows to change.
        this.attachments = attachments;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before the attachments are
        // known.
        return attachments == null ? 0 : attachments.size();
    }

    static class AttachmentViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private TextView fileNameText;
        private ImageView downloadFlagIcon;
        private TextView stateText;

        public AttachmentViewHolder(@NonNull View itemView) {
            super(itemView);
            downloadFlagIcon = itemView.findViewById(ResourceIds.iv_download_flag);
            itemLayout = itemView.findViewById(ResourceIds.layout_list_item);
            fileNameText = itemView.findViewById(ResourceIds.tv_file_name);
            stateText = itemView.findViewById(ResourceIds.tv_state);
        }

        public ImageView getDownloadFlagIcon() {
            return downloadFlagIcon;
        }

        public LinearLayout getItemLayout() {
            return itemLayout;
        }

        public TextView getFileNameText() {
            return fileNameText;
        }

        public TextView getStateText() {
            return stateText;
        }
    }

    public interface AttachmentClickListener {
        void onItemClick(int position);
    }

}
