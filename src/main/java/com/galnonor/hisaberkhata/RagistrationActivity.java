/*
 * Lets the user set, change or opt out of a five-part password with a security question, and
 * stores the result as a single login row through LoginDao. onCreate binds the views, picks which
 * buttons show from the "reg" intent extra, and loads the question list and labels for the saved
 * language. Each of the five inputs refocuses the first empty one as the user types. The register
 * and change buttons then either insert or update the row built from the joined inputs, or a row
 * with empty strings when the opt-out checkbox is ticked, and return to MainActivity.
 */
package com.galnonor.hisaberkhata;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.model.LoginDao;
import com.galnonor.hisaberkhata.model.LoginModel;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class RagistrationActivity extends BaseAdActivity {
    /**
     * The five inputs each hold one segment of the password; the segments are joined in order 1 to
     * 5 when a button is pressed.
     */
    EditText pass1Input,pass2Input,pass3Input,pass4Input,pass5Input;
    Spinner questionSpinner;
    String [] questionItems;
    TextView checkBoxTextView,forgotPassTextView;
    Button registerButton,changePasswordButton;
    ProgressBar progressBar;
    ImageView visibilityIcon;
    SharedPreferences  languagePrefs,adsPrefs;

    /**
     * Filled from the inputs only at button press time; password is the concatenation of the five
     * segment values.
     */
    String pass1Value,pass2Value,pass3Value,pass4Value,pass5Value,password;
    /**
     * Set by localizeTexts, which onCreate runs before any checkbox click, so it already holds the
     * Bangla or English "Ok" text when onCheckboxClicked reads it.
     */
    String okLabel;
    CheckBox loginCheckBox;
    LinearLayout regPassQuestionLayout;

    AppDatabase database;
    LoginDao loginDao;
    /**
     * regType comes from the "reg" intent extra and decides whether the register or the
     * change-password button is shown.
     */
    String answer="",question="",regType;
    ArrayAdapter<String> questionAdapter;
    /**
     * Starts at 1 so the first tap on the visibility icon makes it even and reveals the password
     * text.
     */
    int visibilityToggleCount =1;
    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(),MainActivity.class));
        finish();
        super.onBackPressed();
    }
    /**
     * Ticking the box hides the question and answer layout and relabels both buttons to the
     * localized "Ok". Unticking shows the layout again and restores the normal button labels
     * through localizeTexts.
     */
    public void onCheckboxClicked(View v){
        if (loginCheckBox.isChecked()){
            regPassQuestionLayout.setVisibility(View.GONE);
            registerButton.setText(okLabel);
            changePasswordButton.setText(okLabel);
        }else {
            regPassQuestionLayout.setVisibility(View.VISIBLE);
            localizeTexts();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ragistration);
        pass1Input=findViewById(R.id.pass1ET);
        pass2Input=findViewById(R.id.pass2ET);
        pass3Input=findViewById(R.id.pass3ET);
        pass4Input=findViewById(R.id.pass4ET);
        pass5Input=findViewById(R.id.pass5ET);
        EditText answerInput=findViewById(R.id.answareET);
        questionSpinner=findViewById(R.id.qustionSP);
        checkBoxTextView=findViewById(R.id.loginCheckBoxTV);
        visibilityIcon=findViewById(R.id.visibilityIV);
        forgotPassTextView=findViewById(R.id.forgotPassTV);

        registerButton=findViewById(R.id.registerBTN);
        changePasswordButton=findViewById(R.id.changePassBTN);
        loginCheckBox=findViewById(R.id.loginCheckBox);
        regPassQuestionLayout=findViewById(R.id.regpassquesLL);
        progressBar=findViewById(R.id.progressBar);
        AudienceNetworkAds.initialize(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Language is read from the "language" preference file. A missing key falls back to
        // "Bangla" here and in localizeTexts.
        languagePrefs =getApplicationContext().getSharedPreferences("language",MODE_PRIVATE);
        SharedPreferences.Editor languageEditor= languagePrefs.edit();
        adsPrefs =getApplicationContext().getSharedPreferences("ads",MODE_PRIVATE);
        SharedPreferences.Editor adsEditor= adsPrefs.edit();

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));
        database=AppDatabase.getInstance(this);
        loginDao=database.loginDao();

        Intent intent=getIntent();
        regType=intent.getStringExtra("reg");
        // With "sp" only the register button remains, so the row is inserted. With "ma" or "fo"
        // only the change button remains, so the existing row is updated and the forgot-password
        // text is hidden. Any other value leaves every button visible.
        if (regType.equalsIgnoreCase("sp")){
            changePasswordButton.setVisibility(View.GONE);
        }else if(regType.equalsIgnoreCase("ma") || regType.equalsIgnoreCase("fo")){
            registerButton.setVisibility(View.GONE);
            forgotPassTextView.setVisibility(View.GONE);
        }

        // The completion callback is empty, so nothing here waits for ad initialization before the
        // banner request below.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }

        });
        loadBannerAd(getString(R.string.othersActBannarad));
        localizeTexts();
        // The question list follows the same language preference as the labels, so the stored
        // question text is in the language active when it was saved.
        if (languagePrefs.getString("language","Bangla").equalsIgnoreCase("Bangla")){
            getSupportActionBar().setTitle("হিসাবের খাতা");
            questionItems=getResources().getStringArray(R.array.quostionBN);
            questionAdapter=new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item,questionItems);
        }else {
            getSupportActionBar().setTitle("Hisaber Khata");
            questionItems=getResources().getStringArray(R.array.quostionEN);
            questionAdapter=new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item,questionItems);
        }
        questionSpinner.setAdapter(questionAdapter);

        // All five inputs share the same watcher behaviour: every keystroke in any segment reruns
        // focusFirstEmptyPass, so typing one character moves the cursor on to the next empty
        // segment.
        pass1Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                focusFirstEmptyPass();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pass2Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                focusFirstEmptyPass();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pass3Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                focusFirstEmptyPass();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pass4Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                focusFirstEmptyPass();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        pass5Input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                focusFirstEmptyPass();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opt-out path: the row passed to insert has id 1, empty strings for the password,
                // question and answer arguments, and "false" as its last argument. No input is
                // read.
                if (loginCheckBox.isChecked()){
                    progressBar.setVisibility(View.VISIBLE);
                    loginDao.insert(new LoginModel(1,
                            "","","","false"
                    ));
                    startActivity(new Intent(RagistrationActivity.this,MainActivity.class));
                    finish();
                    progressBar.setVisibility(View.GONE);
                }else {
                    pass1Value=pass1Input.getText().toString();
                    pass2Value=pass2Input.getText().toString();
                    pass3Value=pass3Input.getText().toString();
                    pass4Value=pass4Input.getText().toString();
                    pass5Value=pass5Input.getText().toString();

                    // Every segment must be non-empty. If any is empty the click does nothing and
                    // shows no message. The answer is not checked, so an empty answer is stored as
                    // is.
                    if (!pass1Value.isEmpty()&& !pass2Value.isEmpty()&& !pass3Value.isEmpty()&& !pass4Value.isEmpty()&& !pass5Value.isEmpty()){
                        progressBar.setVisibility(View.VISIBLE);
                        // For example, segments "1", "2", "3", "4", "5" give the stored password
                        // "12345".
                        password=pass1Value+pass2Value+pass3Value+pass4Value+pass5Value;
                        // The spinner's selected question text is stored directly, not its index.
                        question=questionSpinner.getSelectedItem().toString();
                        answer=answerInput.getText().toString();

                        // The row uses the same id 1 as the opt-out row, so both paths target the
                        // one login record, with "true" as the last argument.
                        loginDao.insert(new LoginModel(1,
                                password,question,answer,"true"
                        ));
                        startActivity(new Intent(RagistrationActivity.this,MainActivity.class));
                        finish();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Same flow as the register button, but it calls update on the id 1 row instead of insert,
        // so it is only used where that row already exists (the "ma" and "fo" entries).
        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (loginCheckBox.isChecked()){
                    progressBar.setVisibility(View.VISIBLE);
                    loginDao.update(new LoginModel(1,
                            "","","","false"
                    ));
                    startActivity(new Intent(RagistrationActivity.this,MainActivity.class));
                    progressBar.setVisibility(View.GONE);
                    finish();
                }else {
                    pass1Value=pass1Input.getText().toString();
                    pass2Value=pass2Input.getText().toString();
                    pass3Value=pass3Input.getText().toString();
                    pass4Value=pass4Input.getText().toString();
                    pass5Value=pass5Input.getText().toString();
                    if (!pass1Value.isEmpty()&& !pass2Value.isEmpty()&& !pass3Value.isEmpty()&& !pass4Value.isEmpty()&& !pass5Value.isEmpty()){
                        progressBar.setVisibility(View.VISIBLE);
                        password=pass1Value+pass2Value+pass3Value+pass4Value+pass5Value;
                        question=questionSpinner.getSelectedItem().toString();
                        answer=answerInput.getText().toString();

                        loginDao.update(new LoginModel(1,
                                password,question,answer,"true"
                        ));
                        startActivity(new Intent(RagistrationActivity.this,MainActivity.class));
                        finish();
                        progressBar.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's up arrow navigates; it goes to MainActivity like the back button.
        // True is returned for every item, so every item counts as handled.
        if (item.getItemId()==android.R.id.home){
            startActivity(new Intent(getApplicationContext(),MainActivity.class));
            finish();
        }
        return true;
    }

    /**
     * Odd and even counts alternate the state. From the initial 1, tap one gives 2, which shows
     * plain text with the visible-eye icon. Tap two gives 3, which masks again with the
     * crossed-out icon.
     */
    public void passVisibilityCheck(View view) {
        visibilityToggleCount++;
        if (visibilityToggleCount%2==0){
            visibilityIcon.setImageResource(R.drawable.ic_visibility_black_24dp);
            pass1Input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pass2Input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pass3Input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pass4Input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pass5Input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else {
            visibilityIcon.setImageResource(R.drawable.ic_visibility_off_black_24dp);
            pass1Input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pass2Input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pass3Input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pass4Input.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pass5Input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }
    /**
     * The focus check runs 100 ms later on a new Handler, after the text change has been applied.
     * It scans segments 1 to 5 and focuses the first empty one. For example, with segments 1 and 2
     * filled and 3 empty, segment 3 gets focus.
     */
    void focusFirstEmptyPass(){
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pass1Input.getText().toString().isEmpty()){
                    pass1Input.requestFocus();
                }else if (pass2Input.getText().toString().isEmpty()){
                    pass2Input.requestFocus();
                }else if (pass3Input.getText().toString().isEmpty()){
                    pass3Input.requestFocus();
                }else if (pass4Input.getText().toString().isEmpty()){
                    pass4Input.requestFocus();
                }else if (pass5Input.getText().toString().isEmpty()){
                    pass5Input.requestFocus();
                }else{
                    // When all five segments hold text, focus is cleared from the last one instead
                    // of being moved.
                    pass5Input.clearFocus();
                }
            }
        },100);
    }
    /**
     * Sets the title, both button labels, the checkbox label and okLabel together, so switching
     * between the Bangla and English branches keeps them all consistent. onCheckboxClicked relies
     * on this to undo the "Ok" relabelling.
     */
    public void localizeTexts(){
        String checkBoxLabel;

        if (languagePrefs.getString("language","Bangla").equalsIgnoreCase("Bangla")){
            getSupportActionBar().setTitle("হিসাবের খাতা");
            registerButton.setText("পাসওয়ার্ড সেট করুন");
            changePasswordButton.setText("পাসওয়ার্ড পরিবর্তন করুন");
            checkBoxLabel="পাসওয়ার্ড ব্যবহার করতে আগ্রহী নয়";
            okLabel="ওকে";
        }else {
            getSupportActionBar().setTitle("Hisaber Khata");
            registerButton.setText("Set Password");
            changePasswordButton.setText("Change Password");
            checkBoxLabel="Not interested to use password";
            okLabel="Ok";
        }
        checkBoxTextView.setText(checkBoxLabel);
    }
}
