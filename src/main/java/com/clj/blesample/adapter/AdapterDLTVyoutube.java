/*
 * Shows a list of M_DLTVYoutube channels in a RecyclerView, each row from psi_dltv_list holding
 * the channel name and a logo that Glide fetches with logo_psi_load as the placeholder. Data comes
 * from a list kept by reference. addAll points the adapter at a new list and clear points it at a
 * new empty one, and both redraw all rows. ItemHolder registers itself as the row's click listener
 * and relays the tapped position and view to the ClickListener set on the adapter.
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
import com.pridatia.PSIRemote_Model.M_DLTVYoutube;

import java.util.ArrayList;

public class AdapterDLTVyoutube extends RecyclerView.Adapter<AdapterDLTVyoutube.ItemHolder> {
    private Context context;
    private ArrayList<M_DLTVYoutube.ChannelsBean> dataList;

    public AdapterDLTVyoutube(Context context, ArrayList<M_DLTVYoutube.ChannelsBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.psi_dltv_list, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        Glide.with(context).load(dataList.get(position).getChannel_logo()).placeholder(R.drawable.logo_psi_load).into(holder.list_image);
        // The name is set on every bind because holders are reused, so text from an earlier row
        // would otherwise stay.
        holder.name.setText(dataList.get(position).getChannel_name());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void addAll(ArrayList<M_DLTVYoutube.ChannelsBean> lists) {
        dataList = lists;
        notifyDataSetChanged();
    }

    public void clear() {
        // Leaves the previous list untouched; getItemCount then returns 0.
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
            // Clicks are only forwarded here; the registered listener decides what a tap does.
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
