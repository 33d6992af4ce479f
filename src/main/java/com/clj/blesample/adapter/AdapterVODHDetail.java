package com.clj.blesample.adapter;

import Services.GlobalVar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pridatia.PSIRemote.R;
import com.pridatia.PSIRemote_Model.M_GetVodContent;

/**
 * Lists the episode links of a video-on-demand item, one row for each entry in getVod_link(). The
 * title and image come from the shared content in GlobalVar, so every row shows the same title and
 * image, and the second text numbers the rows from 1. The row matching the stored index is
 * highlighted. Until addAll is called, that index keeps Java's default of 0, so the first row
 * starts highlighted. addAll sets the data and the index together, then redraws.
 */
public class AdapterVODHDetail extends RecyclerView.Adapter<AdapterVODHDetail.ItemHolder> {
    private ClickListener clickListener;
    private M_GetVodContent dataList;
    private Context context;
    /**
     * Highlighted row index. The constructor does not set it, so it starts at 0.
     */
    private int potition_has_one_episode_status;


    public AdapterVODHDetail(Context context, M_GetVodContent dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_vod, parent, false);

        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {

        // The title and image come from GlobalVar, which must hold content before any bind.
        // dataList only decides the row count.
        holder.name.setText(GlobalVar.getGetVodContent().getVodContent().getVod_title());
        // Fixed label followed by position+1, so rows read 1, 2, 3 instead of starting at 0.
        holder.continent.setText("ตอนที่ "+(position+1));


        Glide.with(context)
                .load(GlobalVar.getGetVodContent().getVodContent().getVod_images())
                .placeholder(R.drawable.logo_psi_load)
                .into(holder.list_image);


        // Highlighted row: accent title, white label and #005778 background. Other rows get a
        // white title, a label in #005778 and a darker background. Each branch sets all three, so
        // recycled holders are reset.
        if (potition_has_one_episode_status == position) {
            holder.name.setTextColor(context.getResources().getColor(R.color.colortext1));
            holder.continent.setTextColor(context.getResources().getColor(R.color.white));
            holder.set_onclick_bg.setBackgroundColor(Color.parseColor("#005778"));
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.white));
            holder.continent.setTextColor(Color.parseColor("#005778"));
            holder.set_onclick_bg.setBackgroundColor(Color.parseColor("#001F2A"));

        }


    }

    @Override
    public int getItemCount() {
        // One row for each link in the content held by dataList.
        return dataList.getVodContent().getVod_link().size();
    }

    /**
     * Sets the data and the highlighted index, then redraws every row.
     */
    public void addAll(M_GetVodContent dataList, int potition_has_one_episode_status) {
        this.dataList = dataList;
        this.potition_has_one_episode_status = potition_has_one_episode_status;
        notifyDataSetChanged();
    }

    /**
     * Redraws from the current data without changing it.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         TextView name;
         TextView continent;
         ImageView list_image;
        RelativeLayout set_onclick_bg;

        public ItemHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.title);
            continent = (TextView) view.findViewById(R.id.artist);
            list_image = (ImageView) view.findViewById(R.id.list_image);
            set_onclick_bg = (RelativeLayout) view.findViewById(R.id.set_onclick_bg);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be -1 (NO_POSITION) while an update is pending.
            clickListener.OnItemClick(getAdapterPosition(), view);
        }
    }


    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void OnItemClick(int position, View v);
    }
}
