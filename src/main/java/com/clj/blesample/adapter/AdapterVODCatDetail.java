/*
 * Lists the episodes of one season of a video-on-demand title. The season is chosen by the index
 * given to the constructor, and both getItemCount and onBindViewHolder go through
 * getVod_season().get(index).getVod_season_episode(), so each row is one episode of that season.
 * Every row shows the title's cover image, loaded with Glide, next to that episode's own name and
 * description. Taps go to the listener set with setOnItemClickListener.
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
import com.pridatia.PSIRemote_Model.M_VODGetVodDetail;

public class AdapterVODCatDetail extends RecyclerView.Adapter<AdapterVODCatDetail.ItemHolder> {
    private ClickListener clickListener;
    private M_VODGetVodDetail.VodDataBean dataList;
    private Context context;
    /**
     * Index into the title's season list, set once at construction. addAll replaces the data but
     * keeps this index, so the new data must still have a season at that index.
     */
    private int potition_has_one_episode_status;


    public AdapterVODCatDetail(Context context, M_VODGetVodDetail.VodDataBean dataList,int potition_has_one_episode_status) {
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

        // The cover comes from the title, not the episode, so every row shows the same image, with
        // the logo drawable shown while it loads.
        Glide.with(context)
                .load(dataList.getVod_cover())
                .placeholder(R.drawable.logo_psi)
                .into(holder.list_image);

        // The episode is looked up as season[index].episodes[position]. For example, index 1 with
        // position 0 gives the first episode of the second season.
        holder.name.setText(dataList.getVod_season().get(potition_has_one_episode_status).getVod_season_episode().get(position).getVod_episode_name());
        holder.continent.setText(dataList.getVod_season().get(potition_has_one_episode_status).getVod_season_episode().get(position).getVod_episode_description());

    }

    @Override
    public int getItemCount() {
        // The row count is the chosen season's episode count, so an empty season gives no rows.
        return dataList.getVod_season().get(potition_has_one_episode_status).getVod_season_episode().size();
    }

    /**
     * Swaps in new title data and redraws, using the season index already stored.
     */
    public void addAll(M_VODGetVodDetail.VodDataBean dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Redraws from the current data without changing it.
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

        public ItemHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.title);
            continent = (TextView) view.findViewById(R.id.artist);
            artist1 = (TextView) view.findViewById(R.id.artist1);
            list_image = (ImageView) view.findViewById(R.id.list_image);
            set_onclick_bg = (RelativeLayout) view.findViewById(R.id.set_onclick_bg);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is the episode index within the chosen season, or -1 while an update is
            // pending.
            clickListener.OnItemClick(getAdapterPosition(), view);
        }
    }


    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped episode position and the row view.
     */
    public interface ClickListener {
        void OnItemClick(int position, View v);
    }
}
