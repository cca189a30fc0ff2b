/*
 * Shows the static guide layout. It destroys the banner that BannerAds.getBanner returns, then
 * loads an interstitial and a banner for this screen. The back arrow and system back both destroy
 * the banner, start HomeActivity and finish this screen. The ad SDK is told about each pause and
 * resume.
 */
package com.brinorel.mod.minecraftmcpe.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.brinorel.mod.minecraftmcpe.R;
import com.ironsource.mediationsdk.IronSource;

import utils.BannerAds;
import utils.InterstitialAds;

public class GuideActivity extends AppCompatActivity {

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IronSource.destroyBanner(BannerAds.getBanner(GuideActivity.this));
        setContentView(R.layout.activity_guide);

        InterstitialAds.loadInterstitial(GuideActivity.this);
        BannerAds.loadBanner(GuideActivity.this);
        BannerAds.getBanner(GuideActivity.this);

        // Does the same as onBackPressed, so a change to one likely needs the same change in the
        // other.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IronSource.destroyBanner(BannerAds.getBanner(GuideActivity.this));
                startActivity(new Intent(GuideActivity.this, HomeActivity.class));
                GuideActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        IronSource.destroyBanner(BannerAds.getBanner(GuideActivity.this));
        startActivity(new Intent(GuideActivity.this, HomeActivity.class));
        GuideActivity.this.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(GuideActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(GuideActivity.this);
    }
}
