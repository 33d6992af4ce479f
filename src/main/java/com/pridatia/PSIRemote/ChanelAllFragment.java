/*
 * Shows the channel list in a swipe-to-refresh grid and turns a tapped channel into a Bluetooth LE
 * command for the connected device. On start and on each swipe it fetches the list when online,
 * caches the JSON in shared preferences, and then renders from that cache through SetData_offline,
 * so online and offline paths draw the same way. SetData_offline parses the cache into the shared
 * File_Confix_Data holder, and the adapter reads that holder for its count and rows. Replies to
 * all three network requests arrive in DataFinish, which picks a branch by request name. onStart
 * also subscribes to device notifications that can clear stored Wi-Fi credentials or trigger an
 * advertisement-popup request.
 */
package com.pridatia.PSIRemote;

import DialogCreate.Dialog;

import Services.GlobalVar;

import android.content.Context;
import android.content.SharedPreferences;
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
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.API.RequestListener;
import com.pridatia.PSIRemote.DatabaseOfline.DatabaseProfileUser;
import com.pridatia.PSIRemote.Key.File_Confix_Data;
import com.pridatia.PSIRemote_Model.M_GetAllChannelList;
import com.pridatia.PSIRemote_Model.M_GetChannelAdvertisementMobilePopup;
import com.pridatia.PSIRemote_Model.M_SetChannelClick;

import java.util.HashMap;

