/*
 * Shows menu tiles in a RecyclerView, where each Integer in the list is passed to Glide and drawn
 * with rounded corners into the tile's ImageView from mainmenus3item. The list is held by
 * reference: addAll replaces it and clear empties it in place, and each then triggers a full
 * refresh. A tap on a tile is sent to the registered ClickListener with its adapter position and
 * view.
 */
package com.clj.blesample.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pridatia.PSIRemote.R;

import java.util.ArrayList;

public class AdapterMainMenu extends RecyclerView.Adapter<AdapterMainMenu.ItemHolder> {
    private Context context;
    private ArrayList<Integer> dataList;

    public AdapterMainMenu(Context context, ArrayList<Integer> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public AdapterMainMenu.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mainmenus3item, parent, false);
        return new AdapterMainMenu.ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterMainMenu.ItemHolder holder, final int position) {
        // RoundedCorners takes the radius in pixels, so 16 gives the same pixel radius on every
        // screen density; the options are rebuilt on every bind.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(16));
        // Glide's load with an Integer treats the value as a drawable resource ID.
        Glide.with(context).load(dataList.get(position)).apply(options).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(ArrayList<Integer> lists) {
        dataList = lists;
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView iv;

        public ItemHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.screen_shot);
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
