/*
 * Adapter for a RecyclerView of package purchase receipts. It holds its own copy of the receipt
 * list, which the constructor fills and addAll replaces before redrawing every row. Each row
 * holder fills three text views from one receipt and passes taps on the row to the one listener
 * set through setOnItemClickListener, if there is one.
 */
package com.clj.blesample.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.PSIRemote.R;
import com.pridatia.PSIRemote_Model.M_HistoryMV;

import java.util.ArrayList;

/**
 * Purchase receipts of the package history, one row each: package name and days, price, date.
 */
public class AdapterVODHistoryPacket extends RecyclerView.Adapter<AdapterVODHistoryPacket.ItemHolder> {

    private ClickListener clickListener;
    private ArrayList<M_HistoryMV.ResDataBean.ReceiptBean> dataList;

    public AdapterVODHistoryPacket(Context context, ArrayList<M_HistoryMV.ResDataBean.ReceiptBean> dataList) {
        // Copies the list, so later changes to the caller's list show only after addAll.
        this.dataList = new ArrayList<>(dataList);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_vod_history_packet, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        M_HistoryMV.ResDataBean.ReceiptBean receipt = dataList.get(position);
        // Example: name Gold, 30 days and price 99 give the row text "Gold 30" followed by the day
        // word, and "99.-".
        holder.name.setText(receipt.getPack_name() + " " + receipt.getPack_day() + " วัน");
        holder.price.setText(receipt.getPack_price() + ".-");
        holder.date.setText(receipt.getCreated());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Shows a copy of the given receipts in place of the current rows.
     */
    public void addAll(ArrayList<M_HistoryMV.ResDataBean.ReceiptBean> dataList) {
        this.dataList = new ArrayList<>(dataList);
        // Redraws every row, since the old and new lists are not compared.
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name, price, date;

        public ItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name_packet);
            price = (TextView) itemView.findViewById(R.id.name_packet1);
            date = (TextView) itemView.findViewById(R.id.date_packet);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) while rows are being laid out
                // again, and it is passed on as it is.
                clickListener.OnItemClick(getAdapterPosition(), view);
            }
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void OnItemClick(int position, View v);
    }
}
