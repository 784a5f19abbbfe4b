/*
 * Shows the stored transactions in three tabs (all, income, expense) above text totals and arc
 * gauges, and lets the user delete every record. setupViewPager reads the records through the DAO,
 * reverses each list and hands it to a new fragment in a Bundle. updateSummary reads every record
 * again, sums the amounts by group and fills the texts and arcs. Both call loadLabels, which picks
 * Bangla or English strings from the "language" preferences. onCreate, onStart, onResume and
 * onRestart each rebuild the pager and the summary, so the screen matches the database whenever it
 * comes back into view.
 */
package com.galnonor.hisaberkhata;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnonor.hisaberkhata.adapter.TabPagerAdapter;
import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.fragment.AllDataFragment;
import com.galnonor.hisaberkhata.fragment.ExpenseFragment;
import com.galnonor.hisaberkhata.fragment.IncomeFragment;
import com.galnonor.hisaberkhata.model.BackupNameDao;
import com.galnonor.hisaberkhata.model.BackupNameModel;
import com.galnonor.hisaberkhata.model.DataDao;
import com.galnonor.hisaberkhata.model.DataModel;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ShowAllActivity extends BaseAdActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    AppDatabase db;
    DataDao dataDao;
    BackupNameDao backupDao;
    SharedPreferences dbPrefs;
    SharedPreferences languagePrefs;
    SharedPreferences adsPrefs;
    /**
     * Reversed copies of the stored records, rebuilt on each setupViewPager call. They go to the
     * fragments through a Bundle, and the casts there need them to be ArrayList instances.
     */
    List<DataModel> all;
    List<DataModel> inc;
    List<DataModel> exp;
    /**
     * Running totals filled by updateSummary. reset() zeroes them first, so repeated refreshes
     * don't add onto the previous sums.
     */
    int inc_num = 0;
    int exp_num = 0;
    int balance_num = 0;
    TextView mBalanceText,mIncomeText,mExpenseText;
    ArcProgress mBalanceArc,mIncomeArc,mExpenseArc;


    /**
     * Tab titles set by loadLabels, which must run before the adapter is filled.
     */
    String tab_all,tab_inc,tab_exp;


    String balanceBn = "ব্যালেন্স";
    String balanceEn = "balance";
    String incomeBn = "আয়";
    String incomeEn = "income";
    String expenseBn = "খরচ";
    String expenseEn = "expense";


    String balanceLabel,incomeLabel,expenseLabel;

    String dbDeleteTitleBn = "সব ডিলিট করুন";
    String dbDeleteTitleEn = "Delete All";
    String dbDeleteMesBn = "আপনি সব ডিলিট করতে চান ?";
    String dbDeleteMesEn = "Do you want to delete all transaction ?";

    String dbOkBn = "হ্যাঁ";
    String dbOkEn = "Yes";
    String dbNoBn = "না";
    String dbNoEn = "No";

    /**
     * Dialog strings chosen by loadLabels. createDeleteDialog reads them, so it relies on
     * loadLabels having run; it runs in onCreate through setupViewPager.
     */
    String title,message,ok,no;
    /**
     * Created with the activity on its thread, and used only to delay the interstitial request.
     * onDestroy clears it.
     */
    final Handler adHandler = new Handler();

    /**
     * Empties the backup-name table, then seeds it with a single BackupNameModel("off", "false").
     * It empties the record table and restarts at SplashActivity. The overridden finish() closes
     * this screen with the slide animation.
     */
    private void resetData() {

            backupDao.clearAll();
            backupDao.insert(new BackupNameModel("off","false"));
            dataDao.clearAll();
            Intent splashintent = new Intent(getApplicationContext(), SplashActivity.class);
            startActivity(splashintent);
            finish();


    }

    // Share of "percent" relative to "value", in percent, never below 0
    public double percentOf(double value,double percent) {
        // Example: percentOf(200, 50) gives 25.0. With value 0 a positive share is full (100).
        if (value == 0) return percent > 0 ? 100 : 0;
        return Math.max(0, (percent * 100) / value);
    }

    /**
     * Any stored value other than Bangla (case ignored), English included, selects the English
     * strings. Bangla is the default when nothing is stored.
     */
    public void loadLabels(){
        if (languagePrefs.getString("language","Bangla").equalsIgnoreCase("Bangla")){
            getSupportActionBar().setTitle("হিসাবের খাতা");
            tab_all = "সব হিসাব";
            tab_inc = "আয় হয়েছে";
            tab_exp = "খরচ হয়েছে";
            balanceLabel = balanceBn;
            incomeLabel = incomeBn;
            expenseLabel = expenseBn;
            title = dbDeleteTitleBn;
            message = dbDeleteMesBn;
            ok = dbOkBn;
            no = dbNoBn;
        }else{
            getSupportActionBar().setTitle("Hisaber Khata");
            tab_all = "show all ";
            tab_inc = "income";
            tab_exp = "expense";
            balanceLabel = balanceEn;
            incomeLabel = incomeEn;
            expenseLabel = expenseEn;
            title = dbDeleteTitleEn;
            message = dbDeleteMesEn;
            ok = dbOkEn;
            no = dbNoEn;
        }
    }


    void reset(){
        inc_num = 0;
        exp_num = 0;
        balance_num = 0;
    }

    /**
     * Rebuilds everything on each call: new lists, new fragments and a new adapter. Each lifecycle
     * callback that calls it reloads the database.
     */
    public void setupViewPager() {
        all = new ArrayList<>();
        inc = new ArrayList<>();
        exp = new ArrayList<>();

        // With no records the three lists stay empty, and each fragment still gets an empty list.
        if (!dataDao.getAll().isEmpty()) {

            // Newest entries first
            for (DataModel dataModel : dataDao.getAll()) {
                // Inserting each row at index 0 reverses the DAO's order, so rows A, B, C become
                // C, B, A. The two group lists below are reversed the same way.
                all.add(0, dataModel);
            }
            for (DataModel dataModel : dataDao.findByGroup("income")) {
                inc.add(0, dataModel);
            }
            for (DataModel dataModel : dataDao.findByGroup("expense")) {
                exp.add(0, dataModel);
            }
        }

        Bundle bundle1 = new Bundle();
        Bundle bundle2 = new Bundle();
        Bundle bundle3 = new Bundle();

        // The casts hold because all three lists were created as ArrayList above. Each list is
        // stored under its own key: all, inc or exp.
        bundle1.putParcelableArrayList("all", (ArrayList<? extends Parcelable>) all);
        bundle2.putParcelableArrayList("inc", (ArrayList<? extends Parcelable>) inc);
        bundle3.putParcelableArrayList("exp", (ArrayList<? extends Parcelable>) exp);

        Fragment fragment_all = new AllDataFragment();
        Fragment fragment_inc = new IncomeFragment();
        Fragment fragment_exp = new ExpenseFragment();


        fragment_all.setArguments(bundle1);
        fragment_inc.setArguments(bundle2);
        fragment_exp.setArguments(bundle3);

        // Runs before addFragment, so tab_all, tab_inc and tab_exp hold the current language's
        // titles.
        loadLabels();

        // Pages are added in the order all, income, expense, so tab positions 0 to 2 follow that
        // order.
        adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fragment_all, tab_all);
        adapter.addFragment(fragment_inc, tab_inc);
        adapter.addFragment(fragment_exp, tab_exp);
        viewPager.setAdapter(adapter);
        // Drops the listener of the previous rebuild; setupWithViewPager adds its own again.
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.setupWithViewPager(viewPager);


        // Gives each tab a plain TextView holding the same title, so the listener below can change
        // the text size. Tab 0 starts at 16, the same size the listener gives a selected tab.
        for (int i = 0; i< tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                tab.setCustomView(textView);
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                if (i == 0)
                    textView.setTextSize(16);

            }
        }




        // Selected tabs get text size 16 and unselected tabs 14. A reselected tab only shows a
        // short toast.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Toast.makeText(ShowAllActivity.this, "T", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Treats the TabLayout's first child as the strip holding one view per tab in
                // position order. It resizes every TextView directly inside this tab's view, the
                // custom view included.
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(tab.getPosition());
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTextSize(14);
                    }
                }
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(tab.getPosition());
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTextSize(16);
                    }
                }
            }
        });
    }

    /**
     * Builds the confirmation without showing it; the caller calls show(). Yes runs resetData, and
     * No only closes the dialog.
     */
    public AlertDialog.Builder createDeleteDialog(final Context context){
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                resetData();
            }
        });
        alert.setNegativeButton(no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        return alert;
    }





    /**
     * Recomputes the totals from every record. Groups other than income or expense (case ignored)
     * count toward neither. amount is text and must parse as an int; otherwise Integer.parseInt
     * throws NumberFormatException. Example: incomes 500 and 300 and an expense of 200 give 800,
     * 200 and a balance of 600.
     */
    void updateSummary(){
        loadLabels();
        reset();
        for (DataModel dataModel:dataDao.getAll()){
            if (dataModel.group.equalsIgnoreCase("income")){
                inc_num += Integer.parseInt(dataModel.amount);
            }
            if (dataModel.group.equalsIgnoreCase("expense")){
                exp_num += Integer.parseInt(dataModel.amount);
            }
        }
        balance_num = inc_num - exp_num;

        mIncomeText.setText(incomeLabel +" : "+String.valueOf(inc_num));
        mExpenseText.setText(expenseLabel +" : "+String.valueOf(exp_num));
        mBalanceText.setText(balanceLabel +" : "+String.valueOf(balance_num));

        // With inc_num at 0 the expense arc is full and the others are 0. A negative balance
        // gives 0.
        int mInc = (int) percentOf(inc_num,inc_num);
        mIncomeArc.setProgress(mInc);
        // Expense and balance are measured against income: with 800 in and 200 out, the arcs read
        // 100, 25 and 75. Expense above income gives more than 100. The (int) cast drops
        // fractions, so a third of income shows as 33.
        int mExp = (int) percentOf(inc_num,exp_num);
        mExpenseArc.setProgress(mExp);
        int mBal = (int) percentOf(inc_num,balance_num );
        mBalanceArc.setProgress(mBal);

    }


    /**
     * Adds the slide animation to every finish, including the one in resetData.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Views and DAOs are looked up before setupViewPager and updateSummary run, because both read
     * these fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_all);

        com.facebook.ads.AudienceNetworkAds.initialize(this);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout_id);
        viewPager = (ViewPager) findViewById(R.id.pageViewId);



        mBalanceText = (TextView)findViewById(R.id.mbalanceTV);
        mIncomeText = (TextView)findViewById(R.id.mincomeTV);
        mExpenseText =(TextView)findViewById(R.id.mexpenseTV);

        mBalanceArc = (ArcProgress) findViewById(R.id.balance_arc_progress);
        mIncomeArc = (ArcProgress)findViewById(R.id.income_arc_progress);
        mExpenseArc = (ArcProgress)findViewById(R.id.expense_arc_progress);



        // These calls and loadLabels expect an action bar. With none, getSupportActionBar()
        // returns null and they throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));
        db = AppDatabase.getInstance(this);
        dataDao = db.dataModelDao();
        backupDao = db.backupDao();

        dbPrefs = getApplicationContext().getSharedPreferences("db", MODE_PRIVATE);
        languagePrefs = getApplicationContext().getSharedPreferences("language", MODE_PRIVATE);

        dbPrefs.edit();
        adsPrefs = getApplicationContext().getSharedPreferences("ads", MODE_PRIVATE);
        adsPrefs.edit();


        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        loadBannerAd(getString(R.string.othersActBannarad));





        // The interstitial is requested 10 000 ms (10 s) after the screen opens, unless it is
        // destroyed first.
        adHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                loadInterstitialAd(getString(R.string.fanOthersIntersAds));
            }
        },10000);


        // First build of the pager and summary. onStart and onResume follow onCreate and build
        // both again.
        setupViewPager();
        updateSummary();




    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dbdeletmenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the delete item is handled here. Other items, such as the up arrow enabled in
        // onCreate, go to the superclass.
        switch (item.getItemId()) {
            case R.id.action_delete:
                createDeleteDialog(ShowAllActivity.this).show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    @Override
    protected void onRestart() {
        // After a restart, onStart and onResume run next and repeat this pair, so the database is
        // read several times each time the screen returns.
        setupViewPager();
        updateSummary();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        setupViewPager();
        updateSummary();
        super.onResume();

    }

    @Override
    protected void onStart() {
        setupViewPager();
        updateSummary();
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drops the pending interstitial request, so it doesn't run after the activity is gone.
        adHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
