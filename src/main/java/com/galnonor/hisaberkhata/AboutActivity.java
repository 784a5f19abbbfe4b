/*
 * Shows an about screen with three icons that each open something outside the app. The first tries
 * a page's app URI and falls back to its web address. The second opens a mail chooser filled in
 * with a recipient and subject, and the third opens a store listing. onCreate finds the views,
 * attaches the listeners, and sets the action bar title from the saved language preference. finish
 * then swaps in a slide transition.
 */
package com.galnonor.hisaberkhata;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity {
    ImageView facebookIcon;
    ImageView gmailIcon;
    ImageView playIcon;
    SharedPreferences languagePrefs;

    /**
     * Starting an activity for a URI scheme that no installed app handles throws, so the catch
     * retries with the web address of the same page.
     */
    private void openFacebook() {
        try
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("m.fb://SamplePage")));
        }
        catch (Exception e)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/SamplePage")));
        }
    }
    private void openPlayStore() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
        try {
            startActivity(intent);
        } catch (Exception e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID"));
        }
    }
    /**
     * The chooser lets the user pick the sending app; the recipient is wrapped in an array because
     * EXTRA_EMAIL expects one.
     */
    private void sendFeedback(){
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/email");
        intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT,"Contact");
        startActivity(Intent.createChooser(intent,"Send Feedback:"));
    }
    public void applyLanguage() {
        // With no saved value this defaults to Bangla, and the match ignores case, so any other
        // stored value gives the English title.
        if(languagePrefs.getString("language","Bangla").equalsIgnoreCase("Bangla")) {
            getSupportActionBar().setTitle("\u09b9\u09bf\u09b8\u09be\u09ac\u09c7\u09b0 \u0996\u09be\u09a4\u09be");
        }else {
            getSupportActionBar().setTitle("Hisaber Khata");
        }

    }
    @Override
    public void finish(){
        super.finish();
        // Runs right after super.finish so these slide animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        facebookIcon =(ImageView)findViewById(R.id.facebookIv);
        gmailIcon=(ImageView) findViewById(R.id.gmailIv);
        playIcon=(ImageView) findViewById(R.id.playIv);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbarbg));

        // Must be assigned before applyLanguage runs at the end of onCreate, because it reads this
        // field.
        languagePrefs=getApplicationContext().getSharedPreferences("language",MODE_PRIVATE);
        SharedPreferences.Editor editor=languagePrefs.edit();


        facebookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFacebook();
            }
        });
        gmailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedback();
            }
        });
        playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPlayStore();
            }
        });
        applyLanguage();

    }
}
