/*
 * Runs the settings screen. It fills in the app name and a fixed version label, then routes five
 * action rows and the back arrow through one click handler that picks an action by view id. The
 * actions are rating in the store, a share chooser, the developer's store page, a feedback email
 * and the privacy policy. Each action handles a missing target app in its own way: a pre-check
 * with a toast, a caught exception with a toast, a web fallback, or silence. Back and the back
 * arrow both destroy the banner, open HomeActivity and finish this screen.
 */
package com.brinorel.mod.minecraftmcpe.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brinorel.mod.minecraftmcpe.R;
import com.ironsource.mediationsdk.IronSource;

import java.util.List;

import utils.AppConfig;
import utils.BannerAds;

public class ActivitySettings extends AppCompatActivity implements View.OnClickListener {

    public LinearLayout shareButton,rateButton,moreAppsButton,contactButton,privacyButton;
    public TextView appNameText,versionText;
    public ImageView backButton;

    /**
     * Every id looked up here has to exist in activity_settings. A missing one leaves its field
     * null, and the matching setOnClickListener call then throws.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_settings);

        appNameText = findViewById(R.id.app_name);
        versionText = findViewById(R.id.version_name);
        appNameText.setText(getResources().getString(R.string.app_name));
        versionText.setText("Version : 2.2");

        rateButton = findViewById(R.id.about_rate);
        shareButton = findViewById(R.id.about_share);
        moreAppsButton = findViewById(R.id.about_moreapps);
        contactButton = findViewById(R.id.about_contact);
        privacyButton = findViewById(R.id.about_privacy);
        backButton = findViewById(R.id.back);

        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreAppsButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


    }

    /**
     * Builds a plain-text send intent with the developer address and a fixed subject. It then asks
     * the package manager which activities accept that intent. When one of them looks like Gmail,
     * the intent is pinned to that activity's class. Otherwise the system resolves the intent as
     * usual, which may show a picker.
     */
    public final void sendFeedbackEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{AppConfig.developerEmail});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Improvement");
        intent.setType("text/plain");

        List<ResolveInfo> emailApps = getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo gmailApp = null;

        // The loop never breaks, so when two apps match, the later one in the list wins. An
        // activity matches on either test: its package ends in ".gm" or its class name contains
        // "gmail".
        for (ResolveInfo app : emailApps) {
            if (app.activityInfo.packageName.endsWith(".gm") ||
                    app.activityInfo.name.toLowerCase().contains("gmail")) {

                gmailApp = app;
            }
        }

        if (gmailApp != null) {
            intent.setClassName(gmailApp.activityInfo.packageName, gmailApp.activityInfo.name);
        }

        startActivity(intent);
    }


    /**
     * The developer page is opened only after isIntentHandled confirms that some activity can view
     * the URL. Otherwise a toast shows the browser-missing message instead of starting the
     * activity.
     */
    public final void openMoreApps() {
        Intent moreApps = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=" + AppConfig.developerId));

        if (isIntentHandled(moreApps)) {
            startActivity(moreApps);
        } else {
            Toast.makeText(
                    getApplicationContext(),
                    AppConfig.browserMissingMessage,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Any exception from parsing the URL or starting the activity is caught and turned into the
     * same browser-missing toast used by openMoreApps.
     */
    public final void openPrivacyPolicy() {
        Intent privacy = new Intent(Intent.ACTION_VIEW);
        try {
            privacy.setData(Uri.parse(AppConfig.privacyPolicyUrl));
            startActivity(privacy);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), AppConfig.browserMissingMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Tries the market: scheme first, which opens the installed store app on this app's own
     * package id. If no activity handles market:, the ActivityNotFoundException leads to the web
     * listing for the same id.
     */
    public final void openRateApp() {
        try {
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(
                    new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())
                    )
            );
        }
    }

    /**
     * Wraps the send intent in a chooser so the user always picks a target. Any exception is
     * swallowed, so a failed share gives no feedback.
     */
    public final void shareApp() {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.app_name));
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Share Application");
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) {
            // Ignored
        }
    }

    /**
     * MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT, which are
     * the ones an implicit startActivity can reach. An empty list means no handler and returns
     * false.
     */
    public boolean isIntentHandled(Intent intent) {
        List<ResolveInfo> list = getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * super is not called, so the default finish is replaced by an explicit return to
     * HomeActivity. These are the same steps as the back case in onClick.
     */
    @Override
    public void onBackPressed() {
        IronSource.destroyBanner(BannerAds.getBanner(ActivitySettings.this));
        startActivity(new Intent(ActivitySettings.this, HomeActivity.class));
        ActivitySettings.this.finish();
    }

    @Override
    public void onClick(View v) {
        // Any id not listed here falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.about_rate:
                openRateApp();
                break;

            case R.id.about_share:
                shareApp();
                break;

            case R.id.about_moreapps:
                openMoreApps();
                break;

            case R.id.about_contact:
                sendFeedbackEmail();
                break;

            case R.id.about_privacy:
                openPrivacyPolicy();
                break;

            case R.id.back:
                IronSource.destroyBanner(BannerAds.getBanner(ActivitySettings.this));
                startActivity(new Intent(ActivitySettings.this, HomeActivity.class));
                ActivitySettings.this.finish();
                break;

        }
    }
}
