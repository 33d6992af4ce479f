/*
 * Shows M_TVPSI channels in a RecyclerView with the psi_tv_list row, setting each row's channel
 * name and loading its logo with Glide behind a logo_psi_load placeholder. The list from the
 * constructor or addAll is used by reference for both the count and the bindings. ItemHolder
 * passes row taps to the ClickListener set through setOnItemClickListener, with the adapter
 * position and view.
 */
package com.clj.blesample.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatia.PSIRemote.R;
import com.pridatia.PSIRemote_Model.M_TVPSI;

import java.util.ArrayList;

public class AdapterIPTV extends RecyclerView.Adapter<AdapterIPTV.ItemHolder> {
    private Context context;
    private ArrayList<M_TVPSI.ChannelsBean> dataList;

    public AdapterIPTV(Context context, ArrayList<M_TVPSI.ChannelsBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.psi_tv_list, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        holder.name.setText(dataList.get(position).getChannel_name());
        Glide.with(context).load(dataList.get(position).getChannel_logo()).placeholder(R.drawable.logo_psi_load).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(ArrayList<M_TVPSI.ChannelsBean> lists) {
        // Swaps in the given list instead of adding its items, then rebinds all rows.
        dataList = lists;
        notifyDataSetChanged();
    }

    public void clear() {
        // Clears the held list object in place, so the list the caller passed in is emptied as
        // well.
        dataList.clear();
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private ImageView iv;

        public ItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            iv = (ImageView) itemView.findViewById(R.id.screen_shot);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            clickListener.OnItemClick(getAdapterPosition(), v);
        }
    }


    public void setOnItemClickListener(ClickListener listener) {
        clickListener = listener;
    }

    /**
     * Set through setOnItemClickListener and read by every ItemHolder on each tap.
     */
    private ClickListener clickListener;

    public interface ClickListener {
        void OnItemClick(int position, View v);
    }
}
