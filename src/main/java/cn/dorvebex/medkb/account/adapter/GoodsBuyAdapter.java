/*
 * Shows purchased membership orders in a RecyclerView, one row per GoodsBuyBean.DataBean with
 * title, whole-number price, order id and purchase day. The bind maps the order's subject string
 * to a membership title, trims the amount to its integer part and converts the creation time from
 * seconds to milliseconds for DateUtils. Rows have no click handlers, and setItems is the only way
 * to change what is shown.
 */
package cn.dorvebex.medkb.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import app.res.ResourceIds;

import cn.dorvebex.android.common.util.DateUtils;
import cn.dorvebex.medkb.account.bean.GoodsBuyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购项目 Adapter
 */
public class GoodsBuyAdapter extends RecyclerView.Adapter<GoodsBuyAdapter.GoodsViewHolder> {
    /**
     * Starts empty so no rows show until setItems is called.
     */
    private List<GoodsBuyBean.DataBean> items = new ArrayList<>();
    private Context context;

    public GoodsBuyAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with no parent; the RecyclerView attaches the row.
        View view = LayoutInflater.from(context).inflate(LayoutIds.item_goods_buy, null);
        GoodsViewHolder holder = new GoodsViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        GoodsBuyBean.DataBean dataBean = items.get(position);
        // Maps three known subject strings to titles: 1年 to the yearly title, 1个月 to the monthly
        // title and 3个月 to the quarterly title.
        if (dataBean.getSubject().equals("1年")) {
            holder.titleText.setText("康知诊疗知识库年度会员");
        } else if (dataBean.getSubject().equals("1个月")) {
            holder.titleText.setText("康知诊疗知识库月度会员");
        } else if (dataBean.getSubject().equals("3个月")) {
            holder.titleText.setText("康知诊疗知识库季度会员");
        }
        // For example an amount of 128.00 is shown as ￥128.
        holder.priceText.setText("￥" + toIntegerPart(dataBean.getAmount()));
        holder.orderNumText.setText("订单号：" + dataBean.getOrderid());
        // Seconds are multiplied by 1000L to get milliseconds, and the L suffix makes the product
        // a long; for example 1 becomes 1000.
        holder.dateText.setText(DateUtils.formatDayFromMillis(dataBean.getCreated_at() * 1000L));
    }

    // 提取整数部分
    private String toIntegerPart(String price) {
        // Truncates rather than rounds: 9.99 gives 9, and 30 with no dot is returned unchanged.
        if (price.contains(".")) {
            return price.split("\\.")[0];
        } else {
            return price;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<GoodsBuyBean.DataBean> items) {
        // Stores the caller's list itself and redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;//会员名称
        TextView priceText;//价格
        TextView orderNumText;//订单号
        TextView dateText;//购买时间

        public GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(ResourceIds.tv_title);
            priceText = itemView.findViewById(ResourceIds.tv_price);
            orderNumText = itemView.findViewById(ResourceIds.tv_orderNum);
            dateText = itemView.findViewById(ResourceIds.tv_date);
        }
    }

}
