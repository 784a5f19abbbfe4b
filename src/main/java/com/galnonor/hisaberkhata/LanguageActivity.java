/*
 * Lets the user pick the app language from a spinner filled with the lan string array. It stores
 * the choice under the key language in the language preferences file, then returns to
 * MainActivity. The other screens read that key in their own applyLanguage methods. They treat a
 * case-insensitive match on Bangla as Bangla, and Bangla is also the default when nothing is
 * saved.
 */
package com.galnonor.hisaberkhata;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class LanguageActivity extends BaseAdActivity {
    String[] languages;
    ArrayAdapter<String> languageAdapter;
    Button confirmButton;
    Spinner languageSpinner;
    SharedPreferences languagePrefs, adsPrefs;
    /**
     * Created once in onCreate and reused by the confirm click.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Only the Bangla branch changes the button text; in the other branch the button keeps the
     * text from the layout.
     */
    public void applyLanguage() {
        if (languagePrefs.getString("language", "Bangla").equalsIgnoreCase("Bangla")) {
            getSupportActionBar().setTitle("হিসাবের খাতা");
            getSupportActionBar().setTitle("হিসাবের খাতা");
            confirmButton.setText("ভাষা পরিবর্তন করুন");
        } else {
            getSupportActionBar().setTitle("Hisaber Khata");
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        //TO SET AUDIENCE NETWORK AD
        AudienceNetworkAds.initialize(this);

        languageSpinner = (Spinner) findViewById(R.id.lanSp);
        confirmButton = (Button) findViewById(R.id.lanBtn);

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));


        //TO SET LANGUAGE PREF
        languagePrefs = getApplicationContext().getSharedPreferences("language", Context.MODE_PRIVATE);
        prefsEditor = languagePrefs.edit();

        //TO SET ADS PREF
        adsPrefs = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE);
        adsPrefs.edit();

        //TO SET AD MOB
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //TO SET AD MOB BANNER AD
        loadBannerAd(getString(R.string.othersActBannarad));

        languages = getResources().getStringArray(R.array.lan);
        languageAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, languages);
        // No selection is set, so the spinner opens on the first array entry, not on the saved
        // language.
        languageSpinner.setAdapter(languageAdapter);

        // Runs after confirmButton is found, because the Bangla branch sets its text.
        applyLanguage();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry text is stored as shown. To get the Bangla labels it must equal Bangla
                // ignoring case, and any other entry gives English. With an empty array,
                // getSelectedItem returns null and toString throws.
                String language = languageSpinner.getSelectedItem().toString();
                prefsEditor.putString("language", language);
                // commit writes synchronously, so MainActivity reads the new value when it starts.
                prefsEditor.commit();
                Intent intent = new Intent(LanguageActivity.this, MainActivity.class);
                startActivity(intent);
                // finish plays the overridden slide animation, and back from MainActivity no
                // longer returns here.
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
