/*
 * Shows one mod and lets the user save its file and then hand it to Minecraft. The title,
 * description, preview count, image folder, asset name and target file name all arrive as intent
 * extras. The preview images run in a ViewPager that a Timer advances through a main-thread
 * Handler, and onDestroy stops both. Download copies the bundled asset into a folder named after
 * the app on external storage, asking for storage permission first from Android M on.
 * onRequestPermissionsResult resumes the download once permission is granted. The install button
 * replaces the download button when the file already exists at creation or after a copy finishes,
 * and install opens the file through a FileProvider URI.
 */
package com.brinorel.mod.minecraftmcpe.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.brinorel.mod.minecraftmcpe.R;
import com.ironsource.mediationsdk.IronSource;

import adapters.ImagePagerAdapter;

import utils.AppConfig;
import utils.BannerAds;
import utils.InterstitialAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

public class DetailActivity extends AppCompatActivity {
    /**
     * These are the intent keys every caller must use. readIntentExtras reads each one with
     * getStringExtra, so every value, the preview count included, must be put as a String.
     */
    public static String EXTRA_TITLE    = "ExtraTITLE";
    public static String EXTRA_DESCRIPTION  = "ExtraDESCRIPTION";
    public static String EXTRA_PREVIEW = "ExtraPREVIEW";
    public static String EXTRA_FILE= "ExtraFILE";
    public static String EXTRA_DOWNLOAD = "ExtraDOWNLOAD";
    public static String EXTRA_MODE = "ExtraMODE";

    /**
     * Holds the asset paths of the preview images, one per preview, filled by setupImageSlider.
     */
    public final List<String> imagePaths = new ArrayList<>();
    public String title,downloadAsset,description,fileName,mode;

    /**
     * Total image preview
     */
    public int previewCount;

    public TextView titleView,downloadNameView,descriptionView;
    public ViewPager viewPager;
    public CircleIndicator pageIndicator;
    public Runnable slideRunnable;
    public LinearLayout downloadButton,installButton;
    /**
     * Created during construction on the main thread, so the runnables the timer posts here run
     * where the ViewPager may be changed.
     */
    public final Handler handler = new Handler();
    public final Handler delayHandler = new Handler();
    /**
     * The timer's single background thread fires the slide ticks. onDestroy cancels it.
     */
    public final Timer timer = new Timer();
    /**
     * Index of the next page to show. The slide runnable wraps it back to 0.
     */
    public int currentPage = 0;
    /**
     * Converts the configured seconds to milliseconds; for example, 3 becomes 3000.
     */
    public final long slideDelay =  AppConfig.slideIntervalSeconds * 1000L;

