/*
 * Opening screen that decides which screen comes next. onCreate overwrites the ads preferences
 * with fixed ad unit ids from resources and asks for storage permission. With the permission
 * granted, it reads a remote version string from Firebase Realtime Database when online, or routes
 * straight away when offline; onResume makes the same online/offline choice without checking
 * permission. A matching version, or no network, leads to routeNextScreen. On first launch that
 * method asks for a language, and on later launches it picks the main, login or registration
 * screen from the stored login status. A different version shows an update dialog that can't be
 * dismissed.
 */
package com.galnonor.hisaberkhata;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.model.LoginDao;
import com.galnonor.hisaberkhata.model.LoginModel;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.victor.loading.book.BookLoading;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set to the activity itself in onCreate. It is used as the dialog context and for the network
     * check.
     */
    Context appContext;
    private BookLoading loadingView;
    private SharedPreferences languagePrefs;
    private SharedPreferences adsPrefs;
    private SharedPreferences cldPrefs;
    private SharedPreferences.Editor adsEditor;
    private SharedPreferences.Editor cldEditor;
    private SharedPreferences.Editor languageEditor;

    DatabaseReference versionRef;
    AppDatabase db;
    LoginDao loginDao;

    /**
     * Launch marker from the "cld" preferences: 0 means the language was never asked for. It
     * becomes 1 as soon as the language dialog appears, before any choice is made.
     */
    int cldNum = 0;
    /**
     * Starts equal to neither true nor false. If the login table has no rows, it stays that way
     * and routing takes the registration branch.
     */
    String loginStatus = "nul";

    String currentVersion = "2.0.0";
    /**
     * Stays true for the life of this instance; each new SplashActivity starts with false.
     */
    boolean routed;

    /**
     * addValueEventListener stays attached, and each onResume adds another listener. A listener
     * reports the current value and then every remote change. Once routed is set, later matching
     * values do nothing.
     */
    public void checkUpdate(final Context context){
        versionRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                String value = snapshot.getValue(String.class);
                if (!value.equalsIgnoreCase(currentVersion)){

                    // The dialog uses appContext, not the context parameter. Because it can't be
                    // cancelled, Update is the only way out, and this path never routes.
                    AlertDialog.Builder updateAlertBuilder  = new AlertDialog.Builder(appContext);
                    updateAlertBuilder.setCancelable(false);
                    updateAlertBuilder.setTitle("New Update Available");
                    updateAlertBuilder.setMessage("Please Update app");
                    updateAlertBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("market://details?id=" + appContext.getPackageName());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // Opens the store listing as a separate task that is not kept in this
                            // app's back stack.
                            myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(myAppLinkToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appContext.getPackageName())));
                            }
                        }
                    });
                    AlertDialog updateDialog = updateAlertBuilder.create();
                    updateDialog.show();
                }else{
                    routeNextScreen();
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {

                // On a read error nothing routes, so the splash stays up with its animation
                // running.
                Log.w("TAG", "Failed to read value.", error.toException());
            }
        });


    }

    /**
     * Needs an active network that is connected or connecting, and then also needs wifi or mobile
     * to be so. An active network of another type, such as ethernet, therefore returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.isConnectedOrConnecting()) {
                NetworkInfo wifi = connectivity
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobile = connectivity
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if ((mobile != null && mobile.isConnectedOrConnecting())
                        || (wifi != null && wifi.isConnectedOrConnecting()))
                    return true;
            }
        }
        return false;
    }


    // Returns true when storage access is granted, otherwise asks for it
    public boolean checkStoragePermission() {
        // Below API 23 permissions are granted at install time, so it returns true. Otherwise both
        // permissions must be granted; if not, both are requested with request code 1, and false
        // is returned while the system dialog shows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED
                    && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(SplashActivity.this, new String[]
                        {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }
        else {

            return true;

        }
    }

    public void routeNextScreen(){
            // onCreate and onResume both lead here; only the first call routes.
            if (routed) return;
            routed = true;
            // Nothing is stored on first launch, so the default 0 sends control to the language
            // dialog.
            cldNum = cldPrefs.getInt("cld",0);
            if (cldNum>0){
                // Each row overwrites the previous one, so the last row's status decides.
                for (LoginModel loginModel:loginDao.getAll()) {
                    loginStatus=loginModel.status;
                }
                // false goes to MainActivity and true to LoginActivity. Anything else, including
                // no rows, goes to registration with extra reg=sp. Each waits 2000 ms and then
                // finish() closes the splash.
                if (loginStatus.equalsIgnoreCase("false")){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                            finish();
                        }
                    }, 2000);
                }else if (loginStatus.equalsIgnoreCase("true")){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                            finish();
                        }
                    }, 2000);
                }
                else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {;
                            Intent intentSplFlag = new Intent(SplashActivity.this,RagistrationActivity.class);
                            intentSplFlag.putExtra("reg","sp");
                            startActivity(intentSplFlag);
                            finish();
                        }
                    }, 2000);
                }
            }
            else {

                // The marker is committed before the dialog shows. A later launch skips the
                // language question even if this one ends before a button is pressed.
                cldNum =1;
                cldEditor.putInt("cld", 1);
                cldEditor.commit();
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(SplashActivity.this);
                alertDialog.setTitle("Language ( ভাষা )");
                alertDialog.setCancelable(false);
                alertDialog.setIcon(R.drawable.ic_note_black_24dp);
                alertDialog.setPositiveButton("বাংলা", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the value that ShowAllActivity.loadLabels reads. Both buttons
                        // then open registration with reg=sp after 2000 ms.
                        languageEditor.putString("language", "Bangla");
                        languageEditor.commit();
                        languageEditor.apply();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {;
                                Intent intentSplFlag = new Intent(SplashActivity.this,RagistrationActivity.class);
                                intentSplFlag.putExtra("reg","sp");
                                startActivity(intentSplFlag);
                                finish();
                            }
                        }, 2000);
                    }
                });
                // The English choice is the neutral button. Its stored value is treated like any
                // non-Bangla value by loadLabels.
                alertDialog.setNeutralButton("English", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        languageEditor.putString("language", "English");
                        languageEditor.commit();
                        languageEditor.apply();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {;
                                Intent intentSplFlag = new Intent(SplashActivity.this,RagistrationActivity.class);
                                intentSplFlag.putExtra("reg","sp");
                                startActivity(intentSplFlag);
                                finish();
                            }
                        }, 2000);
                    }
                });
                AlertDialog languageDialog = alertDialog.create();
                languageDialog.show();
            }
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Set first, because checkUpdate and isNetworkAvailable read it later in onCreate and
        // again in onResume.
        appContext = this;
        loadingView = (BookLoading) findViewById(R.id.bookloading);


        getApplicationContext().getSharedPreferences("db", MODE_PRIVATE);


        adsPrefs = getApplicationContext().getSharedPreferences("ads", MODE_PRIVATE);
        adsEditor = adsPrefs.edit();

        cldPrefs = getApplicationContext().getSharedPreferences("cld", MODE_PRIVATE);
        cldEditor = cldPrefs.edit();

        languagePrefs = getApplicationContext().getSharedPreferences("language", MODE_PRIVATE);
        languageEditor = languagePrefs.edit();



        FirebaseApp.initializeApp(this);

        FirebaseDatabase.getInstance();
        FirebaseDatabase.getInstance().getReference().child("adsCheck").child("ads");
        FirebaseDatabase.getInstance().getReference().child("adsUnit").child("adsId");

        // Wipes the ads preferences on every launch and writes the AdMob banner and interstitial
        // ids from resources plus ads=admob, so nothing stored earlier is kept.
        adsEditor.clear();
        adsEditor.putString("bannarAd",getString(R.string.admobbannarAdId));
        adsEditor.putString("intersAd",getString(R.string.admobinterAdId));
        adsEditor.putString("ads","admob");
        adsEditor.commit();
        adsEditor.apply();


        // loginDao must exist before any routing, because routeNextScreen reads it.
        db = AppDatabase.getInstance(this);
        loginDao = db.loginDao();






    loadingView.start();
    versionRef = FirebaseDatabase.getInstance().getReference().child("UpdateCheck").child("vertion");

    // Called twice, and each call requests the permissions when they are missing. This branch runs
    // only with the permission granted, but onResume still routes either way.
    checkStoragePermission();
    if (checkStoragePermission()){
        if (isNetworkAvailable(appContext)){
            checkUpdate(appContext);
        }else {
            routeNextScreen();
        }
    }
    }



    /**
     * Only logs the first result; routing doesn't wait for the permission answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("check","Permission: " + permissions[0]+ "was " + grantResults[0]);

        }
    }





    @Override
    protected void onResume() {
        // Runs on every resume, including after the permission dialog closes, so the update check
        // repeats there; routeNextScreen routes only once.
        if (isNetworkAvailable(appContext)){
            checkUpdate(appContext);
        }else {
            routeNextScreen();
        }
        super.onResume();

    }

}
