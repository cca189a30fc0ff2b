/*
 * Lists the mods saved in FavouriteDatabase and opens DetailActivity for the one tapped. The list
 * is read again and its adapter rebuilt in each onResume, so it reflects changes made while this
 * screen was hidden. When the database holds no rows, an empty view replaces the list. Back and
 * the back arrow destroy the banner, return to HomeActivity and finish this screen.
 */
package com.brinorel.mod.minecraftmcpe.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorel.mod.minecraftmcpe.R;
import com.ironsource.mediationsdk.IronSource;

import adapters.FavouriteAdapter;

import utils.BannerAds;
import utils.InterstitialAds;

import database.FavouriteDatabase;

import models.FavouriteItem;

import java.util.ArrayList;
import java.util.List;

public class FavouriteActivity extends AppCompatActivity {
    public RecyclerView favouriteList;
    public LinearLayout emptyView;

    /**
     * Replaced with a fresh list on each loadFavourites call. The click listener reads from this
     * field.
     */
    public List<FavouriteItem> favourites = new ArrayList<>();
    public FavouriteDatabase favouriteDatabase;
    public FavouriteAdapter adapter;

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IronSource.destroyBanner(BannerAds.getBanner(FavouriteActivity.this));
        setContentView(R.layout.activity_favourite);

        InterstitialAds.loadInterstitial(FavouriteActivity.this);
        BannerAds.loadBanner(FavouriteActivity.this);
        BannerAds.getBanner(FavouriteActivity.this);

        favouriteList = findViewById(R.id.recyclerviewfav);
        emptyView = findViewById(R.id.empty);

        // Tells the RecyclerView that item changes never alter its own size, so it can skip a full
        // layout pass.
        favouriteList.setHasFixedSize(true);
        favouriteList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IronSource.destroyBanner(BannerAds.getBanner(FavouriteActivity.this));
                startActivity(new Intent(FavouriteActivity.this, HomeActivity.class));
                FavouriteActivity.this.finish();
            }
        });

    }


    /**
     * Load Mod from favourite database
     */
    public final void loadFavourites() {
        // Opens a new FavouriteDatabase on every call and builds a new adapter whenever rows
        // exist. An exception is only logged and leaves whatever list and empty-view state was
        // shown before.
        try {

            favouriteDatabase = new FavouriteDatabase(getApplicationContext());
            favourites = favouriteDatabase.getAll();

            // An empty result drops the old adapter, so no stale row stays, and shows the empty view.
            if (favourites.size() > 0) {
                adapter = new FavouriteAdapter(FavouriteActivity.this, favourites, favouriteDatabase);
                favouriteList.setAdapter(adapter);
                adapter.refresh();

                adapter.setOnItemClickListener(new FavouriteAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, List<FavouriteItem> items, int pos) {
                        // Go to detail page
                        Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                        // Rows are looked up by position in the activity's favourites field rather
                        // than the items argument. Every value goes through getStringExtra in
                        // DetailActivity, so each getter here must yield a String.
                        intent.putExtra(DetailActivity.EXTRA_MODE, favourites.get(pos).getMode());
                        intent.putExtra(DetailActivity.EXTRA_TITLE, favourites.get(pos).getTitle());
                        intent.putExtra(DetailActivity.EXTRA_DESCRIPTION, favourites.get(pos).getDescription());
                        intent.putExtra(DetailActivity.EXTRA_DOWNLOAD, favourites.get(pos).getDownloadAsset());
                        intent.putExtra(DetailActivity.EXTRA_PREVIEW, favourites.get(pos).getPreviewCount());
                        intent.putExtra(DetailActivity.EXTRA_FILE, favourites.get(pos).getFileName());
                        // CLEAR_TOP removes any activities above an existing DetailActivity in the
                        // task before the intent is delivered.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                        // Show ads when open new page
                        InterstitialAds.showInterstitial(FavouriteActivity.this);
                    }
                });

                emptyView.setVisibility(View.GONE);
            } else {
                favouriteList.setAdapter(null);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        IronSource.destroyBanner(BannerAds.getBanner(FavouriteActivity.this));
        startActivity(new Intent(FavouriteActivity.this, HomeActivity.class));
        FavouriteActivity.this.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(FavouriteActivity.this);
    }


    /**
     * Loading here instead of in onCreate refreshes the list every time the screen comes back into
     * view, for example after returning from DetailActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            loadFavourites();
        } catch (Exception e) {
            e.printStackTrace();
        }
        IronSource.onResume(FavouriteActivity.this);
    }
}
