/*
 * Lets the user pick Thai or English for the app. Each language button highlights itself, resets
 * the other, applies the locale through LocaleHelper.setLocale and calls SetLag. SetLag reads the
 * saved choice from the default SharedPreferences, applies it again, highlights the matching
 * button and reloads the title and back label in the new language. The back image and back label
 * open Setting and finish, while system Back and the home item only finish. SetLag uses all four
 * view fields, so it runs only after they are found in onCreate.
 */
package com.pridatia.PSIRemote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridatia.cuttomview.HeaderActivity;

public class SetLang extends HeaderActivity {
    private TextView backLabel;
    private TextView settitle;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.set_lng);
        settitle = (TextView) findViewById(R.id.settitle);
        ImageView backButton = (ImageView) findViewById(R.id.backimage);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Setting before finishing.
                Intent intent = new Intent(SetLang.this, Setting.class);
                startActivity(intent);
                finish();
            }
        });
        backLabel = (TextView) findViewById(R.id.bb);
        backLabel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        backLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetLang.this, Setting.class);
                startActivity(intent);
                finish();
            }
        });

        btn_th = (Button) findViewById(R.id.btn_th);
        btn_en = (Button) findViewById(R.id.btn_en);
        // This call comes after both buttons are found because SetLag changes their backgrounds.
        SetLag();


        btn_th.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_th.setBackgroundResource( R.drawable.bg_d_setting_gra);
                btn_en.setBackgroundResource( R.drawable.bg_d_setting);
                // The locale is applied before SetLag so the texts it reloads come from the chosen
                // language.
                LocaleHelper.setLocale(SetLang.this, "th");
                SetLag();
            }
        });
        btn_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_en.setBackgroundResource( R.drawable.bg_d_setting_gra);
                btn_th.setBackgroundResource( R.drawable.bg_d_setting);
                LocaleHelper.setLocale(SetLang.this, "en");
                SetLag();
            }
        });
    }
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnectedOrConnecting());
    }
    private void SetLag(){

        // Any exception while reading or applying the saved language is ignored, and the labels
        // below are still set.
        try {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            // When no value is saved under this key, Thai is used.
            String strName = sharedPreferences.getString("Locale.Helper.Selected.Language", "th");
            // Any value other than "th" is treated as English.
            if(strName.equals("th")){
                LocaleHelper.setLocale(SetLang.this, "th");
                // Only the matching button is highlighted here; the other keeps its current
                // background, which the click handlers reset.
                btn_th.setBackgroundResource( R.drawable.bg_d_setting_gra);
            }else{
                LocaleHelper.setLocale(SetLang.this, "en");
                btn_en.setBackgroundResource( R.drawable.bg_d_setting_gra);
            }
        }catch (Exception e){

        }

        // getString resolves against the locale just applied, so the header follows the chosen
        // language.
        settitle.setText(getString(R.string.Language));
        backLabel.setText(getString(R.string.Back));
    }
    private Button btn_en;
    private Button btn_th;
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    protected void onStart() {
        super.onStart();

    }
    @Override
    protected void onResume() {
        super.onResume();
    }

}
