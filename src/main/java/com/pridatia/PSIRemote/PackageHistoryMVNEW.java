/*
 * Lists the receipts of past package purchases in a vertical RecyclerView. Every start sends the
 * "history" request. DataFinish stores the reply in GlobalVar, parses its receipts with Gson and
 * passes them to the adapter. Tapping an item does nothing.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;

import Services.GlobalVar;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.clj.blesample.adapter.AdapterVODHistoryPacket;
import com.clj.fastble.BleManager;
import com.google.gson.Gson;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote_Model.M_HistoryMV;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;

public class PackageHistoryMVNEW extends HeaderActivity {

    private RecyclerView rv;
    /**
     * Starts empty so the adapter can be created before any reply arrives. Each successful reply
     * replaces it with a new list.
     */
    private ArrayList<M_HistoryMV.ResDataBean.ReceiptBean> dataList = new ArrayList<>();
    private AdapterVODHistoryPacket adapter;
    private M_HistoryMV get_HistoryList;
    private HeaderView headerView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.packag_history);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle(getResources().getString(R.string.history));
        GlobalVar.getInstance(this);
        BleManager.getInstance().init(getApplication());
        rv = (RecyclerView) findViewById(R.id.rvTimeStamp);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter starts with the empty list, so the RecyclerView is ready to show content
        // before the request returns.
        adapter = new AdapterVODHistoryPacket(this, dataList);
        rv.setAdapter(adapter);
        adapter.addAll(dataList);
        adapter.setOnItemClickListener(new AdapterVODHistoryPacket.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {

            }
        });

    }
    public void DataFinish(HashMap<String, Object> hashMap) {
        Boolean status = (Boolean) hashMap.get("Status");
        String result = (String) hashMap.get("Data");
        String Name = (String) hashMap.get("Name");
        // Only a true Status together with a "history" Name is handled. A false Status or a
        // res_code other than "0000" dismisses the dialog and shows an alert.
        if (status) {
            if(Name.equals("history")){
                // Stored globally first so the res_code check below can read it. The same string
                // is then parsed again locally for the receipt list.
                GlobalVar.setHistoryMV(result);
                Gson gson = new Gson();
                if (GlobalVar.getHistoryMV().getRes_code().equals("0000")) {
                    get_HistoryList = gson.fromJson(result.toString(), M_HistoryMV.class);
                    dataList = new ArrayList<>();
                    dataList.addAll(get_HistoryList.getRes_data().getReceipt());
                    // The adapter receives only the receipts from this reply's new list.
                    adapter.addAll(dataList);
                    Dialog_dismiss();
                } else {
                    Dialog_dismiss();
                    Dialog.Alert(this, GlobalVar.getHistoryMV().getRes_msg());
                }
            }
        } else {
            Dialog_dismiss();
            Dialog.Alert(this, "Network Error");
        }
    }



    /**
     * Returns true only when an active network exists and is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication().getSystemService(getApplicationContext().CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Shows the dialog and sends an empty parameter map. Both outcomes reach DataFinish tagged
     * "history". When offline it shows an alert, and no dialog is opened.
     */
    private void LoadHistory(){
        if(GlobalVar.isOnline(this)) {
            Dialog_show();
            HashMap<String, Object> hashMap = new HashMap<>();
            RequestHandler.getInstance().porttrueapiserviceNextTV(this, "https://api.vendor.example/service/history", "history", hashMap, new RequestListener() {
                @Override
                public void onSuccess(HashMap<String, Object> hashMap) {
                    DataFinish(hashMap);
                }

                @Override
                public void onFailure(HashMap<String, Object> hashMap) {
                    DataFinish(hashMap);
                }
            });

        }else {
            Dialog.Alert(this, "Not connect network");
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Reloads each time the screen becomes visible, so the list is refreshed whenever the user
        // returns to it.
        LoadHistory();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

}
