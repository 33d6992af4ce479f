/*
 * Binds a category's video-on-demand list to RecyclerView rows, each showing a cover image with a
 * placeholder, a name, a description and a view count. Every row reads from the single response
 * held in dataList, whose getVodList() supplies both the row count and the entry at each position.
 * addAll swaps in a new response and redraws, and row taps go to the listener set with
 * setOnItemClickListener.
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
import com.pridatia.PSIRemote_Model.M_VODGetVodByCategoryId;

public class AdapterVODCat extends RecyclerView.Adapter<AdapterVODCat.ItemHolder> {
    private ClickListener clickListener;
    /**
     * The whole response object. getItemCount and onBindViewHolder both go through getVodList(),
     * so the response must be non-null while the adapter is attached.
     */
    private M_VODGetVodByCategoryId dataList;
    private Context context;


    public AdapterVODCat(Context context, M_VODGetVodByCategoryId dataList) {
        this.context = context;
        this.dataList = dataList;

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_vod_youtube, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {

        // The logo drawable shows while the cover loads, so a recycled row does not briefly keep
        // the previous row's picture.
        Glide.with(context)
                .load(dataList.getVodList().get(position).getVod_cover())
                .placeholder(R.drawable.logo_psi)
                .into(holder.list_image);

        holder.name.setText(dataList.getVodList().get(position).getVod_name());
        holder.continent.setText(dataList.getVodList().get(position).getVod_description());
        // Joining with an empty string turns the count into a String, so setText treats it as
        // text. A bare int would pick the setText overload that takes a resource id.
        holder.artist1.setText(dataList.getVodList().get(position).getVod_views() + "");

    }

    @Override
    public int getItemCount() {
        // An empty vod list gives zero rows.
        return dataList.getVodList().size();
    }

    /**
     * Replaces the held response as a whole instead of merging lists, then redraws every row.
     */
    public void addAll(M_VODGetVodByCategoryId dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Asks for a full redraw from the current response without changing it.
     */
    public void clear() {
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder and forwards taps on the row.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private TextView continent;
        private TextView artist1;
        private ImageView list_image;
        RelativeLayout set_onclick_bg;
        private ImageView imageey;


        public ItemHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.title);
            continent = (TextView) view.findViewById(R.id.artist);
            artist1 = (TextView) view.findViewById(R.id.artist1);
            list_image = (ImageView) view.findViewById(R.id.list_image);
            set_onclick_bg = (RelativeLayout) view.findViewById(R.id.set_onclick_bg);
            imageey = (ImageView) view.findViewById(R.id.imageey);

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

    /**
     * Receives the tapped position and the row view.
     */
    public interface ClickListener {
        void OnItemClick(int position, View v);
    }
}
