/*
 * Shows a grid of channels fetched from a server, and sends a channel-change command over
 * Bluetooth LE to the device stored in File_Confix_Data when a tile is tapped. Loading starts from
 * setUserVisibleHint, onStart or a swipe-to-refresh gesture, and each of these first checks
 * isOnline. Load_data_GetAllChannelList issues an HTTP GET, SetData_offline parses the reply into
 * the static File_Confix_Data.getChannelHits, and SetData_getRecentChannels attaches a new
 * ChanelCustomAdapter that reads that same static list. onCreateView must run before these entry
 * points, because they all use the swipeRefreshLayout and thisContext it assigns.
 */
package com.pridatia.PSIRemote;

import Services.GlobalVar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_GetChannelHits;

import cz.msebera.android.httpclient.Header;

public class ChannelHisView extends Fragment {
    private static String TAG_DIALOG = "dialog";
    private GridView gridview;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Index of the last tapped tile; the click listener writes it and then reads it straight back
     * to look up that tile's channel code.
     */
    private int position_set = 0;
    private Context thisContext;

    /**
     * Reloads the channel list each time the fragment becomes visible to the user and shows the
     * spinner while online; offline it only stops the spinner, and becoming hidden only logs.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            PSI_Debug.out("setUserVisibleHint1");
            if (isOnline()) {
                swipeRefreshLayout.setRefreshing(true);
                Load_data_GetAllChannelList();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            PSI_Debug.out("setUserVisibleHint2");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_chanel, container, false);
        gridview = (GridView) rootView.findViewById(R.id.gridview);
        // Kept for isOnline and for building the adapter later; it is taken from the parent
        // container, so a null container would throw here.
        thisContext = container.getContext();

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
        // The swipe gesture has already put the spinner on, so only the offline branch has to stop
        // it.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isOnline()) {
                    Load_data_GetAllChannelList();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The spinner is switched on before the online check so that the offline branch has
        // something to turn off again.
        swipeRefreshLayout.setRefreshing(true);
        if (isOnline()) {
            Load_data_GetAllChannelList();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PSI_Debug.out("onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        PSI_Debug.out("onPause");
    }

    /**
     * Builds the URL from two string resources plus a band_type query value, passes it through
     * ServerSetting.url, and fetches it asynchronously; a successful body goes to SetData_offline.
     */
    private void Load_data_GetAllChannelList() {
        String band_type = "";
        // If reading the band type throws, the request still goes out with band_type left empty.
        try {
            band_type = GlobalVar.getBandType();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        final String url = getString(R.string.link_GetChannelAdvertisementMobilePopup) + getString(R.string.function_GetChannelHits) + "?band_type=" + band_type;
        final AsyncHttpClient client = new AsyncHttpClient();
        client.get(com.pridatia.PSIRemote.API.ServerSetting.url(url), new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // SetData_offline runs inside this try, so a Gson parse error on a bad
                        // body is caught here and stops the spinner as well.
                        try {
                            final String str = new String(responseBody, "UTF-8");

                            SetData_offline(str);
                        } catch (final Exception e) {
                            e.printStackTrace();
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    // The spinner is stopped as soon as a retry starts, so a later success fills
                    // the grid with no spinner showing.
                    @Override
                    public void onRetry(int retryNo) {
                        // called when request is retried
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * Reads rows straight from the static File_Confix_Data.getChannelHits on every call instead of
     * holding its own copy, so replacing that object changes what the next redraw shows.
     */
    public class ChanelCustomAdapter extends BaseAdapter {
        private LayoutInflater layoutinflater;
        private Context context;

        public ChanelCustomAdapter(final Context context) {
            this.context = context;

            layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return File_Confix_Data.getChannelHits.getChannelList().size();
        }

        /**
         * Items are identified only by their position; getItem and getItemId both return the index
         * itself.
         */
        @Override
        public Object getItem(final int i) {
            return i;
        }

        @Override
        public long getItemId(final int i) {
            return i;
        }

        /**
         * Reuses a recycled row through its ViewHolder tag, and sets the click listener again on
         * every bind so that it captures the current position rather than the position the view
         * was first created for.
         */
        @Override
        public View getView(final int position, final View view, final ViewGroup container) {
            final ViewHolder holder;
            View view_ = view;

            if (view_ == null) {
                holder = new ViewHolder();
                view_ = layoutinflater.inflate(R.layout.pop_music_list, container, false);
                holder.screenShot = (ImageView) view_.findViewById(R.id.screen_shot);
                holder.tv_name = (TextView) view_.findViewById(R.id.tv_name);
                holder.set_onclick = (RelativeLayout) view_.findViewById(R.id.set_onclick);
                view_.setTag(holder);
            } else {
                holder = (ViewHolder) view_.getTag();
            }
            /*Run Onclick*/
            view_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    position_set = position;

                    String sent_ch = "";
                    // If the lookup throws, for example on a stale index, sent_ch stays empty and
                    // the command built below is empty too.
                    try {
                        sent_ch = File_Confix_Data.getChannelHits.getChannelList().get(position_set).getChannel_ascii_code();

                    } catch (final Exception e) {
                        PSI_Debug.out("Exception onStartConnect ");
                    }

                    // The channel code is placed into one of three fixed hex templates chosen by
                    // its length, with each character becoming one hex digit. For example, "7"
                    // fills the single slot of the first template, and "12" puts 1 and 2 into the
                    // two slots of the second. A code of four or more characters matches no branch
                    // and leaves the command empty. In the one-character branch the loop runs
                    // exactly once.
                    String new_cmd_sent = "";
                    if (sent_ch.length() == 0) {
                        new_cmd_sent = "";
                    } else if (sent_ch.length() == 1) {
                        for (int i = 0; i < sent_ch.length(); i++) {
                            new_cmd_sent += "5B535D2001000330303" + sent_ch.charAt(i) + "5B455D";
                        }
                    } else if (sent_ch.length() == 2) {
                        new_cmd_sent = "5B535D20010003303" + sent_ch.charAt(0) + "3" + sent_ch.charAt(1) + "5B455D";
                    } else if (sent_ch.length() == 3) {
                        new_cmd_sent = "5B535D200100033" + sent_ch.charAt(0) + "3" + sent_ch.charAt(1) + "3" + sent_ch.charAt(2) + "5B455D";
                    }

                    // Called even when the command string is empty.
                    Cheng_Chanel(new_cmd_sent);
                }
            });

            // Name and logo come from the same static list row; Glide shows the placeholder until
            // the logo finishes loading.
            holder.tv_name.setText(File_Confix_Data.getChannelHits.getChannelList().get(position).getChannel_name());

            Glide
                    .with(context)
                    .load(File_Confix_Data.getChannelHits.getChannelList().get(position).getChannel_logo())
                    .placeholder(R.drawable.logo_psi_load)
                    .into(holder.screenShot);

            return view_;
        }

        class ViewHolder {

            ImageView screenShot;
            TextView tv_name;
            RelativeLayout set_onclick;
        }
    }

    ChanelCustomAdapter customAdapter;

    /**
     * Replaces the shared File_Confix_Data.getChannelHits only when the parsed status flag is
     * true; a false status keeps the previous list and leaves the spinner running.
     */
    private void SetData_offline(final String str) {
        final Gson gson = new Gson();
        final M_GetChannelHits json = gson.fromJson(str.toString(), M_GetChannelHits.class);
        if (json.isStatus()) {
            File_Confix_Data.getChannelHits = json;
            if (File_Confix_Data.getChannelHits.getChannelList().size() > 0) {
                SetData_getRecentChannels();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * A new adapter is built on every load; the invalidate and notify calls then make the visible
     * cells bind again against the new list.
     */
    private void SetData_getRecentChannels() {
        customAdapter = new ChanelCustomAdapter(thisContext);
        gridview.setAdapter(customAdapter);

        swipeRefreshLayout.setRefreshing(false);

        gridview.refreshDrawableState();
        gridview.invalidateViews();
        customAdapter.notifyDataSetChanged();
    }

    /**
     * A network that is still connecting counts as online, and having no active network returns
     * false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) thisContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Converts the hex string to bytes with HexUtil and writes them to the characteristic named by
     * the service and characteristic UUIDs in File_Confix_Data, on the BLE device stored there; a
     * successful write does nothing further.
     */
    private void Cheng_Chanel(final String str) {
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                HexUtil.hexStringToBytes(str),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                    }

                    // Clears check_connext the first time a write fails with the description "This
                    // device not connect!"; any other failure is ignored.
                    @Override
                    public void onWriteFailure(final BleException exception) {
                        if (exception.getDescription().equals("This device not connect!") & check_connext) {
                            check_connext = false;
                        }
                    }
                });
    }

    /**
     * Starts true, and only the write-failure callbacks in this class ever change it, always to
     * false.
     */
    boolean check_connext = true;

    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {

        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    private void writeBlutooh() {
        byte[] value = new byte[]{};
        // Takes the byte at potition_onclick from value, and sets check_click_ when
        // writeCharacteristic reports true.
        if (writeCharacteristic(value[potition_onclick])) {
            check_click_ = true;
        }
    }

    private int potition_onclick = 0;
    private boolean check_click_ = true;

    /**
     * Logs both UUIDs, then writes mBytes to the same characteristic that Cheng_Chanel uses; it
     * returns true in every case, whatever the callback later reports, and a failure only logs its
     * description and may clear check_connext.
     */
    public boolean writeCharacteristic(final byte value) {
        final byte[] mBytes = new byte[]{};
        PSI_Debug.out(File_Confix_Data.ServicegetUuid);
        PSI_Debug.out(File_Confix_Data.getUuid);

        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                mBytes,
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        PSI_Debug.out(exception.getDescription());
                        if (exception.getDescription().equals("This device not connect!") & check_connext) {
                            check_connext = false;
                        }
                    }
                });
        return true;
    }
}
