/*
 * Gates entry to MainActivity behind a PIN spread across five text fields. Each field's
 * TextWatcher calls focusFirstEmptyPin, which moves focus to the first empty field shortly after
 * every edit. The login click joins the five field texts and compares them with the password read
 * from the login table through loginDao. On a match it opens MainActivity and closes this screen.
 * passVisibilityCheck switches all five fields between masked and plain text on alternating calls.
 */
package com.galnonor.hisaberkhata;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.model.LoginDao;
import com.galnonor.hisaberkhata.model.LoginModel;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class LoginActivity extends BaseAdActivity {
    EditText pinField1, pinField2, pinField3, pinField4, pinField5;
    ProgressBar loginProgressBar;
    Button loginButton;
    ImageView visibilityIcon;
    SharedPreferences languagePrefs, adsPrefs;
    String pin1, pin2, pin3, pin4, pin5;
    /**
     * storedPassword keeps the value from the last row read and persists between clicks.
     */
    String enteredPassword, storedPassword;
    /**
     * The parity of this count picks the masking mode in passVisibilityCheck; the count only
     * grows.
     */
    int visibilityToggleCount = 0;
    AppDatabase database;
    LoginDao loginDao;

    public void applyLanguage() {
        if (languagePrefs.getString("language", "Bangla").equalsIgnoreCase("Bangla")) {
            getSupportActionBar().setTitle("হিসাবের খাতা");
            loginButton.setText("লগইন");
        } else {
            getSupportActionBar().setTitle("Hisaber Khata");
            loginButton.setText("Login");
        }
    }

    /**
     * Posts the check to run 100 ms later on this thread's handler, so it runs after the watcher
     * callback returns and sees the field texts as they are then. Example: with fields 1, 2 and 4
     * filled, focus goes to field 3. With all five filled, field 5 loses focus and no field is
     * focused.
     */
    void focusFirstEmptyPin() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EditText fieldToFocus;
                if (pinField1.getText().toString().isEmpty()) {
                    fieldToFocus = LoginActivity.this.pinField1;
                } else if (pinField2.getText().toString().isEmpty()) {
                    fieldToFocus = LoginActivity.this.pinField2;
                } else if (pinField3.getText().toString().isEmpty()) {
                    fieldToFocus = LoginActivity.this.pinField3;
                } else if (pinField4.getText().toString().isEmpty()) {
                    fieldToFocus = LoginActivity.this.pinField4;
                } else if (pinField5.getText().toString().isEmpty()) {
                    fieldToFocus = LoginActivity.this.pinField5;
                } else {
                    pinField5.clearFocus();
                    return;
                }
                fieldToFocus.requestFocus();
            }
        }, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        //TO SET AUDIENCE NETWORK AD
        AudienceNetworkAds.initialize(this);

        pinField1 = (EditText) findViewById(R.id.pass1ET);
        pinField2 = (EditText) findViewById(R.id.pass2ET);
        pinField3 = (EditText) findViewById(R.id.pass3ET);
        pinField4 = (EditText) findViewById(R.id.pass4ET);
        pinField5 = (EditText) findViewById(R.id.pass5ET);

        loginButton = (Button) findViewById(R.id.loginBTN);
        loginProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        visibilityIcon = findViewById(R.id.visibilityIV);


        //TO SET LANGUAGE PREF
        languagePrefs = getApplicationContext().getSharedPreferences("language", Context.MODE_PRIVATE);
        languagePrefs.edit();

        //TO SET ADS PREF
        adsPrefs = getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE);
        adsPrefs.edit();

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));


        //TO SET DATABASE
        database = AppDatabase.getInstance(this);
        loginDao = database.loginDao();


        //TO SET AD MOB
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //TO SET AD MOB BANNER AD
        loadBannerAd(getString(R.string.othersActBannarad));

        // Runs after loginButton is found, since both branches set its text.
        applyLanguage();

        // All five watchers do the same thing. The target is chosen by content, not by which field
        // changed, so deleting a character also sends focus back to the first gap.
        pinField1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LoginActivity.this.focusFirstEmptyPin();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pinField2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LoginActivity.this.focusFirstEmptyPin();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pinField3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LoginActivity.this.focusFirstEmptyPin();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pinField4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LoginActivity.this.focusFirstEmptyPin();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        pinField5.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LoginActivity.this.focusFirstEmptyPin();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field texts are read fresh on each click, so edits made after a failed
                // attempt are used on the next one.
                pin1 = pinField1.getText().toString();
                pin2 = pinField2.getText().toString();
                pin3 = pinField3.getText().toString();
                pin4 = pinField4.getText().toString();
                pin5 = pinField5.getText().toString();

                // If several rows exist, the last row's password is the one kept. The progress bar
                // is shown only when at least one row is present, and hidden once the check ends.
                for (LoginModel loginModel : loginDao.getAll()) {
                    storedPassword = loginModel.password;
                    loginProgressBar.setVisibility(View.VISIBLE);
                }

                // The comparison happens only when every field has text; otherwise the click just
                // hides the progress bar. Example: fields holding 1, 2, 3, 4 and 5 join into
                // 12345.
                if (!pin1.isEmpty() && !pin2.isEmpty() && !pin3.isEmpty() && !pin4.isEmpty() && !pin5.isEmpty()) {
                    enteredPassword = pin1 + pin2 + pin3 + pin4 + pin5;
                    // The match ignores case. On a mismatch nothing else happens and the fields
                    // keep their text.
                    if (storedPassword.equalsIgnoreCase(enteredPassword)) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        LoginActivity.this.finish();
                        // Both this line and the one after the if hide the bar; the later one
                        // covers the paths with no match.
                        loginProgressBar.setVisibility(View.GONE);
                    }
                }
                loginProgressBar.setVisibility(View.GONE);
            }
        });
    }

    //TO SET PASS VISIBILITY CHECK
    public void passVisibilityCheck(View view) {
        // Takes a View, the signature a layout onClick handler needs. The count starts at 0, so
        // the first call makes it 1 and masks the fields with the visibility-off icon. The second
        // call makes it 2 and shows plain text with the visibility icon, and the two states
        // alternate from then on.
        this.visibilityToggleCount++;
        if (visibilityToggleCount % 2 == 0) {
            visibilityIcon.setImageResource(R.drawable.ic_visibility_black_24dp);
            pinField1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pinField2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pinField3.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pinField4.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pinField5.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            return;
        }
        visibilityIcon.setImageResource(R.drawable.ic_visibility_off_black_24dp);
        pinField1.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinField2.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinField3.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinField4.setTransformationMethod(PasswordTransformationMethod.getInstance());
        pinField5.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
