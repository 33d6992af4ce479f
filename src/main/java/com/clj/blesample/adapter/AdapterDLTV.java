/*
 * Lists channels in a RecyclerView with the psi_dltv_list row, filling each row with the channel's
 * name and its logo, which Glide loads from getChannel_logo. Rows are bound from a list held by
 * reference: addAll swaps that list out, and clear replaces it with a fresh empty list. Each row's
 * ItemHolder listens for taps and hands the current adapter position and the view to the
 * registered ClickListener, so the caller maps the position back to its own list.
 */
package com.clj.blesample.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatia.PSIRemote.R;
import com.pridatia.PSIRemote_Model.M_GetAllChannelList;

import java.util.ArrayList;

public class AdapterDLTV extends RecyclerView.Adapter<AdapterDLTV.ItemHolder> {
    private Context context;
    private ArrayList<M_GetAllChannelList.ChannelsBean> dataList;

    public AdapterDLTV(Context context, ArrayList<M_GetAllChannelList.ChannelsBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.psi_dltv_list, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // Glide shows logo_psi until the logo arrives; a new load into a recycled holder's
        // ImageView supersedes the earlier load for that view.
        Glide.with(context).load(dataList.get(position).getChannel_logo()).placeholder(R.drawable.logo_psi).into(holder.list_image);
        holder.name.setText(dataList.get(position).getChannel_name());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(ArrayList<M_GetAllChannelList.ChannelsBean> lists) {
        dataList = lists;
        notifyDataSetChanged();
    }

    public void clear() {
        // A new empty list is assigned instead of clearing the old one, so a list the caller still
        // holds keeps its items.
        dataList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private ImageView list_image;
        RelativeLayout set_onclick_bg;

        public ItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            list_image = (ImageView) itemView.findViewById(R.id.screen_shot);
            set_onclick_bg=(RelativeLayout) itemView.findViewById(R.id.set_onclick);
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

    private ClickListener clickListener;

    public interface ClickListener {
        void OnItemClick(int position, View v);
    }
}