public class ChanelAllFragment extends Fragment {
    /**
     * Replaced by a new adapter each time the list is rendered.
     */
    ChanelCustomAdapter customAdapter;
    private Context thisContext;
    private DatabaseProfileUser profileUser;
    /**
     * Holds the code of the last tapped tile and is sent with the popup request, so it stays ""
     * until a tile is tapped.
     */
    private String channel_ascii_code = "";
    private static String TAG_DIALOG = "dialog";
    private GridView gridview;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts true and is cleared when a Bluetooth write fails with the "This device not connect!"
     * description.
     */
    boolean check_connext = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chanel, container, false);

        gridview = (GridView) rootView.findViewById(R.id.gridview);
        // Takes the context from the parent view, so this requires a non-null container.
        thisContext = container.getContext();
        profileUser = new DatabaseProfileUser(thisContext);


        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
        // When online, the refresh indicator keeps spinning until DataFinish or SetData_offline
        // stops it. When offline, the cached list is redrawn and the indicator is stopped here.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isOnline()) {
                    Load_data_GetAllChannelList();
                } else {
                    SetData_offline();
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        PSI_Debug.out("onStop Test");
    }

    @Override
    public void onStart() {
        super.onStart();
        PSI_Debug.out("onStart  ......");
        // The indicator is turned on before loading, because the load and render paths are what
        // turn it off.
        swipeRefreshLayout.setRefreshing(true);

        if (isOnline()) {
            Load_data_GetAllChannelList();
        } else {
            SetData_offline();
            swipeRefreshLayout.setRefreshing(false);
        }

        //加入监听
        BleManager.getInstance().notify(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                new BleNotifyCallback() {

                    @Override
                    public void onNotifySuccess() {

                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {

                    }

                    @Override
                    public void onCharacteristicChanged(final byte[] data) {
                        final FragmentActivity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Compares the whole 20-byte packet in its spaced lowercase hex
                                // form, so only an exact match, trailing zeros included, takes
                                // this branch.
                                if (HexUtil.formatHexString(data, true).equals("5b 53 5d 10 05 00 01 02 5b 45 5d 00 00 00 00 00 00 00 00 00")) {

                                    // Writes "-" into both preference files and the in-memory user
                                    // name, overwriting any stored Wi-Fi credentials.
                                    SharedPreferences preferences = activity.getSharedPreferences("WIFIUSRNAME", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("wifiusername", "-");
                                    editor.commit();
                                    SharedPreferences preferencePass = activity.getSharedPreferences("WIFIPASSWORD", Context.MODE_PRIVATE);
                                    SharedPreferences.Editor editorPass = preferencePass.edit();
                                    editorPass.putString("wifipassword", "-");
                                    editorPass.commit();
                                    File_Confix_Data.wifiusernameS = "-";

                                } else if (!HexUtil.formatHexString(data, true).equals("5b 53 5d 10 08 00 04 ff ff ff 01 5b 45 5d 00 00 00 00 00 00")
                                        && HexUtil.formatHexString(data, true).contains("10 08 00 04")) {

                                    if (isOnline()) {
                                        Load_data_GetChannelAdvertisementMobilePopup();
                                    }
                                }
                            }
                        });
                    }
                });

    }

    /**
     * Receives the map from RequestHandler for both success and failure callbacks. It reads
     * "Status", "Data" and "Name" and branches on Name against the three function name strings.
     */
    public void DataFinish(HashMap<String, Object> mapString) {
        Boolean Status = (Boolean) mapString.get("Status");
        String codeData = (String) mapString.get("Data");
        String nameData = (String) mapString.get("Name");
        // The screen may be left before the reply arrives; then there is nothing to show it on.
        if (getActivity() == null) {
            return;
        }
        if (Status) {

            // The list is cached only when the reply reports success and at least one channel. A
            // failed or empty reply keeps the previous cache and just stops the indicator.
            if (getString(R.string.function_GetAllChannelList).equals(nameData)) {
                PSI_Debug.out("codeData" + codeData);
                Gson gsonCountry = new Gson();
                try {
                    M_GetAllChannelList mCountry = gsonCountry.fromJson(codeData.toString(), M_GetAllChannelList.class);
                    if (mCountry.isStatus() && mCountry.getChannels().size() > 0) {
                        try {
                            SharedPreferences preferences = thisContext.getSharedPreferences("AllChannelList", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("GetAllChannelList", codeData);
                            editor.commit();
                        } catch (Exception e) {
                        }
                        // Renders through the cache rather than from mCountry, so the grid always
                        // reflects the stored JSON.
                        SetData_offline();

                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                } catch (Exception e) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            } else if (getString(R.string.function_GetChannelAdvertisementMobilePopup).equals(nameData)) {
                try {

                    Gson gsonTechnicialJob = new Gson();
                    M_GetChannelAdvertisementMobilePopup mGetBunser = gsonTechnicialJob.fromJson(codeData.toString(), M_GetChannelAdvertisementMobilePopup.class);
                    if (mGetBunser.isStatus()) {
                        // Kept in the shared holder only when the reply reports success. Parse
                        // errors are logged and dropped.
                        File_Confix_Data.getbenner = mGetBunser;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    PSI_Debug.out("Exception");
                }
            } else if (getString(R.string.function_SetChannelClick).equals(nameData)) {
                // Unlike the other branches, this parse is not wrapped in a try, so a malformed
                // reply throws out of DataFinish into the request callback.
                Gson gsonTechnicialJob = new Gson();
                M_SetChannelClick mGetBunser = gsonTechnicialJob.fromJson(codeData.toString(), M_SetChannelClick.class);
                if (mGetBunser.isStatus()) {
                    File_Confix_Data.getSetChannelClick = mGetBunser;
                }
            }
        } else {
            // A false Status stops the indicator and shows the alert for any of the three
            // requests, not only the list fetch.
            swipeRefreshLayout.setRefreshing(false);
            Dialog.Alert(getActivity(), "Network Error");
        }
    }

    private void Load_data_GetAllChannelList() {
        // "C" stays the band type if GlobalVar.getBandType throws.
        String bandType = "C";
        try {
            bandType = GlobalVar.getBandType();
        } catch (Exception e) {

        }
        String link = getString(R.string.url_Api_) + getString(R.string.function_GetAllChannelList);
        String nameFunc = getString(R.string.function_GetAllChannelList);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("band_type", bandType);

        // Success and failure both go to DataFinish, which tells them apart by the Status entry.
        RequestHandler.getInstance().postRequest_remort(getActivity(), link, parameter, nameFunc, new RequestListener() {
            @Override
            public void onSuccess(HashMap<String, Object> mapString) {
                DataFinish(mapString);

            }

            @Override
            public void onFailure(HashMap<String, Object> mapString) {
                DataFinish(mapString);
            }
        });


    }

    private void Load_data_GetChannelAdvertisementMobilePopup() {
        // Defaults are "guest" and a single space. They are kept when the profile lookup throws,
        // for example with no stored profile row.
        String loginType = "guest";
        String memberID = " ";
        String bandType = "C";
        try {
            String strProfile = profileUser.SelectAllData().get(0).get("col4");
            // The first profile row's col4 decides the login type: any value other than "Guest"
            // counts as member. The member id comes from col1 of the same row.
            if (!strProfile.toString().equals("Guest")) {
                loginType = "member";
            }
            memberID = profileUser.SelectAllData().get(0).get("col1").toString();

        } catch (Exception e) {
            PSI_Debug.out("Exception onStartConnect ");
        }
        try {
            bandType = GlobalVar.getBandType();
        } catch (Exception e) {

        }
        // This request is built on the link_GetChannelAdvertisementMobilePopup base rather than
        // url_Api_.
        String link = getString(R.string.link_GetChannelAdvertisementMobilePopup) + getString(R.string.function_GetChannelAdvertisementMobilePopup);
        String nameFunc = getString(R.string.function_GetChannelAdvertisementMobilePopup);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("channel_ascii_code", channel_ascii_code);
        parameter.put("band_type", bandType);
        parameter.put("members_id", memberID);
        parameter.put("login_type", loginType);

        RequestHandler.getInstance().postRequest_remort(getActivity(), link, parameter, nameFunc, new RequestListener() {
            @Override
            public void onSuccess(HashMap<String, Object> mapString) {
                DataFinish(mapString);

            }

            @Override
            public void onFailure(HashMap<String, Object> mapString) {
                DataFinish(mapString);
            }
        });
    }

    /**
     * Rebuilds the grid from the cached JSON. When nothing is cached or the cache cannot be
     * parsed, the catch stops the refresh indicator.
     */
    private void SetData_offline() {
        try {

            SharedPreferences preferences = thisContext.getSharedPreferences("AllChannelList", Context.MODE_PRIVATE);

            String codeData = preferences.getString("GetAllChannelList", "");

            Gson gsonTechnicialJob = new Gson();
            M_GetAllChannelList mGetBunser = gsonTechnicialJob.fromJson(codeData.toString(), M_GetAllChannelList.class);
            if (mGetBunser.isStatus()) {
                // Published to the shared holder whenever status is true, whatever the result
                // code, because the adapter reads its count and rows from there.
                File_Confix_Data.getTechnicialJobList = mGetBunser;
                // Only a "000" result with a positive total renders the grid. Within this try,
                // only the "-002" branches stop the indicator; a "000" result with zero totals, or
                // any other code, leaves it as it was.
                if (mGetBunser.getResult_code().equals("000")) {
                    if (File_Confix_Data.getTechnicialJobList.getTotals() > 0) {
                        SetData_TechnicialJobList();
                    }
                } else if (mGetBunser.getResult_code().equals("-002")) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            } else {
                if (mGetBunser.getResult_code().equals("-002")) {
                    swipeRefreshLayout.setRefreshing(false);
                } else if (mGetBunser.getResult_code().equals("-010")) {

                }
            }

        } catch (Exception e) {

            swipeRefreshLayout.setRefreshing(false);
            PSI_Debug.out("Exception onStartConnect ");
        }

    }

    private void SetData_TechnicialJobList() {
        // A fresh adapter is built each time so the grid picks up the newly published list.
        customAdapter = new ChanelCustomAdapter(getContext());
        gridview.setAdapter(customAdapter);
        gridview.refreshDrawableState();
        gridview.invalidateViews();
        customAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Returns false when detached from an activity, when there is no active network, or when the
     * lookup throws.
     */
    public boolean isOnline() {
        boolean Online = false;
        if (getActivity() != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
                    Online = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                PSI_Debug.out("Exception");
            }
        }
        return Online;
    }

    /**
     * Converts the hex string to bytes and writes it to the same service and characteristic used
     * for notifications. Only the "This device not connect!" failure changes any state.
     */
    private void Cheng_Chanel(String Command) {
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                HexUtil.hexStringToBytes(Command),
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {


                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        if (exception.getDescription().equals("This device not connect!")) {
                            if (check_connext) {
                                check_connext = false;
                            }
                        }
                    }
                });

    }

    /**
     * Reports a tapped channel to the server, using the same guest/member lookup as the popup
     * request. The reply is handled in the SetChannelClick branch of DataFinish.
     */
    private void SetChannelClick(int channelID) {
        String loginType = "guest";
        String memberID = " ";
        try {
            String strProfile = profileUser.SelectAllData().get(0).get("col4");
            if (!strProfile.toString().equals("Guest")) {
                loginType = "member";
            }
            memberID = profileUser.SelectAllData().get(0).get("col1").toString();

        } catch (Exception e) {
            PSI_Debug.out("Exception onStartConnect ");
        }
        String link = getString(R.string.url_Api_) + getString(R.string.function_SetChannelClick);
        String nameFunc = getString(R.string.function_SetChannelClick);
        HashMap<String, Object> parameter = new HashMap<>();
        parameter.put("channel_id", channelID);
        parameter.put("members_id", memberID);
        parameter.put("login_type", loginType);

        RequestHandler.getInstance().postRequest_remort(getActivity(), link, parameter, nameFunc, new RequestListener() {
            @Override
            public void onSuccess(HashMap<String, Object> mapString) {
                DataFinish(mapString);

            }

            @Override
            public void onFailure(HashMap<String, Object> mapString) {
                DataFinish(mapString);
            }
        });

    }

    /**
     * Sends a 12-byte frame with b at index 8. It returns true as soon as the write is queued,
     * because the outcome only reaches the callback.
     */
    public boolean writeCharacteristic(byte b) {

        byte[] command = {0x5B, 0x53, 0x5D, 0x20, 0x02, 0x00, 0x02, 0x00, b, 0x5B, 0x45, 0x5D};
        PSI_Debug.out(File_Confix_Data.ServicegetUuid);
        PSI_Debug.out(File_Confix_Data.getUuid);
        BleManager.getInstance().write(
                File_Confix_Data.bleDevice_login,
                File_Confix_Data.ServicegetUuid,
                File_Confix_Data.getUuid,
                command,
                new BleWriteCallback() {

                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {

                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        PSI_Debug.out(exception.getDescription());
                        if (exception.getDescription().equals("This device not connect!")) {
                            if (check_connext) {
                                check_connext = false;
                            }
                        }

                    }
                });

        return true;
    }

    public class ChanelCustomAdapter extends BaseAdapter {
        private LayoutInflater layoutinflater;
        private Context context;

        public ChanelCustomAdapter(Context context) {
            this.context = context;
            layoutinflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // The count comes from getTotals while getView indexes getChannels, so rows stay valid
            // only while the total does not exceed the list size.
            return File_Confix_Data.getTechnicialJobList.getTotals();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder listViewHolder;

            if (convertView == null) {
                listViewHolder = new ViewHolder();
                convertView = layoutinflater.inflate(R.layout.pop_music_list, parent, false);
                listViewHolder.screenShot = (ImageView) convertView.findViewById(R.id.screen_shot);
                listViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                listViewHolder.set_onclick = (RelativeLayout) convertView.findViewById(R.id.set_onclick);
                convertView.setTag(listViewHolder);
            } else {
                listViewHolder = (ViewHolder) convertView.getTag();
            }
            listViewHolder.tv_name.setText(File_Confix_Data.getTechnicialJobList.getChannels().get(position).getChannel_name());

            Glide.with(context).load(File_Confix_Data.getTechnicialJobList.getChannels().get(position).getChannel_logo()).placeholder(R.drawable.logo_psi_load).into(listViewHolder.screenShot);

            // The listener is replaced on every bind, so a recycled row always captures its
            // current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    File_Confix_Data.check_click_chanel = true;
                    String code_s = "";

                    try {
                        // A missing or failing code lookup leaves code_s as "", which sends the
                        // all-zero three-digit command.
                        code_s = String.valueOf(File_Confix_Data.getTechnicialJobList.getChannels().get(position).getChannel_ascii_code());
                    } catch (Exception e) {
                        PSI_Debug.out("Exception onStartConnect ");
                    }
                    PSI_Debug.out("code_s " + code_s);

                    channel_ascii_code = code_s;

                    // Channel digits are sent as ASCII hex bytes, zero-padded to three digits
                    String Command = "";
                    // For example, code "42" has length 2, so the digits section becomes "303" +
                    // "4" + "3" + "2", giving bytes 30 34 32. A code longer than three characters
                    // matches no branch and leaves Command empty.
                    if (code_s.length() == 0) {
                        Command = "5B535D200100033030305B455D";
                    } else if (code_s.length() == 1) {

                        Command = "5B535D2001000330303" + code_s.charAt(0) + "5B455D";
                    } else if (code_s.length() == 2) {

                        Command = "5B535D20010003303" + code_s.charAt(0) + "3" + code_s.charAt(1) + "5B455D";
                    } else if (code_s.length() == 3) {

                        Command = "5B535D200100033" + code_s.charAt(0) + "3" + code_s.charAt(1) + "3" + code_s.charAt(2) + "5B455D";
                    }

                    // The Bluetooth command is sent whether or not the phone is online. Only the
                    // server report below needs a network.
                    Cheng_Chanel(Command);

                    if (isOnline()) {
                        PSI_Debug.out("" + File_Confix_Data.getTechnicialJobList.getChannels().get(position).getChannel_ascii_code());
                        SetChannelClick(File_Confix_Data.getTechnicialJobList.getChannels().get(position).getChannel_id());
                    }

                }
            });
            return convertView;
        }

        /**
         * Holds the row's views so a recycled row can skip findViewById.
         */
        class ViewHolder {
            ImageView screenShot;
            TextView tv_name;
            RelativeLayout set_onclick;
        }

    }

}