    /**
     * The preview count is parsed with Integer.parseInt, so a missing or non-numeric extra throws
     * NumberFormatException here and stops onCreate.
     */
    public final void readIntentExtras() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        fileName = getIntent().getStringExtra(EXTRA_FILE);
        description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        previewCount = Integer.parseInt(getIntent().getStringExtra(EXTRA_PREVIEW));
        mode = getIntent().getStringExtra(EXTRA_MODE);
        downloadAsset = getIntent().getStringExtra(EXTRA_DOWNLOAD);
    }

    /**
     * Collects only the storage permissions not yet granted. If any are missing, it requests them
     * with request code 0 and returns false, and the caller then waits for
     * onRequestPermissionsResult. It returns true only when both are already granted.
     */
    public final boolean checkStoragePermissions() {
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (read != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (write != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[0]), 0);
            return false;
        }

        return true;
    }

    /**
     * Copies the asset in 1 KB chunks. The install/download button swap is posted 2 s after a
     * finished copy's output stream closes cleanly. If the asset or the target file cannot be
     * opened, the stream stays null and no swap happens; if the copy fails after that, the partial
     * file is deleted and no swap happens either.
     */
    public final void copyAssetToFile(String assetName, String toFileName) {
        AssetManager assetManager = getApplicationContext().getAssets();

        InputStream inputStream = null;
        OutputStream outputStream = null;
        boolean copied = false;

        try {
            inputStream = assetManager.open(assetName);
            // FileOutputStream truncates an existing file at this path, so a repeated download
            // overwrites the earlier copy.
            outputStream = new FileOutputStream(getDownloadPath(toFileName));

            byte[] buffer = new byte[1024];
            int read;

            // read returns -1 at the end and may fill less than the buffer, so only the bytes
            // actually read are written. A 2500-byte asset, for example, goes out as 1024, 1024
            // and 452.
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            // Set only after the loop has finished. An exception during reading or writing
            // therefore leaves it false, which the finally block uses to delete the partial file.
            copied = true;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();

                    if (!copied) {
                        new File(getDownloadPath(toFileName)).delete();
                    } else {
                        delayHandler.postDelayed(() -> {
                            setViewVisible(installButton, true);
                            setViewVisible(downloadButton, false);
                            showToast(getString(R.string.download_complet));
                        }, 2000);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the path of a folder named after the app directly under the external storage root and
     * creates the folder and any missing parents. File drops the trailing slash from the returned
     * path, so getDownloadPath adds one.
     */
    public final String getDownloadDirectory() {

        String directory = "/" + getString(R.string.app_name) + "/";
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + directory;

        File folder = new File(path);

        if (!folder.exists()) {
            folder.mkdirs();
        }

        return folder.getAbsolutePath();
    }

    /**
     * Creating Simple Quick Push Effect
     */
    public final void animateClick(View view) {

        view.setScaleX(0.95f);
        view.setScaleY(0.95f);

        new Handler().postDelayed(() -> {
            view.setScaleX(1f);
            view.setScaleY(1f);
        }, 80);
    }

    /**
     * Download Mod
     */
    public final void startDownload() {

        showToast(getString(R.string.download_start));

        // downloadAsset holds an asset name, not a network address. The copy runs synchronously on
        // the calling thread.
        copyAssetToFile(downloadAsset, fileName);
    }

    /**
     * Get new file path
     */
    public final String getDownloadPath(String name) {
        // For a file named a.zip, for example, this gives <external root>/<app name>/a.zip.
        return getDownloadDirectory() + "/" + name;
    }

    /**
     * installing Mcpe mod
     */
    public final void installMod(String file) {
        // First confirms that the Minecraft package is installed and shows install_error if it is
        // not. Then it turns the file into a content URI under the authority <package>.provider.
        // An IllegalArgumentException, which FileProvider raises for a file outside its configured
        // paths, shows install_error1. The read grant lets the receiving app open the URI, and the
        // MIME type comes from the content resolver.
        File modFile = new File(getDownloadPath(file));

        Intent intent = new Intent(Intent.ACTION_VIEW);

        PackageManager pm = getPackageManager();

        try {
            pm.getPackageInfo(AppConfig.minecraftPackageName, PackageManager.GET_ACTIVITIES);

            try {
                Uri modUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", modFile);
                if (modUri != null) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(modUri, getContentResolver().getType(modUri));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            } catch (IllegalArgumentException e) {
                showToast(getString(R.string.install_error1));
            }

        } catch (PackageManager.NameNotFoundException e) {
            showToast(getString(R.string.install_error));
        }

    }

    /**
     * Show simple Toast
     */
    public final void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Set View Visibility
     */
    public final void setViewVisible(View view, boolean state) {
        // GONE also removes the view's space from the layout, so the install and download buttons
        // can swap in the same spot.
        view.setVisibility(state ?  View.VISIBLE : View.GONE);
    }

    /**
     * Timer ticks start 500 ms after the call and then repeat every slideDelay. Each tick posts to
     * handler instead of touching the ViewPager from the timer thread. With previewCount 3 the
     * pages go 0, 1, 2, then currentPage reaches 3 and resets, so 0 is shown again. The first tick
     * selects page 0, which is already showing.
     */
    public final void startAutoSlide(ViewPager viewPager) {
        slideRunnable = () -> {
            if (currentPage == previewCount) {
                currentPage = 0;
            }
            viewPager.setCurrentItem(currentPage++, true);
        };

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(slideRunnable);
            }
        }, 500, slideDelay);
    }

    /**
     * Mod Image Slider setup
     */
    public final void setupImageSlider() {
        try {
            // Builds paths for previews numbered 1 through previewCount. For example, mode "m" and
            // a count of 2 give "m/1" and "m/2", each followed by imageExtension.
            for (int i = 1; i < (previewCount + 1); i++) {
                imagePaths.add(mode + "/" + i + AppConfig.imageExtension);
            }

            ImagePagerAdapter adapter = new ImagePagerAdapter(getApplicationContext(), imagePaths);
            viewPager.setAdapter(adapter);
            pageIndicator.setViewPager(viewPager);
            startAutoSlide(viewPager);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Show the install button if the mod was already downloaded
     */
    public final void updateInstallState() {
        // Only switches toward the install button. If the file is gone, the layout's initial state
        // stays as it is.
        File file = new File(getDownloadPath(fileName));

        if (file.exists()) {
            setViewVisible(installButton, true);
            setViewVisible(downloadButton, false);
        }
    }

    /**
     * Setting data by using intents extras
     */
    public final void bindTexts() {
        titleView.setText(title);
        downloadNameView.setText(fileName);
        descriptionView.setText(description);
    }

    /**
     * Overral App life cycle functions
     */

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with an explicit return to ModsActivity. The timer
        // keeps running until onDestroy cancels it.
        IronSource.destroyBanner(BannerAds.getBanner(DetailActivity.this));
        startActivity(new Intent(DetailActivity.this, ModsActivity.class));
        DetailActivity.this.finish();

        // Remove Runnable from app onBack
        try {
            handler.removeCallbacks(slideRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(DetailActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(DetailActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The slide timer and a queued slide end with the screen (back, back arrow or rotation).
        timer.cancel();
        handler.removeCallbacks(slideRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The banner that BannerAds.getBanner returns is destroyed before this screen's layout is
        // set, and then ads are loaded for this screen.
        IronSource.destroyBanner(BannerAds.getBanner(DetailActivity.this));
        setContentView(R.layout.activity_detail);

        InterstitialAds.loadInterstitial(DetailActivity.this);
        BannerAds.loadBanner(DetailActivity.this);
        BannerAds.getBanner(DetailActivity.this);

        // Must run before setupImageSlider, bindTexts and updateInstallState, which all read the
        // fields it sets.
        readIntentExtras();

        titleView = findViewById(R.id.title);
        downloadNameView = findViewById(R.id.download_name);
        descriptionView =  findViewById(R.id.description);

        downloadButton = findViewById(R.id.download_button);
        installButton = findViewById(R.id.install_button);

        viewPager = findViewById(R.id.viewpager);
        pageIndicator = findViewById(R.id.indicator);

        // The interstitial is shown on every tap, before the permission check and whether or not
        // the download then starts.
        downloadButton.setOnClickListener(v-> {
            animateClick(downloadButton);
            InterstitialAds.showInterstitial(DetailActivity.this);

            // Below Android M, permissions are granted at install time, so the copy starts at once
            // without a runtime check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                startDownload();
            } else {
                if (checkStoragePermissions()) {
                    startDownload();
                }
            }
        });

        installButton.setOnClickListener(v-> {
            animateClick(installButton);
            installMod(fileName);
        });

        // The back arrow routes to the onClick method below, which does the same as system back.
        findViewById(R.id.back).setOnClickListener(this::onClick);
        setupImageSlider();
        bindTexts();
        updateInstallState();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first requested permission decides the outcome; an interrupted request, with no
        // permission in it, counts as refused. Request code 0 matches the one used in
        // checkStoragePermissions.
        if (permissions.length > 0 && ContextCompat.checkSelfPermission(this, permissions[0]) == PackageManager.PERMISSION_GRANTED) {

            // The download resumes only for request code 0. The granted toast is shown for any
            // request code whose first permission is now granted.
            if (requestCode == 0) {
                startDownload();
            }

            showToast(getString(R.string.permission_granted));
        } else {
            showToast(getString(R.string.permission_denied));
        }

    }

    /**
     * Same steps as onBackPressed, without removing the slide runnable.
     */
    public final void onClick(View view) {
        IronSource.destroyBanner(BannerAds.getBanner(DetailActivity.this));
        startActivity(new Intent(DetailActivity.this, ModsActivity.class));
        DetailActivity.this.finish();
    }
}
