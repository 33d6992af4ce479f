/*
 * Lists M_Contentlive.ResDataBean entries in a RecyclerView with the psi_nexttv_list row, showing
 * each entry's channel name and its logo loaded by Glide. Rows are bound from a list kept by
 * reference, which addAll replaces and clear empties in place, each before a full refresh. Each
 * row's ItemHolder passes taps, with the current adapter position and the view, to the
 * ClickListener set on the adapter.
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
import com.pridatia.PSIRemote_Model.M_Contentlive;

import java.util.ArrayList;

public class AdapterNextTV extends RecyclerView.Adapter<AdapterNextTV.ItemHolder> {
    private Context context;
    private ArrayList<M_Contentlive.ResDataBean> dataList;

    public AdapterNextTV(Context context, ArrayList<M_Contentlive.ResDataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, which needs an unattached
        // view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.psi_nexttv_list, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        holder.name.setText(dataList.get(position).getChannel_name());
        // Binding sets both the name and the logo every time, since the holder may still show the
        // previous row's content.
        Glide.with(context).load(dataList.get(position).getChannel_logo()).placeholder(R.drawable.logo_psi_load).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(ArrayList<M_Contentlive.ResDataBean> lists) {
        dataList = lists;
        notifyDataSetChanged();
    }

    public void clear() {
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
            // getAdapterPosition is resolved when the tap happens, not when the row was bound.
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
