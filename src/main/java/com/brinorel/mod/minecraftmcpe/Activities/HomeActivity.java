/*
 * The home menu. Mods, Favourites and Guide each start their screen and then show an interstitial,
 * while Settings only starts its screen. Home is never finished when it opens another screen.
 * Pressing back shows a rate dialog that cannot be dismissed by back or an outside tap. Its cancel
 * button closes the task and its ok button opens the store listing, using the market URL with a
 * web fallback.
 */
package com.brinorel.mod.minecraftmcpe.Activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brinorel.mod.minecraftmcpe.MyApplication.ApplicationHelper;
import com.brinorel.mod.minecraftmcpe.R;
import com.ironsource.mediationsdk.IronSource;

import utils.AppConfig;
import utils.BannerAds;
import utils.InterstitialAds;

public class HomeActivity extends AppCompatActivity {

    /**
     * Reassigned on each showRateDialog call, so the button listeners always dismiss the most
     * recently created dialog.
     */
    public AlertDialog rateDialog;

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IronSource.destroyBanner(BannerAds.getBanner(HomeActivity.this));
        setContentView(R.layout.activity_home);

        InterstitialAds.loadInterstitial(HomeActivity.this);
        BannerAds.loadBanner(HomeActivity.this);
        BannerAds.getBanner(HomeActivity.this);

        // The cast requires the manifest's application class to be ApplicationHelper. Otherwise it
        // throws ClassCastException.
        ApplicationHelper app = (ApplicationHelper) getApplicationContext();

        findViewById(R.id.mods).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ModsActivity.class));
                InterstitialAds.showInterstitial(HomeActivity.this);
            }
        });

        findViewById(R.id.favourite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), FavouriteActivity.class));
                InterstitialAds.showInterstitial(HomeActivity.this);
            }
        });

        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), ActivitySettings.class));
            }
        });

        findViewById(R.id.guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), GuideActivity.class));
                InterstitialAds.showInterstitial(HomeActivity.this);
            }
        });
    }


    /**
     * When press app back button from HomePage
     */

    @Override
    public void onBackPressed() {
        // Back never exits directly. It shows the rate dialog with keepOpen false, so cancelling
        // closes the whole task.
        showRateDialog(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(HomeActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(HomeActivity.this);
    }

    /**
     * Show Rate Dialog when user want exit from app
     */
    public final void showRateDialog(boolean keepOpen) {
        AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
        View v = getLayoutInflater().inflate(R.layout.dialog_rate, null);

        builder.setView(v);
        builder.setCancelable(false);
        rateDialog = builder.create();
        rateDialog.show();
        // The window exists once the dialog is created, and the transparent background lets the
        // inflated layout's own shape show.
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        v.findViewById(R.id.rate_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                if (!keepOpen) {
                    HomeActivity.this.finishAffinity();
                }
            }
        });

        v.findViewById(R.id.rate_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                goToStoreRating();
            }
        });

    }

    /**
     * Opening App Store Page
     */
    public final void goToStoreRating() {
        // Appends the package id to the market URL first. If no activity handles it, the
        // ActivityNotFoundException leads to the web URL with the same id.
        try {
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.StoreUrls.marketUrl + getPackageName()));
            startActivity(goToMarket);

        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.StoreUrls.webUrl + getPackageName()));
            startActivity(intent);
        }
    }
}
