/*
 * Shows VIP packages as selectable price cards, each with a title, a derived per-month price, the
 * package price and a struck-through original price. selectedPosition marks the one highlighted
 * card. A tap stores that card's position, tells VipPriceListener which package was chosen, and
 * rebinds every row so only that card shows as selected.
 */
package cn.dorvebex.medkb.account.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorResIds;
import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.medkb.account.bean.VipGoodsBean;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class VipPriceAdapter extends RecyclerView.Adapter<VipPriceAdapter.VipPackageViewHolder> {

    private VipPriceListener listener;

    private List data = new ArrayList();
    private Context context;
    /**
     * Starts at 0, so the first card is highlighted before any tap, but the listener hears nothing
     * about this default choice.
     */
    private int selectedPosition;


    public VipPriceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Truncates and does not round: everything from the first dot on is dropped, so "29.90" gives
     * "29" and "12.5" gives "12". A string without a dot is returned unchanged.
     */
    private String trimDecimal(String num) {
        if (num.contains(".")) return num.split("\\.")[0];
        return num;
    }

    @Override
    public VipPriceAdapter.VipPackageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(LayoutIds.item_vip_price, null);
        VipPackageViewHolder holder = new VipPackageViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(VipPriceAdapter.VipPackageViewHolder holder,
                                 final int position) {
        final VipGoodsBean.DataBean bean = (VipGoodsBean.DataBean) data.get(position);
        // Only position 0 sets the badge visible.
        if (position == 0) holder.yearBadge.setVisibility(View.VISIBLE);
        holder.title.setText(bean.getSubject());
        // Monthly price is amount divided by length, rounded half-up to 2 decimals. For example,
        // amount "298" and length 12 give 24.8333, then 24.83, and the card shows "24元/月" after
        // trimDecimal. A length of 0 makes divide throw ArithmeticException, and an amount that is
        // not numeric makes parseDouble throw NumberFormatException.
        double amount = Double.parseDouble(bean.getAmount());
        BigDecimal amount1 = new BigDecimal(amount);
        BigDecimal divisor = new BigDecimal((double) bean.getLength());
        double monthPrice = amount1.divide(divisor, 2, BigDecimal.ROUND_HALF_UP).doubleValue();
        holder.monthPrice.setText(trimDecimal("" + monthPrice) + "元/月");
        holder.originalPrice.setText("¥" + trimDecimal(bean.getAmount_old()));
        // setFlags replaces all of the paint's flags with strike-through alone.
        holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.packagePrice.setText(trimDecimal(bean.getAmount()));
        // The selected state drives the card background through setSelected and uses a different
        // text color for both prices.
        if (position == selectedPosition) {
            holder.packageLayout.setSelected(true);
            holder.monthPrice.setTextColor(context.getResources().getColor(ColorResIds.colorDB9));
            holder.originalPrice.setTextColor(context.getResources().getColor(ColorResIds.colorDB9));
        } else {
            holder.packageLayout.setSelected(false);
            holder.monthPrice.setTextColor(context.getResources().getColor(ColorResIds.color999));
            holder.originalPrice.setTextColor(context.getResources().getColor(ColorResIds.color999));
        }
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound position is stored, and notifyDataSetChanged rebinds all rows so the
                // previously selected card loses its highlight.
                selectedPosition = position;
                listener.onPackageSelected(bean);
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * selectedPosition is not reset here, so the same index stays highlighted in the new list.
     */
    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setListener(VipPriceListener listener) {
        this.listener = listener;
    }

    class VipPackageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout container;
        LinearLayout packageLayout;
        TextView title;
        TextView monthPrice;
        TextView packagePrice;
        TextView originalPrice;
        ImageView yearBadge;

        public VipPackageViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(ResourceIds.tvPackageTitle);
            monthPrice = itemView.findViewById(ResourceIds.tvMonthPrice);
            packagePrice = itemView.findViewById(ResourceIds.tvPackagePrice);
            originalPrice = itemView.findViewById(ResourceIds.tvPackageOriginalPrice);
            yearBadge = itemView.findViewById(ResourceIds.ivYearPackage);
            container = itemView.findViewById(ResourceIds.layout);
            packageLayout = itemView.findViewById(ResourceIds.vipPackage);
        }
    }

    public interface VipPriceListener {
        void onPackageSelected(VipGoodsBean.DataBean packageViewData);
    }
}
