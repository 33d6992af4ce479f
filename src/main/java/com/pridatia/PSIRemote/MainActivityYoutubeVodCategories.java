/*
 * Screen that loads VOD categories and the videos of one chosen category through RequestHandler,
 * with every reply routed into DataFinish by the request name it was sent with. onStart fetches
 * the categories. A categories reply rebuilds the tappable name strip and loads the videos of
 * Category_id. A video list reply fills the RecyclerView, whose taps fetch one video's details,
 * and a details reply opens one of two detail screens. Separately, the floating button and
 * MyMainReceiver open and close the remote-control menus through broadcasts on
 * File_Confix_Data.Type_Brod.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;
import DialogCreate.DialogReMoteMenu;
import DialogCreate.DialogReMoteMenuNumber;

import Services.GlobalVar;
import Services.RequestUrl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.clj.blesample.adapter.AdapterVODCat;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_VODGetAllCategories;
import com.pridatia.PSIRemote_Model.M_VODGetVodByCategoryId;
import com.pridatia.PSIRemote_Model.M_VODGetVodDetail;
import com.pridatia.cuttomview.HeaderActivity;
import com.pridatia.cuttomview.HeaderViewVIDEO;

import java.util.HashMap;

/**
 * YouTube-VOD categories: a strip of category names above the videos of the chosen category. The
 * replies are stored in GlobalVar (GetAllCategories, GetVodByCategoryId, GetVodDetail), where
 * MainActivityYoutubeVODDetail, MainActivityYoutubeVODDetailEpisode and MainActivityYoutubeVODUJ
 * read them.
 */
public class MainActivityYoutubeVodCategories extends HeaderActivity {

