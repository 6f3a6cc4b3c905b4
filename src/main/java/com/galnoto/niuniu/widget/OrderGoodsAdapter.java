/*
 * Shows a list of Goods in a RecyclerView, each row holding an image loaded by Picasso and an "x
 * N" quantity label. setList must be called before the view asks for the item count, because
 * getItemCount reads the stored list directly. Taps on a row's image go to an optional listener,
 * along with the position the row was bound at.
 */
package com.galnoto.niuniu.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnoto.niuniu.R;
import com.galnoto.niuniu.bean.Goods;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderGoodsAdapter extends RecyclerView.Adapter<OrderGoodsAdapter.OrderGoodsHolder> {
    private Context mContext = null;
    private LayoutInflater mInflater;
    private List<Goods> goods;

    public OrderGoodsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * notifyDataSetChanged makes every visible row rebind from the newly stored list.
     */
    public void setList(List<Goods> list) {
        goods = list;
        notifyDataSetChanged();
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickListener = mOnItemClickLitener;
    }

    @Override
    public OrderGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order_goods_child, parent, false);
        return new OrderGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(final OrderGoodsHolder holder, final int position) {
        // A null entry still gets a row and a click listener; only its image and quantity are left
        // unset.
        Goods bean = goods.get(position);
        if (bean != null) {
            holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            Picasso.with(mContext)
                    .load(bean.getBig_image())
                    .placeholder(R.drawable.icon_default_image)
                    .error(R.drawable.icon_default_image)
                    .into(holder.imageView);
            // A goods_num of 3 shows as "x 3".
            holder.num.setText("x " + bean.getGoods_num());
        }
        // A new listener is set on each bind and captures this bind's position; the click reports
        // the image view, not the whole row.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.imageView, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    class OrderGoodsHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView num;

        public OrderGoodsHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            num = itemView.findViewById(R.id.num);
            // Stores the holder as the row view's tag, so code holding only the row view can get
            // the holder back.
            itemView.setTag(this);
        }
    }

    /**
     * Callback for taps on a row's image, with the adapter position from the last bind.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
