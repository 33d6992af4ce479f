package com.pridatia.PSIRemote;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Play Store update of the app: when the store offers a newer version, the store's full-screen
 * update flow starts. Without a reachable store the query fails and nothing happens.
 */
public class InAppUpdate {

    private static final int REQUEST_CODE_UPDATE = 530;
    private final Activity activity;
    private final AppUpdateManager appUpdateManager;

    public InAppUpdate(Activity activity) {
        this.activity = activity;
        this.appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    /**
     * Asks the store for a newer version and starts the update flow when one is available.
     */
    public void checkForAppUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    startUpdate(info);
                }
            }
        });
    }

    /**
     * Brings back an update flow the user left while it was running.
     */
    public void onResume() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo info) {
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    startUpdate(info);
                }
            }
        });
    }

    /**
     * Result of the update flow; other request codes are ignored. A cancelled or failed update is
     * offered again on the next checkForAppUpdate.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == REQUEST_CODE_UPDATE && resultCode != Activity.RESULT_OK) {
            PSI_Debug.out("App update not done, result " + resultCode);
        }
    }

    private void startUpdate(AppUpdateInfo info) {
        try {
            appUpdateManager.startUpdateFlowForResult(info, activity,
                    AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE), REQUEST_CODE_UPDATE);
        } catch (IntentSender.SendIntentException e) {
            PSI_Debug.out("App update flow not started " + e);
        }
    }
}
