/*
 * Lists the add-on catalogue bundled in the app's assets, with a save toggle per row, and opens
 * the detail screen for a tapped row. onCreate first destroys the banner left by the previous
 * screen and sets the layout. It then loads this screen's interstitial and banner before reading
 * the catalogue into the adapter. The detail screen receives every field of the item as a String
 * extra. Back always starts the home screen and finishes this one, and pause and resume are
 * reported to IronSource.
 */
package com.brinorel.mod.minecraftmcpe.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The bundled catalogue of add-ons, read from assets/mods.json. Each row opens the detail screen
 * and can be saved to or removed from the favourites.
 */
public class ModsActivity extends AppCompatActivity {
    public static final String CATALOGUE = "mods.json";

    public RecyclerView modList;
    public List<FavouriteItem> mods = new ArrayList<>();
    public FavouriteAdapter adapter;

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This banner is the one the previous screen loaded, so it must be destroyed before
        // loadBanner below replaces the shared reference. loadBanner in turn needs setContentView
        // first because it looks up banner_container in the layout.
        IronSource.destroyBanner(BannerAds.getBanner(ModsActivity.this));
        setContentView(R.layout.activity_mods);

        InterstitialAds.loadInterstitial(ModsActivity.this);
        BannerAds.loadBanner(ModsActivity.this);
        BannerAds.getBanner(ModsActivity.this);

        modList = findViewById(R.id.recyclerview);
        modList.setHasFixedSize(true);
        modList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {
            // If the file cannot be read or any entry lacks a field, the exception is caught here.
            // mods then keeps its initial empty list, so the screen shows no rows rather than a
            // partial catalogue.
            mods = loadCatalogue();
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter = new FavouriteAdapter(ModsActivity.this, mods, new FavouriteDatabase(getApplicationContext()));
        modList.setAdapter(adapter);
        adapter.setOnItemClickListener(new FavouriteAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, List<FavouriteItem> items, int pos) {
                // items is the list the adapter was built with, the same object as mods, and pos
                // is the tapped row's current position.
                FavouriteItem mod = items.get(pos);
                Intent intent = new Intent(getApplicationContext(), DetailActivity.class);
                intent.putExtra(DetailActivity.EXTRA_MODE, mod.getMode());
                intent.putExtra(DetailActivity.EXTRA_TITLE, mod.getTitle());
                intent.putExtra(DetailActivity.EXTRA_DESCRIPTION, mod.getDescription());
                intent.putExtra(DetailActivity.EXTRA_DOWNLOAD, mod.getDownloadAsset());
                intent.putExtra(DetailActivity.EXTRA_PREVIEW, mod.getPreviewCount());
                intent.putExtra(DetailActivity.EXTRA_FILE, mod.getFileName());
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the catalogue: a JSON array of objects with title, description, preview (a count),
     * file, download (the asset to copy) and mode (the folder of the preview images).
     */
    public final List<FavouriteItem> loadCatalogue() throws Exception {
        List<FavouriteItem> items = new ArrayList<>();
        try (InputStream in = getAssets().open(CATALOGUE)) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token. An empty file makes next() throw, which onCreate catches.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // Every field is read with getString, which throws on a missing key, so one
                // incomplete entry fails the whole load.
                items.add(new FavouriteItem(o.getString("title"), o.getString("description"),
                        o.getString("preview"), o.getString("file"), o.getString("download"), o.getString("mode")));
            }
        }
        return items;
    }

    @Override
    public void onBackPressed() {
        IronSource.destroyBanner(BannerAds.getBanner(ModsActivity.this));
        startActivity(new Intent(ModsActivity.this, HomeActivity.class));
        ModsActivity.this.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(ModsActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(ModsActivity.this);
    }
}
