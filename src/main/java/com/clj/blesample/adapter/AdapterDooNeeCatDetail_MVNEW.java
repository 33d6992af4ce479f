/*
 * Lists the episodes of one content item in a RecyclerView and marks one of them as selected.
 * Every row takes its title and detail text from the episode at its position in getEp(), while all
 * rows show the same image from the item's getImg(). The constructor and addAll set the index of
 * the marked row, and onBindViewHolder compares it with each position to choose highlight or
 * normal colours. Each holder saves the text colours its layout starts with, so a reused row can
 * return to them.
 */
package com.clj.blesample.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatia.PSIRemote.R;
import com.pridatia.PSIRemote_Model.M_DooNeeContentinfo;

public class AdapterDooNeeCatDetail_MVNEW extends RecyclerView.Adapter<AdapterDooNeeCatDetail_MVNEW.ItemHolder> {
    private Context context;
    private M_DooNeeContentinfo.ResDataBean dataList;
    /**
     * Row index to highlight; a value outside 0 to getEp().size()-1, such as -1, matches no row,
     * so no row is marked.
     */
    private int potition_has_one_episode_status;
    public AdapterDooNeeCatDetail_MVNEW(Context context, M_DooNeeContentinfo.ResDataBean dataList,int potition_has_one_episode_status) {
        this.context = context;
        this.dataList = dataList;
        this.potition_has_one_episode_status=potition_has_one_episode_status;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_vod_detail_data, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        Glide.with(context).load(dataList.getImg()).placeholder(R.drawable.logo_psi).into(holder.list_image);
        holder.name.setText(dataList.getEp().get(position).getEp_name());
        holder.continent.setText(dataList.getEp().get(position).getEp_detail());
        // For example, with the index 2 and five episodes, row 2 gets the bg background with
        // text_chanel and white text, and rows 0, 1, 3 and 4 get bg_mv and their saved colours.
        if (potition_has_one_episode_status == position) {
            holder.set_onclick_bg.setBackgroundResource(R.color.bg);
            holder.name.setTextColor(context.getResources().getColor(R.color.text_chanel));
            holder.continent.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.set_onclick_bg.setBackgroundResource(R.color.bg_mv);
            // Restoring the saved colours matters because this holder may have been highlighted
            // while it showed another row.
            holder.name.setTextColor(holder.nameColors);
            holder.continent.setTextColor(holder.continentColors);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.getEp().size();
    }

    public void addAll(M_DooNeeContentinfo.ResDataBean lists, int potition_has_one_episode_status) {
        dataList = lists;
        this.potition_has_one_episode_status=potition_has_one_episode_status;
        notifyDataSetChanged();
    }

    public void clear() {
        // Only rebinds the rows; the held episode data and highlight index are not changed.
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout set_onclick_bg;
        private TextView name,continent;
        private ColorStateList nameColors, continentColors;
        private ImageView list_image;

        public ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.title);
            continent = itemView.findViewById(R.id.artist);
            nameColors = name.getTextColors();
            continentColors = continent.getTextColors();
            list_image = itemView.findViewById(R.id.list_image);
            set_onclick_bg=itemView.findViewById(R.id.set_onclick_bg);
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
