/*
 * Feeds a RecyclerView of saved link rows: a Boolean list sets the row count and picks each row's
 * pause or arrow icon, and the DataLinkCustom rows at the same index supply the text. Tapping the
 * icon broadcasts the row index under ADDLINKDATA. Tapping the edit image stores the index in a
 * static field and opens the detail activity. addAll swaps both sources together and redraws.
 */
package com.clj.blesample.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridatia.PSIRemote.DatabaseOfline.DataLinkCustom;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote.MainActicityAddLinkDetail;
import com.pridatia.PSIRemote.PSI_Debug;
import com.pridatia.PSIRemote.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterAddlink extends RecyclerView.Adapter<AdapterAddlink.ItemHolder> {

    private ClickListener clickListener;
    private Context context;
    private DataLinkCustom databaseaddlink;
    /**
     * One flag per row; its size is the item count, so it must not be longer than the list
     * SelectAllData returns or binding fails at the missing index.
     */
    private ArrayList<Boolean> dataList;
    public AdapterAddlink(Context context, ArrayList<Boolean> dataList, DataLinkCustom databaseaddlink) {
        this.context = context;
        this.dataList = dataList;
        this.databaseaddlink =databaseaddlink;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_item_addlink_box, parent, false);
        return new ItemHolder(viewHolder);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        // SelectAllData is called again for each of these reads; col1 goes into the continent view
        // and col3 into the title.
        holder.continent.setText(databaseaddlink.SelectAllData().get(position).get("col1").toString());
        // Names of one character or fewer fall back to a fixed placeholder label, so a col3 of "A"
        // shows the placeholder while "AB" is shown as is.
        if(databaseaddlink.SelectAllData().get(position).get("col3").length()>1) {
            holder.name.setText(databaseaddlink.SelectAllData().get(position).get("col3"));

        }else {
            holder.name.setText("ไม่มีซื่อ");
        }

        if (dataList.get(position)) {
            holder.list_image.setImageResource(R.drawable.pause_active_icon);
        } else {
            holder.list_image.setImageResource(R.drawable.arrow_right_active_icon);
        }
        holder.list_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index travels as a String extra, so receivers must read it with
                // getStringExtra and parse it; it is the position captured when the row was bound.
                String po = String.valueOf(position);
                PSI_Debug.out("position" + position);
                Intent intent = new Intent();
                intent.setAction("ADDLINKDATA");
                intent.putExtra("POSITION", po);
                context.sendBroadcast(intent);
            }
        });
        holder.editedata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail activity is started with no extras, so this static field is the only
                // place the chosen row index is handed over.
                File_Confix_Data.potition_adlink = position;
                Intent intent = new Intent(context, MainActicityAddLinkDetail.class);
                // The transition call that follows casts context to Activity, so this adapter must
                // be built with an Activity context.
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView continent, name;
        private ImageView list_image, editedata;

        public ItemHolder(View itemView) {
            super(itemView);

            //Initialize the views
            name = (TextView) itemView.findViewById(R.id.text_title);
            continent = (TextView) itemView.findViewById(R.id.text_playboox);
            list_image = (ImageView) itemView.findViewById(R.id.play);
            editedata = (ImageView) itemView.findViewById(R.id.editedata);
            //Listen the click on item
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
        }
    }

    //Click listener for the RecyclerView row
    public interface ClickListener {
        void OnItemClick(int position, View v);
    }

    public void addAll(ArrayList<Boolean> dataList,DataLinkCustom databaseaddlink1) {
        this.dataList = dataList;
        this.databaseaddlink = databaseaddlink1;
        notifyDataSetChanged();
    }
    /**
     * Only asks for a redraw; both data sources stay as they are, so the same rows are bound
     * again.
     */
    public void clear() {
        notifyDataSetChanged();
    }
}
