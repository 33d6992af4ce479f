/*
 * Shows video posters in a RecyclerView, one cell per VodBean, by loading each entry's image with
 * Glide into the ImageView of the activity_item_vod_box layout. The list given to the constructor
 * or to addAll is kept by reference, and getItemCount and binding read it directly. A tap on a
 * cell goes through its ItemHolder to the ClickListener set with setOnItemClickListener, along
 * with the holder's adapter position and the tapped view.
 */
package com.clj.blesample.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatia.PSIRemote.R;
import com.pridatia.PSIRemote_Model.M_MVContentindex;

import java.util.ArrayList;

public class AdapterCategoryMVNEW extends RecyclerView.Adapter<AdapterCategoryMVNEW.ItemHolder> {
    private Context context;
    private ArrayList<M_MVContentindex.ResDataBean.VodBean> dataList;

    public AdapterCategoryMVNEW(Context context, ArrayList<M_MVContentindex.ResDataBean.VodBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row; the
        // parent is passed only so the layout's params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_vod_box, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        Glide.with(context).load(dataList.get(position).getImg()).placeholder(R.drawable.logo_psi_load).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(ArrayList<M_MVContentindex.ResDataBean.VodBean> lists) {
        // Replaces the held list rather than appending to it, then redraws every row.
        dataList = lists;
        notifyDataSetChanged();
    }

    public void clear() {
        // Empties the list object itself, which is the same object the caller handed in.
        dataList.clear();
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;

        public ItemHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.grid_item_picture);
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
