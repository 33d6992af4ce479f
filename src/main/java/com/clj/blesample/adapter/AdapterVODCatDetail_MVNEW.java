/*
 * Lists the episodes of one content item. Every row shares the item's image and shows the
 * episode's own name and detail text. The stored index marks the highlighted row: the row whose
 * position equals it gets the highlight background and colours, and all other rows get the plain
 * background and the text colours the layout started with. addAll replaces the data and the
 * highlighted index together before redrawing, and row taps go to the listener set with
 * setOnItemClickListener.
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
import com.pridatia.PSIRemote_Model.M_MVContentinfo;

public class AdapterVODCatDetail_MVNEW extends RecyclerView.Adapter<AdapterVODCatDetail_MVNEW.ItemHolder> {
    private ClickListener clickListener;
    private M_MVContentinfo.ResDataBean dataList;
    private Context context;
    /**
     * Position of the highlighted row. A value outside 0 to count-1, such as -1, highlights no
     * row.
     */
    private int potition_has_one_episode_status;

    public AdapterVODCatDetail_MVNEW(Context context, M_MVContentinfo.ResDataBean dataList,int potition_has_one_episode_status) {
        this.context = context;
        this.dataList = dataList;
        this.potition_has_one_episode_status = potition_has_one_episode_status;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_vod_detail_data, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {

        // Every row loads the same item image, with the logo drawable shown while it loads.
        Glide.with(context)
                .load(dataList.getImg())
                .placeholder(R.drawable.logo_psi)
                .into(holder.list_image);

        // Row position indexes the episode list directly, and getItemCount uses the size of that
        // same list.
        holder.name.setText(dataList.getEp().get(position).getEp_name());
        holder.continent.setText(dataList.getEp().get(position).getEp_detail());

        // Each branch sets the background and both text colours, so a holder recycled from the
        // highlighted row is fully reset. With an index of 2, only row 2 gets the bg colour.
        if(potition_has_one_episode_status == position){
            holder.set_onclick_bg.setBackgroundResource(R.color.bg);
            holder.name.setTextColor(context.getResources().getColor(R.color.text_chanel));
            holder.continent.setTextColor(context.getResources().getColor(R.color.white));
        }else{
            holder.set_onclick_bg.setBackgroundResource(R.color.bg_mv);
            // Restores the colours captured from the inflated layout rather than a fixed colour,
            // so plain rows keep the layout's own styling.
            holder.name.setTextColor(holder.defaultNameColors);
            holder.continent.setTextColor(holder.defaultContinentColors);
        }

    }

    @Override
    public int getItemCount() {
        return dataList.getEp().size();
    }

    /**
     * Updates the data and the highlighted index together, so one redraw shows both changes.
     */
    public void addAll(M_MVContentinfo.ResDataBean dataList,int potition_has_one_episode_status) {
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
        private TextView name;
        private TextView continent;
        private ImageView list_image;
     RelativeLayout set_onclick_bg;
        /**
         * Text colours read right after inflation. onBindViewHolder uses them to undo the
         * highlight.
         */
        private ColorStateList defaultNameColors;
        private ColorStateList defaultContinentColors;

        public ItemHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.title);
            continent = (TextView) view.findViewById(R.id.artist);
            list_image = (ImageView) view.findViewById(R.id.list_image);
            set_onclick_bg = (RelativeLayout) view.findViewById(R.id.set_onclick_bg);
            // These colours have to be read here, before any bind, because a read after a bind
            // would return whatever colour that bind set.
            defaultNameColors = name.getTextColors();
            defaultContinentColors = continent.getTextColors();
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
