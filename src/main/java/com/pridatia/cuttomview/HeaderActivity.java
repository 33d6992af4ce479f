package com.pridatia.cuttomview;

import androidx.appcompat.app.AppCompatActivity;

import com.pridatia.PSIRemote.API.RequestHandler;
import com.pridatia.PSIRemote.R;
import com.pridatia.PSIRemote.TransparentProgressDialog;

/**
 * Base of the app's screens: one shared loading dialog and the cancelling of pending requests.
 */
public class HeaderActivity extends AppCompatActivity {

    private TransparentProgressDialog progressDialog;

    /**
     * Shows the loading dialog. A second call while it is showing changes nothing, so one
     * Dialog_dismiss() always closes it.
     */
    public void Dialog_show() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (progressDialog == null) {
                    progressDialog = new TransparentProgressDialog(HeaderActivity.this, R.mipmap.ic_launcher_load_psi);
                }
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Closes the loading dialog if it is showing. Safe from any thread and when nothing is shown.
     */
    public void Dialog_dismiss() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    // The window is already gone (screen destroyed).
                }
            }
        });
    }

    /**
     * Cancels the requests of this screen that have not started yet.
     */
    public void apiDestroy() {
        RequestHandler.getInstance().cancelAPI(this);
    }
}
