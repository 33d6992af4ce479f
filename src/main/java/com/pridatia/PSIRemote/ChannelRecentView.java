/*
 * Shows the current user's recently viewed channels in a grid, and sends a channel-change command
 * over Bluetooth LE when a tile is tapped. Load_data_GetAllChannelList reads the member id and
 * user type from the local profile database and posts them with the band type through
 * RequestHandler; both success and failure arrive in DataFinish. On success the raw reply is saved
 * to SharedPreferences, and SetData_offline reads it back and parses it into the static
 * File_Confix_Data.getChannelRecentView; when the list is non-empty, SetData_getRecentChannels
 * attaches a new adapter over that list. Loading starts in onStart and on swipe-to-refresh with no
 * connectivity check, and onCreateView must run first to set the views, thisContext and
 * profileUser.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;

import Services.GlobalVar;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_GetChannelRecentView;

import java.util.HashMap;

public class ChannelRecentView extends Fragment {
    private static String TAG_DIALOG = "dialog";
    private GridView gridview;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Local profile store; its first row supplies the member id (col1) and whether the user is a
     * guest (col4).
     */
    private DatabaseProfileUser profileUser;

    private int position_set = 0;
    private Context thisContext;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_chanel, container, false);
        gridview = (GridView) rootView.findViewById(R.id.gridview);
        thisContext = container.getContext();

        // Created here because it needs the context taken from the container just above.
        profileUser = new DatabaseProfileUser(thisContext);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
        // Unlike the first load, a swipe sends the request whatever the network state; a failure
        // then comes back through DataFinish.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Load_data_GetAllChannelList();
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The spinner stays on until DataFinish or SetData_offline turns it off.
        swipeRefreshLayout.setRefreshing(true);

        Load_data_GetAllChannelList();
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
     * Receives both success and failure replies from RequestHandler as a map keyed Status, Data
     * and Name. Status must be present, because unboxing a missing Boolean throws a
     * NullPointerException before the activity check below.
     */
    public void DataFinish(final HashMap<String, Object> stringStringHashMap) {
        final boolean status = (boolean) stringStringHashMap.get("Status");
        final String data = (String) stringStringHashMap.get("Data");
        final String name_key = (String) stringStringHashMap.get("Name");

        // The screen may be left before the reply arrives; then there is nothing to show it on.
        if (getActivity() == null) {
            return;
        }
        if (status) {
            // The raw reply is stored first and then read back by SetData_offline, so the grid is
            // always built from the saved copy; commit finishes the write before that read.
            final SharedPreferences pref = getActivity().getSharedPreferences("GetChannelRecent", Context.MODE_PRIVATE);
            final SharedPreferences.Editor editor = pref.edit();
            editor.putString("ChannelRecentView", data);
            editor.commit();

            SetData_offline();
        } else {
            // On failure the spinner stops and a Network Error alert is shown; the grid keeps
            // whatever it showed before.
            swipeRefreshLayout.setRefreshing(false);
            Dialog.Alert(getActivity(), "Network Error");
        }
    }

    /**
     * Defaults to a guest with an id of a single space. If the col4 read succeeds but the col1
     * read throws, the user type can already be member while the id stays at its default.
     */
    private void Load_data_GetAllChannelList() {
        /* Check user */
        String USER_TYPE = "guest";
        String USER_PROFILE_ID = " ";
        try {
            final String statusChannel = profileUser.SelectAllData().get(0).get("col4").toString();
            // Any value other than exactly "Guest" in col4 counts as a member.
            if (!statusChannel.equals("Guest")) {
                USER_TYPE = "member";
            }

            final String id_key = profileUser.SelectAllData().get(0).get("col1").toString();
            USER_PROFILE_ID = id_key;

        } catch (final Exception e) {
            PSI_Debug.out("Exception onStartConnect ");
        }

        String band_type = "";
        // A failure here is swallowed, and band_type is sent empty.
        try {
            band_type = GlobalVar.getBandType();
        } catch (final Exception e) {

        }

        final String Function_ = getString(R.string.function_GetChannelRecentView);

        // The same function resource is appended to the API base URL and also passed on its own to
        // postRequest_remort.
        final String url = getString(R.string.url_Api_) + getString(R.string.function_GetChannelRecentView);
        final HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("members_id", USER_PROFILE_ID);
        parameters.put("band_type", band_type);
        parameters.put("login_type", USER_TYPE);

        RequestHandler.getInstance().postRequest_remort(getActivity(), url, parameters, Function_, new RequestListener() {
            @Override
            public void onSuccess(final HashMap<String, Object> stringStringHashMap) {
                DataFinish(stringStringHashMap);
            }

            @Override
            public void onFailure(final HashMap<String, Object> stringStringHashMap) {
                DataFinish(stringStringHashMap);
            }
        });
    }

    /**
     * Every outcome here stops the spinner: an empty list, a false status, or any exception such
     * as unreadable stored JSON. Only a non-empty list with a true status goes on to build the
     * adapter.
     */
    private void SetData_offline() {
        try {
            final SharedPreferences pref = thisContext.getSharedPreferences("GetChannelRecent", Context.MODE_PRIVATE);
            String data = pref.getString("ChannelRecentView", "");

            final Gson gson = new Gson();
            final M_GetChannelRecentView json = gson.fromJson(data.toString(), M_GetChannelRecentView.class);

            if (json.isStatus()) {
                // Replaced only when the status is true, so a false status leaves the earlier list
                // that the adapter reads.
                File_Confix_Data.getChannelRecentView = json;

                if (File_Confix_Data.getChannelRecentView.getRecentChannels().size() > 0) {
                    SetData_getRecentChannels();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (final Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            PSI_Debug.out("Exception onStartConnect ");
        }
    }

    /**
     * Reads rows straight from the static File_Confix_Data.getChannelRecentView on every call, so
     * replacing that object changes what the next redraw shows.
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
            return File_Confix_Data.getChannelRecentView.getRecentChannels().size();
        }

        /**
         * Items are identified only by position; getItem and getItemId both return the index.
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
         * Reuses a recycled row through its ViewHolder tag, and sets a new click listener on every
         * bind so that a tap uses this binding's position rather than a stale one.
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
                    // If the lookup throws, sent_ch stays empty and the command below is empty.
                    try {
                        sent_ch = File_Confix_Data.getChannelRecentView.getRecentChannels().get(position_set).getChannel_ascii_code();

                    } catch (final Exception e) {
                        PSI_Debug.out("Exception onStartConnect ");
                    }

                    PSI_Debug.out(" " + sent_ch);

                    // The code is placed into a fixed hex template chosen by its length (one, two
                    // or three characters), with each character as one hex digit. For example, "5"
                    // fills the single slot of the first template. Longer codes match no branch
                    // and give an empty command.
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

                    // Sent even when the command string is empty.
                    Cheng_Chanel(new_cmd_sent);
                }
            });

            // Glide shows the placeholder until the logo URL from the same row finishes loading.
            holder.tv_name.setText(File_Confix_Data.getChannelRecentView.getRecentChannels().get(position).getChannel_name());

            Glide
                    .with(context)
                    .load(File_Confix_Data.getChannelRecentView.getRecentChannels().get(position).getChannel_logo())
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
     * Uses getActivity() as the adapter context; this is reached only through DataFinish, after
     * its check that the activity is attached.
     */
    private void SetData_getRecentChannels() {
        customAdapter = new ChanelCustomAdapter(getActivity());
        gridview.setAdapter(customAdapter);

        swipeRefreshLayout.setRefreshing(false);

        gridview.refreshDrawableState();
        gridview.invalidateViews();
        customAdapter.notifyDataSetChanged();
    }

    /**
     * Turns the hex string into bytes with HexUtil and writes them to the stored device, service
     * and characteristic from File_Confix_Data; success is not acted on.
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
                    // device not connect!"; other failures are ignored.
                    @Override
                    public void onWriteFailure(final BleException exception) {
                        if (exception.getDescription().equals("This device not connect!") & check_connext) {
                            check_connext = false;
                        }
                    }
                });
    }

    /**
     * Starts true, and only this class's write-failure callbacks change it, always to false.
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
     * Logs both UUIDs and writes mBytes to the same characteristic that Cheng_Chanel uses; it
     * returns true every time, whatever the callback later reports.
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