    private HeaderViewVIDEO headerView;
    private LinearLayout shapeLayout;
    private RecyclerView rv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MovableFloatingActionButton floatingActionButton;
    /**
     * Registered in onStart and unregistered in onStop, so remote-menu broadcasts are handled only
     * while the screen is visible.
     */
    private MyMainReceiver myMainReceiver;
    /**
     * Both menus stay null until the first OPEN broadcast creates them.
     */
    private DialogReMoteMenu reMoteMenu = null;
    private DialogReMoteMenuNumber reMoteMenunumber = null;
    /**
     * Index of the chosen category in GetAllCategories.CategoryList.
     */
    private int Category_id = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_categoriesl_youtube);
        GlobalVar.getInstance(this);
        headerView = findViewById(R.id.headerView);
        headerView.setTextTitle(getString(R.string.vodcat_title));
        shapeLayout = findViewById(R.id.shapeLayout);
        rv = findViewById(R.id.rvTimeStamp);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        swipeRefreshLayout = findViewById(R.id.swiperefreshlayout);
        // Pull to refresh reloads only the videos of the chosen category, not the category list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadVodByCategory();
            }
        });
        floatingActionButton = findViewById(R.id.floatingAction);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden while the menu is open; MyMainReceiver shows it again on
                // any broadcast other than OPEN.
                floatingActionButton.setVisibility(View.GONE);
                Intent key = new Intent();
                // Sent on the same action MyMainReceiver listens for, so this screen's own
                // receiver opens the menu.
                key.setAction(File_Confix_Data.Type_Brod);
                key.putExtra("POSITION", "OPEN");
                getApplicationContext().sendBroadcast(key);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        myMainReceiver = new MyMainReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(File_Confix_Data.Type_Brod);
        BroadcastReceiverHelper.safeRegisterReceiver(this, myMainReceiver, filter);
        // The categories are fetched on every start; the chosen category is kept.
        request(RequestUrl.url_Api_GetAllCategories, new HashMap<String, Object>(), RequestUrl.GetAllCategories);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A Mac of "-" means no box is connected, so there is no remote menu to offer.
        if (File_Confix_Data.Mac.equals("-")) {
            floatingActionButton.setVisibility(View.GONE);
        } else {
            floatingActionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (reMoteMenu != null) {
            // Closes an open remote menu before the receiver that would close it is unregistered.
            reMoteMenu.disbleshowDialog();
        }
        BroadcastReceiverHelper.safeUnregisterReceiver(this, myMainReceiver);
    }

    @Override
    protected void onDestroy() {
        Dialog_dismiss();
        apiDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void request(String url, HashMap<String, Object> params, String function) {
        // When offline, no request is sent: the refresh spinner stops, an alert is shown, and
        // DataFinish is not called.
        if (!GlobalVar.isOnline(this)) {
            swipeRefreshLayout.setRefreshing(false);
            Dialog.Alert(this, getString(R.string.vodcat_no_network));
            return;
        }
        // Dialog_show is undone by Dialog_dismiss in DataFinish, which both callbacks reach.
        Dialog_show();
        RequestHandler.getInstance().postRequest_VOD(this, url, params, function, new RequestListener() {
            @Override
            public void onSuccess(HashMap<String, Object> response) {
                DataFinish(response);
            }

            @Override
            public void onFailure(HashMap<String, Object> response) {
                DataFinish(response);
            }
        });
    }

    private void LoadVodByCategory() {
        // Needs a non-empty category list. Category_id is an index into it, and DataFinish keeps
        // it in range when new categories arrive.
        M_VODGetAllCategories categories = GlobalVar.getVODAllCategories_m();
        if (categories == null || categories.getCategoryList() == null || categories.getCategoryList().isEmpty()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("category_id", categories.getCategoryList().get(Category_id).getCategory_id());
        request(RequestUrl.url_Api_GetVodByCategoryId, params, RequestUrl.GetVodByCategoryId);
    }

    /**
     * Handles both success and failure replies; the progress dialog and refresh spinner are
     * stopped first, whatever the outcome.
     */
    public void DataFinish(HashMap<String, Object> response) {
        Boolean status = (Boolean) response.get("Status");
        String data = (String) response.get("Data");
        String name = (String) response.get("Name");
        Dialog_dismiss();
        swipeRefreshLayout.setRefreshing(false);
        // A failed request of any kind only shows an error; the stored replies and the list on
        // screen stay as they were.
        if (!status) {
            Dialog.Alert(this, getString(R.string.vodcat_network_error));
            return;
        }
        // Name is the function string passed to request, so each branch matches one of the three
        // request kinds.
        if (name.equals(RequestUrl.GetAllCategories)) {
            GlobalVar.setVODAllCategories(data);
            M_VODGetAllCategories categories = GlobalVar.getVODAllCategories_m();
            if (categories == null || categories.getCategoryList() == null || categories.getCategoryList().isEmpty()) {
                Dialog.Alert(this, getString(R.string.vodcat_no_category));
                return;
            }
            // Keeps the chosen category across restarts of the screen unless the new list is
            // shorter. For example, with index 5 chosen and 3 categories returned, the first
            // category is chosen.
            if (Category_id >= categories.getCategoryList().size()) {
                Category_id = 0;
            }
            // The strip is built before the video request, so the highlighted name matches the
            // category being loaded.
            SetCategories();
            LoadVodByCategory();
        } else if (name.equals(RequestUrl.GetVodByCategoryId)) {
            GlobalVar.setVODGetVodByCategoryId(data);
            displayListView();
        } else if (name.equals(RequestUrl.GetVodDetail)) {
            GlobalVar.setVODGetVodDetail(data);
            M_VODGetVodDetail detail = GlobalVar.getVODGetVodDetail_m();
            // A single video (or one without seasons) opens the detail screen with the category
            // list; a video with seasons opens the season and episode screen.
            if (detail == null || detail.getVodData() == null) {
                Dialog.Alert(this, getString(R.string.vodcat_network_error));
            } else if (detail.getVodData().getHas_one_episode_status() == 1
                    || detail.getVodData().getVod_season() == null || detail.getVodData().getVod_season().isEmpty()) {
                startActivity(new Intent(this, MainActivityYoutubeVODDetail.class));
            } else {
                startActivity(new Intent(this, MainActivityYoutubeVODDetailEpisode.class));
            }
        }
    }

    private void SetCategories() {
        // The whole strip is rebuilt on every choice so that only the chosen name is highlighted
        // (#1DFAF3) and the others are white.
        shapeLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < GlobalVar.getVODAllCategories_m().getCategoryList().size(); i++) {
            // Copied into a final variable so each click listener keeps its own index.
            final int x = i;
            View child = inflater.inflate(R.layout.vod_catccagrary, shapeLayout, false);
            TextView cat_name = child.findViewById(R.id.cat_name);
            cat_name.setText(GlobalVar.getVODAllCategories_m().getCategoryList().get(x).getCategory_name());
            cat_name.setTextColor(Color.parseColor(Category_id == x ? "#1DFAF3" : "#FFFFFF"));
            cat_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the choice, redraws the strip for the new highlight, then fetches that
                    // category's videos.
                    Category_id = x;
                    SetCategories();
                    LoadVodByCategory();
                }
            });
            shapeLayout.addView(child);
        }
    }

    private void displayListView() {
        final M_VODGetVodByCategoryId vodList = GlobalVar.getVODGetVodByCategoryId_m();
        if (vodList == null || vodList.getVodList() == null) {
            // Clears the list when no video list is stored.
            rv.setAdapter(null);
            return;
        }
        if (vodList.getVodList().isEmpty()) {
            // An empty list still gets an adapter below, so old rows are cleared.
            Dialog.Alert(this, getString(R.string.vodcat_no_video));
        }
        AdapterVODCat adapter = new AdapterVODCat(this, vodList);
        adapter.setOnItemClickListener(new AdapterVODCat.ClickListener() {
            @Override
            public void OnItemClick(int position, View v) {
                // Skips negative positions, which no row of the list has.
                if (position < 0) {
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                // Reads the list captured when this adapter was built, so the position matches the
                // rows on screen.
                params.put("vod_id", vodList.getVodList().get(position).getVod_id());
                request(RequestUrl.url_Api_GetVodDetail, params, RequestUrl.GetVodDetail);
            }
        });
        rv.setAdapter(adapter);
    }

    private class MyMainReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(File_Confix_Data.Type_Brod)) {
                // OPEN creates fresh menus each time and shows the main one; any other value
                // closes both and shows the floating button again.
                if (intent.getStringExtra("POSITION").equals("OPEN")) {
                    reMoteMenu = new DialogReMoteMenu();
                    reMoteMenunumber = new DialogReMoteMenuNumber();
                    reMoteMenu.showDialog(MainActivityYoutubeVodCategories.this);
                } else {
                    reMoteMenunumber.disbleshowDialog();
                    reMoteMenu.disbleshowDialog();
                    floatingActionButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
