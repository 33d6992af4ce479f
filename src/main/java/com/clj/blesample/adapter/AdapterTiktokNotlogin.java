/*
 * Shows a list of channel entries in a RecyclerView, each row with the channel name and a rounded
 * logo loaded through Glide. Which row is selected is kept in a separate Boolean list with the
 * same indexes as the channel list, and onBindViewHolder reads the flag at each position to pick
 * the highlighted or plain colours and eye icon. Taps on a row are passed to the listener
 * installed with setOnItemClickListener, which has to be set before the first tap. addAll swaps
 * both lists together and redraws every row, so the two lists must stay the same length.
 */
package com.clj.blesample.adapter;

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
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pridatia.PSIRemote.R;
import com.pridatia.PSIRemote_Model.M_TVPSI;

import java.util.ArrayList;

public class AdapterTiktokNotlogin extends RecyclerView.Adapter<AdapterTiktokNotlogin.ItemHolder> {
    private ClickListener clickListener;
    /**
     * Rows to show. getItemCount returns its size, so this list decides how many positions get
     * bound.
     */
    private ArrayList<M_TVPSI.ChannelsBean> dataList;
    /**
     * Selection flag for each row, read at the same index as dataList. It needs at least as many
     * entries as dataList, or binding a later row fails.
     */
    private ArrayList<Boolean> dataList_select;
    private Context context;


    /**
     * Keeps the caller's lists by reference, so changes the caller makes to them appear after the
     * next notify call.
     */
    public AdapterTiktokNotlogin(Context context, ArrayList<M_TVPSI.ChannelsBean> dataList, ArrayList<Boolean> dataList_select) {
        this.context = context;
        this.dataList = dataList;
        this.dataList_select = dataList_select;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_vod_tiktok, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // A true flag gives the highlighted look: cyan name, white secondary texts, the second eye
        // icon and the lighter background. A false flag gives the muted palette and the first
        // icon. Both branches set every styled view, because a recycled holder otherwise keeps
        // whatever the previous row left on it.
        if (dataList_select.get(position)) {
            holder.name.setTextColor(Color.parseColor("#1DFAF3"));
            holder.artist.setTextColor(Color.parseColor("#ffffff"));
            holder.artist1.setTextColor(Color.parseColor("#ffffff"));
            holder.imageey.setImageResource(R.mipmap.ic_launcher_ey_2);
            holder.set_onclick_bg.setBackgroundColor(Color.parseColor("#015876"));
        } else {
            holder.name.setTextColor(Color.parseColor("#ffffff"));
            holder.artist.setTextColor(Color.parseColor("#2A546F"));
            holder.artist1.setTextColor(Color.parseColor("#2A546F"));
            holder.set_onclick_bg.setBackgroundColor(Color.parseColor("#011F2A"));
            holder.imageey.setImageResource(R.mipmap.ic_launcher_ey_1);

        }

        holder.name.setText(dataList.get(position).getChannel_name());
        // The logo URL is loaded asynchronously and clipped with 16 px rounded corners.
        Glide.with(context)
                .load(dataList.get(position).getChannel_logo())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(16)))
                .into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Replaces both lists in one call instead of appending to them, then redraws all rows, so pass
     * lists of matching length.
     */
    public void addAll(ArrayList<M_TVPSI.ChannelsBean> dataList, ArrayList<Boolean> dataList_select) {
        this.dataList = dataList;
        this.dataList_select = dataList_select;
        notifyDataSetChanged();
    }

    /**
     * Empties the held channel list in place, and that list is the caller's own list. The
     * selection list is left unchanged.
     */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder and turns a tap anywhere on the row into an
     * OnItemClick call.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private TextView artist;
        private ImageView iv;
        private TextView artist1;
        private RelativeLayout set_onclick_bg;
        private ImageView imageey;


        public ItemHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.title);
            artist = (TextView) view.findViewById(R.id.artist);
            iv = (ImageView) view.findViewById(R.id.list_image);
            artist1 = (TextView) view.findViewById(R.id.artist1);
            imageey = (ImageView) view.findViewById(R.id.imageey);
            set_onclick_bg = (RelativeLayout) view.findViewById(R.id.set_onclick_bg);


            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current place after data changes, and it can be
            // RecyclerView.NO_POSITION (-1) while an update is still pending.
            clickListener.OnItemClick(getAdapterPosition(), view);
        }
    }


    public void setOnItemClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped row's position and its root view.
     */
    public interface ClickListener {
        void OnItemClick(int position, View v);
    }
}
