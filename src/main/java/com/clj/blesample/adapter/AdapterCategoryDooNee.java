/*
 * Shows one image per VodBean in a RecyclerView, using Glide with a placeholder while each image
 * loads. A tap on a row passes its adapter position and view to the ClickListener registered
 * through setOnItemClickListener.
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
import com.pridatia.PSIRemote_Model.M_DooNee_Home;

import java.util.ArrayList;

public class AdapterCategoryDooNee extends RecyclerView.Adapter<AdapterCategoryDooNee.ItemHolder> {
    private ClickListener clickListener;
    private Context context;
    private ArrayList<M_DooNee_Home.ResDataBean.VodBean> dataList;

    public AdapterCategoryDooNee(Context context, ArrayList<M_DooNee_Home.ResDataBean.VodBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_item_vod_box, parent, false);
        return new ItemHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        // getImg supplies what Glide loads; starting a new request on the same ImageView replaces
        // the one left over from the row's previous binding.
        Glide.with(context).load(dataList.get(position).getImg())
                .placeholder(R.drawable.logo_psi_load).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;

        public ItemHolder(View itemView) {
            super(itemView);

            //Initialize the views
            iv = (ImageView) itemView.findViewById(R.id.grid_item_picture);
            //Listen the click on item
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A listener must be set first, because clickListener is dereferenced without a check;
            // getAdapterPosition returns NO_POSITION (-1) if the row is mid-update.
            clickListener.OnItemClick(getAdapterPosition(), view);
        }
    }

    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    //Click listener for the RecyclerView row
    public interface ClickListener {
        void OnItemClick(int position, View v);
    }

    /**
     * Stores the given list reference and redraws, so a later clear empties this same list object.
     */
    public void addAll(ArrayList<M_DooNee_Home.ResDataBean.VodBean> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place, which also empties it for any caller holding it, then redraws with
     * zero items.
     */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }
}
