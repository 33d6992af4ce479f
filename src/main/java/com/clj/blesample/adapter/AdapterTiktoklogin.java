/*
 * Lists video items in a RecyclerView, each row showing the item's description and its cover
 * image, loaded through Glide with rounded corners. A Boolean list with the same indexes as the
 * item list marks the active row: that row gets the pause icon and the lighter background, and
 * every other row gets the play icon. Taps on a row go to the listener set with
 * setOnItemClickListener. The caller changes what is shown, including which row is active, by
 * passing new lists to addAll, which redraws every row.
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
import com.pridatia.PSIRemote_Model.M_Tiktok;

import java.util.ArrayList;

public class AdapterTiktoklogin extends RecyclerView.Adapter<AdapterTiktoklogin.ItemHolder> {
    private ClickListener clickListener;
    /**
     * Items to show. Its size is the row count.
     */
    private ArrayList<M_Tiktok.ItemListDTO > dataList;
    /**
     * Active flag for each item, at the same index as dataList. It needs at least as many entries
     * as dataList.
     */
    private ArrayList<Boolean> dataList_select;
    private Context context;


    /**
     * Stores both lists by reference, without copying them.
     */
    public AdapterTiktoklogin(Context context, ArrayList<M_Tiktok.ItemListDTO> dataList, ArrayList<Boolean> dataList_select) {
        this.context = context;
        this.dataList = dataList;
        this.dataList_select = dataList_select;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_item_vod_tiktoklogin, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // Only the play/pause icon and the background depend on the flag, and each branch sets
        // both so a recycled holder never keeps the previous row's state. For example, flags
        // [false, true] show play on row 0 and pause on row 1.
        if (dataList_select.get(position)) {
            Glide.with(context).load(R.drawable.pause_icon_tiktok).into(holder.play_tictok);
            holder.set_onclick_bg.setBackgroundColor(Color.parseColor("#015876"));
        } else {
            Glide.with(context).load(R.drawable.play_icon_tiktok).into(holder.play_tictok);
            holder.set_onclick_bg.setBackgroundColor(Color.parseColor("#011F2A"));
        }

        holder.name.setText(dataList.get(position).getDesc());
        // The text colours and the eye icon are the same for every row, so they are set outside
        // the flag check.
        holder.name.setTextColor(Color.parseColor("#FAFAFA"));
        holder.artist1.setTextColor(Color.parseColor("#FAFAFA"));
        holder.imageey.setImageResource(R.mipmap.ic_launcher_ey_2);
        // The cover URL comes from the item's nested video object, so getVideo has to return a
        // value for every item.
        Glide.with(context)
                .load(dataList.get(position).getVideo().getCover())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(16)))
                .into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Replaces both lists instead of appending to them, then redraws everything. The lists must
     * have matching lengths.
     */
    public void addAll(ArrayList<M_Tiktok.ItemListDTO> dataList, ArrayList<Boolean> dataList_select) {
        this.dataList = dataList;
        this.dataList_select = dataList_select;
        notifyDataSetChanged();
    }

    /**
     * Clears the held item list in place, and that list is the caller's own list. The flag list is
     * left unchanged.
     */
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once and forwards taps on the whole row.
     */
    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private ImageView iv;
        private TextView artist1;
        private RelativeLayout set_onclick_bg;
        private ImageView imageey;
        private ImageView play_tictok;


        public ItemHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.title);
            iv = (ImageView) view.findViewById(R.id.list_image);
            artist1 = (TextView) view.findViewById(R.id.artist1);
            imageey = (ImageView) view.findViewById(R.id.imageey);
            play_tictok = (ImageView) view.findViewById(R.id.play_tictok);
            set_onclick_bg = (RelativeLayout) view.findViewById(R.id.set_onclick_bg);


            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position can be -1 (NO_POSITION) while an adapter update is pending.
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
