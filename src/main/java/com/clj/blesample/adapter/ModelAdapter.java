/*
 * Adapter that shows a caller-owned list of links with a tick box per row, and lets taps change
 * each item's selected flag in that same list. The holder's onClick checks the limit through
 * countSelected, flips the item, sets the tick box directly and then broadcasts the row index, so
 * receivers see the list already changed.
 */
package com.clj.blesample.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.PSIRemote.R;
import com.pridatia.PSIRemote_Model.M_ModelSync;

import java.util.ArrayList;

/**
 * Links to send to the box, one row each with a tick box. A tap on a row ticks or unticks it (at
 * most 50 ticked) and sends the "SYCN" broadcast with the row index as "POSITION", on which the
 * sync screens recount the selection.
 */
public class ModelAdapter extends RecyclerView.Adapter<ModelAdapter.ItemHolder> {

    private static final int MAX_SELECTED = 50;
    private Context context;
    private ArrayList<M_ModelSync> dataList;

    public ModelAdapter(Context context, ArrayList<M_ModelSync> dataList) {
        this.context = context;
        // Not copied: ticks change the items of the caller's own list.
        this.dataList = dataList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_row_item_sycn, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        M_ModelSync item = dataList.get(position);
        holder.name.setText(item.getItemName());
        holder.link.setText(item.getItemLink());
        holder.selected.setChecked(item.isSelected());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Scans the whole list on each call; it is reached only when a row is about to be ticked.
     */
    private int countSelected() {
        int count = 0;
        for (M_ModelSync item : dataList) {
            if (item.isSelected()) {
                count++;
            }
        }
        return count;
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name, link;
        private CheckBox selected;

        public ItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name_link);
            link = (TextView) itemView.findViewById(R.id.link_);
            selected = (CheckBox) itemView.findViewById(R.id.chk_selected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // A tap can arrive while the row is being removed or laid out again, when the position
            // is -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            M_ModelSync item = dataList.get(position);
            // The limit blocks only ticking. With 50 ticked, a tap on an unticked row does nothing
            // and sends no broadcast, while a tap on a ticked row unticks it, leaving 49.
            if (!item.isSelected() && countSelected() >= MAX_SELECTED) {
                return;
            }
            item.setSelected(!item.isSelected());
            // Sets the box itself instead of rebinding the row.
            selected.setChecked(item.isSelected());
            Intent intent = new Intent("SYCN");
            // Limits the broadcast to receivers in this app.
            intent.setPackage(context.getPackageName());
            intent.putExtra("POSITION", String.valueOf(position));
            context.sendBroadcast(intent);
        }
    }
}
