/*
 * Lists M_TVPSI channels in a RecyclerView with the psi_dltv_list row layout, showing each
 * channel's name and its Glide-loaded logo. The adapter reads from one list reference, which the
 * constructor sets, addAll replaces and clear swaps for a new empty list; addAll and clear each
 * end with a full refresh. Taps on a row reach the ClickListener given to setOnItemClickListener,
 * with the row's adapter position and view.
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
import com.pridatia.PSIRemote_Model.M_TVPSI;

import java.util.ArrayList;

public class AdapterDLTVIP extends RecyclerView.Adapter<AdapterDLTVIP.ItemHolder> {
    private Context context;
    private ArrayList<M_TVPSI.ChannelsBean> dataList;

    public AdapterDLTVIP(Context context, ArrayList<M_TVPSI.ChannelsBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params to the inflated row, while passing false leaves adding
        // it to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.psi_dltv_list, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        Glide.with(context).load(dataList.get(position).getChannel_logo()).placeholder(R.drawable.logo_psi).into(holder.list_image);
        holder.name.setText(dataList.get(position).getChannel_name());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(ArrayList<M_TVPSI.ChannelsBean> lists) {
        // The caller's list object becomes the adapter's data, so later edits to it show after the
        // next notify call.
        dataList = lists;
        notifyDataSetChanged();
    }

    public void clear() {
        dataList = new ArrayList<>();
        notifyDataSetChanged();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView name;
        private ImageView list_image;
        RelativeLayout set_onclick_bg;

        public ItemHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            list_image = (ImageView) itemView.findViewById(R.id.screen_shot);
            set_onclick_bg=(RelativeLayout) itemView.findViewById(R.id.set_onclick);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it reflects inserts or removals made since
            // the row was bound.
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
