/*
 * Shows the ledger home screen: income, expense and balance totals from the Room transaction
 * table, as labels and three arc gauges, plus buttons and a drawer menu that open the other
 * screens. onCreate binds the views, asks for storage permission, and on an empty database
 * restores rows from a CSV file in a hidden external-storage folder; exportCsv writes that file
 * only when it is absent. Each of onStart, onRestart and onResume re-reads the table through
 * refreshSummary and then reapplies the Bangla or English strings chosen by the "language"
 * preference. Those strings are kept in fields that refreshSummary reads, so the text shown
 * depends on the last localizeTexts call.
 */
package com.galnonor.hisaberkhata;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import csv.quoting.FieldQuoter;
import csv.reader.CsvReader;

import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.model.DataDao;
import com.galnonor.hisaberkhata.model.DataModel;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseAdActivity implements NavigationView.OnNavigationItemSelectedListener {


    /**
     * Set to this activity in onCreate; it is used for the error toasts in the CSV methods and for
     * the package name in the share and rate links.
     */
    Context context;
    NavigationView navigationView;

    /**
     * Running sums rebuilt from zero by refreshSummary on every call; balanceTotal is incomeTotal
     * minus expenseTotal and can go negative.
     */
    int expenseTotal = 0;
    int incomeTotal = 0;
    int balanceTotal = 0;
    /**
     * Label prefixes filled by localizeTexts; refreshSummary joins them to the totals and uses
     * them as the arcs' bottom text.
     */
    String balanceText;String incomeText;    String expenseText;

    CardView addIncomeButton;
    CardView noteButton;
    CardView customizeButton;
    CardView showAllButton;
    CardView backupButton;


    TextView  expenseLabel;
    TextView  incomeLabel;
    TextView  balanceLabel;
    TextView addIncomeLabel;
    TextView customizeLabel;
    TextView showAllLabel;
    TextView notesLabel;
    TextView backupLabel;
    AppDatabase database;
    DataDao transactionDao;
    ArcProgress incomeArc,expenseArc,balanceArc;
    /**
     * The "language" preference file; a missing "language" key counts as Bangla, and any other
     * value selects English.
     */
    SharedPreferences languagePrefs;
    SharedPreferences adsPrefs;
    /**
     * Base name of the backup file; onCreate, exportCsv and importCsv all resolve it to "<external
     * storage>/.Hisaber Khata/hisaberkhata.csv".
     */
    String fileBaseName = "hisaberkhata";
    /**
     * Hidden by exportCsv when it finishes, whether or not the write succeeded.
     */
    ProgressBar progressBar;
    public MainActivity() {
    }

    /**
     * Returns portion as a percentage of total, e.g. percent(5000, 2000) = 40.0. A zero total
     * would divide by zero, so it maps to 100 when portion is positive and to 0 otherwise (a zero
     * or negative portion).
     */
    public double percent(double total, double portion){
        if (total == 0) return portion > 0 ? 100 : 0;
        return  portion * 100/total;
    }
    /**
     * Sets the action-bar title and the three prefix strings for the chosen language. Only the
     * Bangla branch rewrites the five button labels, so choosing English leaves them with whatever
     * text they already hold. Needs the labels bound and the preferences loaded, which onCreate
     * does first.
     */
    public  void localizeTexts() {

        if(languagePrefs.getString("language","Bangla").equalsIgnoreCase("Bangla")){
            getSupportActionBar().setTitle("\u09b9\u09bf\u09b8\u09be\u09ac\u09c7\u09b0 \u0996\u09be\u09a4\u09be");
            balanceText = "\u099f\u09be\u0995\u09be \u0986\u099b\u09c7";
            incomeText = "\u0986\u09af\u09bc \u09b9\u09df\u09c7\u099b\u09c7";
            expenseText = "\u0996\u09b0\u099a \u09b9\u09df\u09c7\u099b\u09c7";
            addIncomeLabel.setText("\u0986\u09af\u09bc/\u0996\u09b0\u099a\n\u09af\u09c1\u0995\u09cd\u09a4 \u0995\u09b0\u09c1\u09a8");
            customizeLabel.setText("\u09b9\u09bf\u09b8\u09be\u09ac\n\u0995\u09be\u09b8\u09cd\u099f\u09ae\u09be\u0987\u099c \u0995\u09b0\u09c1\u09a8");
            showAllLabel.setText("\u09b8\u0995\u09b2\n\u09b9\u09bf\u09b8\u09be\u09ac\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be");
            notesLabel.setText("\u09a8\u09cb\u099f\n\u09af\u09c1\u0995\u09cd\u09a4 \u0995\u09b0\u09c1\u09a8");
            backupLabel.setText("\u09ac\u09cd\u09af\u09be\u0995\u0986\u09aa\n\u09aa\u09c1\u09a8\u09b0\u09c1\u09a6\u09cd\u09a7\u09be\u09b0");

        }else {
            getSupportActionBar().setTitle("Hisaber Khata");
            balanceText = "Balance";
            incomeText = "Income";
            expenseText = "Expense";


        }
    }
    /**
     * Called at the start of refreshSummary so that repeated lifecycle refreshes do not add the
     * same rows again.
     */
    void  resetTotals(){

        expenseTotal = 0;
        incomeTotal=0;
        balanceTotal=0;
    }
    /**
     * Starts at 1, so on the first press 1 + 2000 is far below the current time and a toast is
     * shown instead of finishing.
     */
    private long lastBackPressTime = 1;

    @Override
    public void onBackPressed() {

        // The first back press closes an open drawer. Otherwise the activity finishes only when
        // two presses fall within 2000 ms; a press at t=10000 followed by one at t=11500 exits,
        // because 10000 + 2000 > 11500.
        DrawerLayout drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);

        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {


            long currentTime = System.currentTimeMillis();


            if (lastBackPressTime + 2000 > currentTime) {
                finish();
            } else {
                Toast.makeText(this, "Press back again to exit ", Toast.LENGTH_SHORT).show();
            }
            // Every press that does not close the drawer restarts the 2-second window, including
            // the one that shows the toast.
            lastBackPressTime = currentTime;
        }



    }
    private ArrayList<String> headerlist = new ArrayList<>();
    private ArrayList<String> listinc = new ArrayList<>();
    private ArrayList<String> listexp = new ArrayList<>();


    /**
     * Writes every transaction to "<fileName>.csv" in the hidden backup folder, creating the
     * folder if needed. An existing file is left untouched, so this only creates a first backup
     * and never refreshes one.
     */
    void exportCsv(String fileName) {
        File browsePath = new File(Environment.getExternalStorageDirectory()+"/.Hisaber Khata");
        if (!browsePath.exists())
            browsePath.mkdir();


        String incFileName = fileName + ".csv";
        String incFilePath = browsePath.toString() + "/" + incFileName;

        File incFileCheck = new File(incFilePath);
        if(!incFileCheck.exists()) {
            listinc.clear();

            // Loads all rows before the writer opens. An empty table yields an empty file, which
            // still counts as an existing backup from then on.
            List<DataModel> dataModels=transactionDao.getAll();
            Log.d("mTAG",transactionDao.getAll().size()+"mTAG");

            // Write every transaction as a CSV row, the reason quoted where it needs it
            try (FileWriter fw1 = new FileWriter(incFilePath)) {
                // Each row is id,reason,amount,group,date,time. Only the reason goes through
                // FieldQuoter, so commas or quotes in the other five values would shift the
                // columns that importCsv reads back by position.
                for (DataModel dataModel : dataModels)
                {
                    fw1.append(dataModel.getId()+"");
                    fw1.append(',');

                    fw1.append(FieldQuoter.quote(dataModel.getReason()+""));
                    fw1.append(',');

                    fw1.append(dataModel.getAmount()+"");
                    fw1.append(',');

                    fw1.append(dataModel.getGroup()+"");
                    fw1.append(',');

                    fw1.append(dataModel.getDate()+"");
                    fw1.append(',');

                    fw1.append(dataModel.getTime()+"");
                    fw1.append('\n');

                }
                fw1.flush();
                fw1.close();

                progressBar.setVisibility(View.GONE);

            } catch (Exception e) {
                // Deletes the partly written file so that the exists check does not treat it as a
                // finished backup and the next call tries again.
                incFileCheck.delete();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context,e.getMessage()+"",Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Reads the backup written by exportCsv and inserts one DataModel per row, keeping each row's
     * id. Callers invoke it only when the table is empty, which keeps restored ids from clashing
     * with existing ones.
     */
    void importCsv(){

        File browsePath = new File(Environment.getExternalStorageDirectory()+"/.Hisaber Khata");

        if (!browsePath.exists())
            browsePath.mkdir();

        String incFileName = fileBaseName + ".csv";
        String incFilePath = browsePath.toString() + "/" + incFileName;

        File incFileCheck = new File(incFilePath);
        if(incFileCheck.exists()) {

            try (CsvReader csvReader = new CsvReader(  new FileReader(incFileCheck.getAbsolutePath()))) {
                String[] row;
                String str_id,str_reason,str_amount,str_group,str_date,str_time;


                // readNext returns null at end of file. A row with fewer than six fields, or an id
                // that is not an integer, throws and ends the loop at that row. Rows inserted
                // before it stay in the table, and the exception message is shown as a toast.
                while ((row = csvReader.readNext()) !=null){

                    str_id = row[0];
                    str_reason = row[1];
                    str_amount = row[2];
                    str_group = row[3];
                    str_date = row[4];
                    str_time = row[5];

                    // Amount, group, date and time are stored as the strings read. refreshSummary
                    // later parses the amount with Integer.parseInt, so a backup amount that is
                    // not an integer would make that parse fail.
                    transactionDao.insert(new DataModel(Integer.parseInt(str_id),str_reason,str_amount,str_group,str_date,str_time));
                }

            }catch (Exception e){

                Toast.makeText(context,e.getMessage()+"",Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Returns true only when both read and write external-storage permission are held, or on API
     * levels below 23. Otherwise it requests both under request code 1 and returns false, and the
     * answer arrives in onRequestPermissionsResult.
     */
    public boolean checkStoragePermission(){
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED &&
                    checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {

                return true;
            } else {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        }else { //permission is automatically granted on sdk<23 upon installation

            return true;
        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is the read permission in the order
        // checkStoragePermission requests them. Any request code is accepted.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v("check", "Permission: "+permissions[0]+ "was "+grantResults[0]);
            // The backup and restore that onCreate skipped without the permission
            exportCsv(fileBaseName);
            if (transactionDao.getAll().size()==0){
                importCsv();
            }
        }
    }


    /**
     * Recomputes the totals from every row, whatever the group's letter case. Groups other than
     * income or expense are ignored, and every amount of those two groups must parse as an int.
     */
    void refreshSummary(){

        resetTotals();
        List<DataModel> dataModels=transactionDao.getAll();
        for (DataModel dataModel:dataModels
        ){

            if (dataModel.group.equalsIgnoreCase("income")){
                incomeTotal += Integer.parseInt(dataModel.amount);
                Log.d("MDL","" + dataModel.amount + "in");
            }

            if (dataModel.group.equalsIgnoreCase("expense")){
                expenseTotal += Integer.parseInt(dataModel.amount);
                Log.d("MDL","" + dataModel.amount + "exp");
            }

        }

        Log.d("MDL","" +transactionDao.count() + "count");
        // Example: income 5000 and expense 2000 give balance 3000, so the arcs show 100, 40 and
        // 60.
        balanceTotal = incomeTotal - expenseTotal;

        incomeLabel.setText(incomeText +" : "+incomeTotal);
        expenseLabel.setText(expenseText +" : "+expenseTotal);
        balanceLabel.setText(balanceText +" : "+balanceTotal);

        int incPercent;
        // A share of itself, so the income arc reads 100 whenever income is positive and 0 when it
        // is zero.
        incPercent = (int) percent(incomeTotal,incomeTotal);
        incomeArc.setProgress(incPercent);

        incomeArc.setBottomText(incomeText);


        int expPercent;
        // Expense is measured against income, so it can pass 100. Expense 6000 on income 5000
        // gives 120, and with zero income any positive expense gives 100 through percent's
        // zero-total rule.
        expPercent =(int)percent(incomeTotal,expenseTotal);
        expenseArc.setProgress(expPercent);
        expenseArc.setBottomText(expenseText);

        // A negative balance gives a negative percentage: income 5000 and expense 6000 give -1000,
        // which is -20, so it is clamped to 0 below. With zero income the balance is zero or
        // negative, so percent already returns 0.
        int balPercent = (int)percent(incomeTotal,balanceTotal);
        if(balPercent<0){
            balanceArc.setProgress(0);
        }else{
            balanceArc.setProgress(balPercent);
        }

        balanceArc.setBottomText(balanceText);



    }

    /**
     * Retitles every drawer item and the header's app-name text for the chosen language. Unlike
     * localizeTexts, both branches set every item, so switching either way fully replaces the
     * titles. It needs navigationView, which onCreate assigns before it first calls this method.
     */
    public void localizeMenu() {

        if(languagePrefs.getString("language","Bangla").equalsIgnoreCase("Bangla")){
            TextView  appNameView = (TextView) this.navigationView.getHeaderView(0).findViewById(R.id.appNameTv);
            appNameView.setText("\u09b9\u09bf\u09b8\u09be\u09ac\u09c7\u09b0 \u0996\u09be\u09a4\u09be");
            this.navigationView.getMenu().findItem(R.id.nav_balance).setTitle("\u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8");
            this.navigationView.getMenu().findItem(R.id.nav_addinc).setTitle("\u0986\u09af\u09bc/\u0996\u09b0\u099a \u09af\u09c1\u0995\u09cd\u09a4 \u0995\u09b0\u09c1\u09a8");
            this.navigationView.getMenu().findItem(R.id.nav_customize).setTitle("\u0995\u09be\u09b8\u09cd\u099f\u09ae\u09be\u0987\u099c \u0995\u09b0\u09c1\u09a8");
            this.navigationView.getMenu().findItem(R.id.nav_inc).setTitle("\u0986\u09df\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be");
            this.navigationView.getMenu().findItem(R.id.nav_exp).setTitle("\u0996\u09b0\u099a\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be");
            this.navigationView.getMenu().findItem(R.id.nav_allshow).setTitle("\u09b9\u09bf\u09b8\u09be\u09ac\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be");
            this.navigationView.getMenu().findItem(R.id.nav_privicy).setTitle("\u09aa\u09cd\u09b0\u09be\u0987\u09ad\u09c7\u09b8\u09bf \u09aa\u09b2\u09bf\u09b8\u09bf");
            this.navigationView.getMenu().findItem(R.id.nav_note).setTitle("\u09a8\u09cb\u099f \u0995\u09b0\u09c1\u09a8");
            this.navigationView.getMenu().findItem(R.id.nav_lang).setTitle("\u09ad\u09be\u09b7\u09be");
            this.navigationView.getMenu().findItem(R.id.nav_share).setTitle("\u09b6\u09c7\u09df\u09be\u09b0 \u0995\u09b0\u09c1\u09a8");
            this.navigationView.getMenu().findItem(R.id.nav_rate).setTitle("\u09b0\u09c7\u099f \u0995\u09b0\u09c1\u09a8");
            this.navigationView.getMenu().findItem(R.id.nav_backup).setTitle("\u09a1\u09be\u099f\u09be \u09ac\u09cd\u09af\u09be\u0995\u0986\u09aa");
            this.navigationView.getMenu().findItem(R.id.nav_changepass).setTitle("\u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u09aa\u09b0\u09bf\u09ac\u09b0\u09cd\u09a4\u09a8");
        }else {
            TextView  appNameView = (TextView) this.navigationView.getHeaderView(0).findViewById(R.id.appNameTv);
            appNameView.setText("Hisaber Khata");
            this.navigationView.getMenu().findItem(R.id.nav_balance).setTitle("Balance");
            this.navigationView.getMenu().findItem(R.id.nav_addinc).setTitle("Add Income/Expense");
            this.navigationView.getMenu().findItem(R.id.nav_customize).setTitle("Customize Transaction");
            this.navigationView.getMenu().findItem(R.id.nav_inc).setTitle("Income list");
            this.navigationView.getMenu().findItem(R.id.nav_exp).setTitle("Expenses list");
            this.navigationView.getMenu().findItem(R.id.nav_allshow).setTitle("All Transaction");
            this.navigationView.getMenu().findItem(R.id.nav_privicy).setTitle("privacy policy");
            this.navigationView.getMenu().findItem(R.id.nav_note).setTitle("Notes");
            this.navigationView.getMenu().findItem(R.id.nav_lang).setTitle("Language");
            this.navigationView.getMenu().findItem(R.id.nav_share).setTitle("Share");
            this.navigationView.getMenu().findItem(R.id.nav_rate).setTitle("Rate it");
            this.navigationView.getMenu().findItem(R.id.nav_backup).setTitle("Data Backup");
            this.navigationView.getMenu().findItem(R.id.nav_changepass).setTitle("password change");

        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and the toolbar must be found
        // before setSupportActionBar.
        setContentView(R.layout.activity_main);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        loadBannerAd(getString(R.string.mainActBannarad));
        FirebaseDatabase.getInstance().getReference().child("adsUnit").child("adsId");

        // Loaded before localizeTexts and localizeMenu run, since both read the language key from
        // it.
        languagePrefs =getApplicationContext().getSharedPreferences("language", Context.MODE_PRIVATE);
        languagePrefs.edit();

        adsPrefs =getApplicationContext().getSharedPreferences("ads", Context.MODE_PRIVATE);
        adsPrefs.edit();

        setSupportActionBar(toolbar);

        context = MainActivity.this;
        FirebaseApp.initializeApp(this);
        FirebaseDatabase.getInstance();
        // Assigned before anything reads transactionDao. The CSV steps below and each lifecycle
        // refresh depend on it.
        database= AppDatabase.getInstance(this);
        transactionDao = database.dataModelDao();
        database.noteDao();




        // Usually starts the permission prompt. The second call further down decides whether the
        // backup steps run now or are left to onRequestPermissionsResult.
        checkStoragePermission();

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        this.navigationView = (NavigationView) findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        this.navigationView.setNavigationItemSelectedListener(this);
        addIncomeButton = (CardView)findViewById(R.id.mAddIncomeBtn) ;
        customizeButton = (CardView)findViewById(R.id.mCustomizeBtn) ;

        showAllButton = (CardView)findViewById(R.id.mShowAllBtn) ;
        noteButton = (CardView)findViewById(R.id.mNoteBtn) ;
        backupButton = (CardView)findViewById(R.id.mBackupRestoreBtn) ;

        addIncomeLabel = (TextView)findViewById(R.id.mAddincTv) ;
        customizeLabel = (TextView)findViewById(R.id.mcustomizeTv) ;

        showAllLabel = (TextView)findViewById(R.id.mShowalTv) ;
        notesLabel = (TextView)findViewById(R.id.mNotesomeTv) ;
        backupLabel = (TextView)findViewById(R.id.mBackupRestoreTv) ;

        incomeArc = (ArcProgress) findViewById(R.id.income_arc_progress) ;
        expenseArc = (ArcProgress) findViewById(R.id.expense_arc_progress) ;
        balanceArc = (ArcProgress) findViewById(R.id.balance_arc_progress) ;

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });



        // The three summary labels are bound just before localizeTexts. onStart runs after
        // onCreate returns, so refreshSummary finds them set.
        balanceLabel = (TextView)findViewById(R.id.mbalanceTV) ;
        incomeLabel = (TextView)findViewById(R.id.mincomeTV) ;
        expenseLabel = (TextView)findViewById(R.id.mexpenseTV) ;

        // Fills the prefix strings before the first refreshSummary in onStart, so the labels never
        // start from null prefixes.
        localizeTexts();

        // Write a CSV backup if none exists, and restore from it when the database is empty
        if (checkStoragePermission()){
            try {

                // Repeats exportCsv's own exists check, so the call below runs only when no backup
                // file is present yet.
                File incFile = new File(Environment.getExternalStorageDirectory()+"/.Hisaber Khata");

                String incFileName = fileBaseName + ".csv";
                String incFileCompletePath = incFile.toString() + "/" + incFileName;

                File incFileOldCheck = new File(incFileCompletePath);
                if(!incFileOldCheck.exists()) {
                    exportCsv(fileBaseName);
                }


            } catch (Exception e) {

                e.printStackTrace();
            }

            // Restores only into an empty table. A table that already has rows is never merged
            // with the file.
            if (transactionDao.getAll().size()==0){
                importCsv();
            }
        }


        addIncomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,AddincomeActivity.class);
                // The "exp" extra is given the value "inc", the same as the drawer's add entry
                // sends.
                i.putExtra("exp","inc");
                startActivity(i);

            }
        });

        customizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,CustomizeActivity.class));

            }
        });

        showAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,ShowAllActivity.class);
                startActivity(i);

            }
        });

        noteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,NoteActivity.class);
                startActivity(i);

            }
        });

        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MainActivity.this,BackupActivity.class);
                startActivity(i);

            }
        });

        // Tapping the balance label does nothing, unlike the income and expense labels, which open
        // their lists.
        balanceLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        incomeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, IncomeActivity.class));
            }
        });

        expenseLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(MainActivity.this, ExpenseActivity.class));
            }
        });


        // Called last, once navigationView is assigned further up.
        localizeMenu();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.abt_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.abtMenu:

                startActivity(new Intent(MainActivity.this,AboutActivity.class));
                return true;

            // Finishes this screen after starting the backup screen, so back from there does not
            // return here.
            case R.id.backupMenu:
                Intent intent = new Intent(MainActivity.this,BackupActivity.class);
                startActivity(intent);
                finish();
                return  true;

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onRestart() {

        // onRestart, onStart and onResume all run the same refresh, so a return to this screen
        // recomputes the totals up to three times. The refresh comes before localizeTexts, so the
        // first pass uses the earlier prefixes and a later pass picks up a language change.
        refreshSummary();
        localizeTexts();
        localizeMenu();
        super.onRestart();
    }

    @Override
    protected void onResume() {

        // The last callback before the screen is shown, so the labels hold the totals as of this
        // call, with prefixes from the localizeTexts call just before.
        refreshSummary();
        localizeTexts();
        localizeMenu();
        super.onResume();
    }

    @Override
    protected void onStart() {

        refreshSummary();
        localizeTexts();
        localizeMenu();
        super.onStart();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        // Plain screen entries only set intent and are started once at the end. Entries that
        // finish this activity, open an external view or share return early, each closing the
        // drawer itself.
        int id = menuItem.getItemId();

        Intent intent = null;
        if (id == R.id.nav_balance) {

            intent = new Intent(MainActivity.this, BalanceActivity.class);

        } else if (id == R.id.nav_addinc) {

            intent = new Intent(MainActivity.this, AddincomeActivity.class);
            intent.putExtra("exp","inc");

        }else if (id == R.id.nav_customize) {
            intent = new Intent(MainActivity.this, CustomizeActivity.class);

        } else if (id == R.id.nav_inc) {

            intent = new Intent(MainActivity.this, IncomeActivity.class);


        } else if (id == R.id.nav_exp) {

            intent = new Intent(MainActivity.this, ExpenseActivity.class);


        }else if (id == R.id.nav_allshow) {
            intent = new Intent(MainActivity.this, ShowAllActivity.class);

        } else if (id == R.id.nav_privicy) {

            // Opens the policy page in whatever app handles an ACTION_VIEW web link.
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://policy.example/privacy.html"));

            startActivity(intent);
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;

        } else if (id == R.id.nav_backup) {
            intent = new Intent(MainActivity.this, BackupActivity.class);
            startActivity(intent);
            // Finishing here means the destination screen replaces this one instead of stacking on
            // it. The password and language entries below do the same.
            finish();

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;

        }else if (id == R.id.nav_changepass) {

            intent = new Intent(MainActivity.this,RagistrationActivity.class);
            // The "reg" extra is set to "ma" for the registration screen.
            intent.putExtra("reg","ma");
            startActivity(intent);
            finish();

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;

        }else if (id == R.id.nav_note) {

            intent = new Intent(MainActivity.this,NoteActivity.class);
            startActivity(intent);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;

        }else if (id == R.id.nav_lang) {
            intent = new Intent(MainActivity.this,LanguageActivity.class);
            startActivity(intent);
            finish();

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;

        }

        else if (id == R.id.nav_share) {

            intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            intent.putExtra(
                    Intent.EXTRA_TEXT,
                    "#Hisaber_Khata\n\u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09c7 \u09a6\u09c7\u0996\u09a4\u09c7 \u09aa\u09be\u09b0\u09c7\u09a8 :) https://play.google.com/store/apps/details?id=" +
                            context.getPackageName());
            intent.setType("text/plain");

            startActivity(intent);
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            drawer.closeDrawer(GravityCompat.START);
            return true;

        } else if (id == R.id.nav_rate) {
            // The first try targets a store app through the market scheme. If no app handles it,
            // the catch opens the same page as a web link instead.
            final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            final Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task.
            rateAppIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

            try {
                startActivity(rateAppIntent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                        + context.getPackageName())));
            }
        }

        // Null for the rate entry and for any id not matched above, so nothing more is started in
        // those cases.
        if (intent != null) {
            startActivity(intent);
        }

        // Reached by the plain screen entries, the rate entry and unknown ids. Each closes the
        // drawer and reports the item as handled.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
