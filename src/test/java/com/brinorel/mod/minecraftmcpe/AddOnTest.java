/*
 * Robolectric tests of the add-on list, the detail screen, its gallery, the download and the
 * install step, all driven through real taps on the list built from the bundled catalogue. The
 * helpers build the list screen, tap its first row and start the detail screen from the intent
 * that tap produced. That way the detail tests run on exactly the extras the list sends. Tests
 * that need a different asset to copy override that one extra before the detail screen starts.
 */
package com.brinorel.mod.minecraftmcpe;

import static com.brinorel.mod.minecraftmcpe.TestSupport.assertBackGoesTo;
import static com.brinorel.mod.minecraftmcpe.TestSupport.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brinorel.mod.minecraftmcpe.Activities.DetailActivity;
import com.brinorel.mod.minecraftmcpe.Activities.HomeActivity;
import com.brinorel.mod.minecraftmcpe.Activities.ModsActivity;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import database.FavouriteDatabase;

import utils.AppConfig;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Jobs 3 to 6: the add-on list, the detail screen and its gallery, download and install. */
@RunWith(RobolectricTestRunner.class)
public class AddOnTest {
    /**
     * The two storage permissions, in the order the download requests them and the grant results
     * are given.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    private RecyclerView list() {
        return Robolectric.buildActivity(ModsActivity.class).setup().get().findViewById(R.id.recyclerview);
    }

    /** Opens the first add-on's detail screen as the list does. */
    private DetailActivity detail() {
        return detail(null).get();
    }

    /** The same screen's controller, with the asset to copy replaced when one is given. */
    private ActivityController<DetailActivity> detail(String download) {
        // setup takes the list screen through create, start and resume before the row is tapped.
        ModsActivity mods = Robolectric.buildActivity(ModsActivity.class).setup().get();
        row(mods.findViewById(R.id.recyclerview), 0).performClick();
        Intent intent = shadowOf(mods).getNextStartedActivity();
        if (download != null) {
            // Only the asset path changes; the title and file name stay those of the first
            // catalogue entry.
            intent.putExtra(DetailActivity.EXTRA_DOWNLOAD, download);
        }
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    private int visibility(DetailActivity detail, int id) {
        return detail.findViewById(id).getVisibility();
    }

    @Test
    public void listShowsTheCatalogueOpensDetailWithStringExtrasAndGoesHome() {
        RecyclerView list = list();
        // The bundled catalogue has two entries. Entry 1 is checked field by field because every
        // extra must come back through getStringExtra, including the preview count "3".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Stone Castle", ((TextView) row(list, 0).findViewById(R.id.item_title)).getText().toString());
        ModsActivity mods = (ModsActivity) list.getContext();
        row(list, 1).performClick();
        Intent intent = shadowOf(mods).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Farm Animals", intent.getStringExtra(DetailActivity.EXTRA_TITLE));
        assertEquals("3", intent.getStringExtra(DetailActivity.EXTRA_PREVIEW));
        assertEquals("farm", intent.getStringExtra(DetailActivity.EXTRA_MODE));
        assertEquals("FarmAnimals.mcaddon", intent.getStringExtra(DetailActivity.EXTRA_FILE));
        assertEquals("addons/farm.mcaddon", intent.getStringExtra(DetailActivity.EXTRA_DOWNLOAD));
        assertNotNull(intent.getStringExtra(DetailActivity.EXTRA_DESCRIPTION));

        assertBackGoesTo(mods, HomeActivity.class);
    }

    @Test
    public void rowToggleSavesAndRemovesTheAddOn() {
        // The first row starts unsaved, so the first tap saves it and the second removes it.
        // isSelected mirrors the icon state after each tap.
        View toggle = row(list(), 0).findViewById(R.id.item_favourite);
        FavouriteDatabase database = new FavouriteDatabase(app);
        toggle.performClick();
        assertEquals("Stone Castle", database.getAll().get(0).getTitle());
        assertTrue(toggle.isSelected());
        toggle.performClick();
        assertEquals(0, database.getAll().size());
        assertTrue(!toggle.isSelected());
    }

    @Test
    public void detailBindsTextsAndSlidesThroughThePreviews() throws Exception {
        ActivityController<DetailActivity> controller = detail(null);
        DetailActivity detail = controller.get();
        assertEquals("Stone Castle", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("StoneCastle.mcaddon", ((TextView) detail.findViewById(R.id.download_name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.description)).getText().length() > 0);
        ViewPager pager = detail.findViewById(R.id.viewpager);
        // Two pages, because the first entry's preview count is 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());

        // Sleeping one interval plus 800 ms and then running the main looper lets exactly one
        // slide fire, moving from page 0 to page 1.
        Thread.sleep(AppConfig.slideIntervalSeconds * 1000L + 800);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());

        assertBackGoesTo(detail, ModsActivity.class);
        // Once the screen is gone, as after back or a rotation, the gallery slides no more.
        controller.pause().stop().destroy();
        // After destroy, a further full interval with the looper run still leaves the pager on
        // page 1, so the slide timer has to be stopped when the screen is destroyed.
        Thread.sleep(AppConfig.slideIntervalSeconds * 1000L);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void downloadAsksForStorageThenCopiesTheAssetAndShowsInstall() throws Exception {
        DetailActivity detail = detail();
        // The count is taken relative to the current total, so interstitials shown earlier do not
        // affect the check.
        int shown = IronSource.shownInterstitials;
        detail.findViewById(R.id.download_button).performClick();
        assertEquals(shown + 1, IronSource.shownInterstitials);
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        // Without the permissions yet, the tap requests both storage permissions instead of
        // copying.
        assertArrayEquals(STORAGE, request.requestedPermissions);

        shadowOf(app).grantPermissions(STORAGE);
        // The result is delivered by hand, as the system would after the user grants both.
        detail.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The copy goes into a folder named after the app under external storage, using the
        // entry's file name, and must match the asset byte for byte.
        File copy = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/StoneCastle.mcaddon");
        try (InputStream asset = app.getAssets().open("addons/castle.mcaddon")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        // Advancing the main looper two seconds lets the delayed switch from the download button
        // to the install button run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, visibility(detail, R.id.install_button));
        assertEquals(View.GONE, visibility(detail, R.id.download_button));
        assertEquals(app.getString(R.string.download_complet), ShadowToast.getTextOfLatestToast());

        // A fresh detail screen for the same entry shows install at once because the copied file
        // already exists.
        assertEquals(View.VISIBLE, visibility(detail(), R.id.install_button));
    }

    @Test
    public void refusedPermissionOrMissingAssetCopiesNothing() {
        DetailActivity detail = detail("addons/missing.mcaddon").get();
        // With both permissions denied, the only visible result is the permission_denied toast.
        detail.onRequestPermissionsResult(0, STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());

        shadowOf(app).grantPermissions(STORAGE);
        detail.findViewById(R.id.download_button).performClick();
        // With both permissions already held, the tap skips the request and starts copying,
        // announced by the download_start toast.
        assertNull(shadowOf(detail).getLastRequestedPermission());
        assertEquals(app.getString(R.string.download_start), ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, visibility(detail, R.id.install_button));
        // The asset path does not exist, so nothing is written and the install button stays
        // hidden.
        assertTrue(!new File(detail.getDownloadPath("StoneCastle.mcaddon")).exists());
    }

    @Test
    public void installNeedsTheGameAndHandsItTheFileThroughTheProvider() {
        DetailActivity detail = detail();
        detail.findViewById(R.id.install_button).performClick();
        // With the game's package absent, install shows install_error and starts no activity.
        assertEquals(app.getString(R.string.install_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // Registering a package under the game's name is enough for the presence check to pass.
        PackageInfo game = new PackageInfo();
        game.packageName = AppConfig.minecraftPackageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        detail.findViewById(R.id.install_button).performClick();
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The file is handed over as a content URI from the app's own provider authority. The
        // intent carries a MIME type and a read grant so the receiving app can open it.
        assertEquals("content", install.getData().getScheme());
        assertEquals(app.getPackageName() + ".provider", install.getData().getAuthority());
        assertNotNull(install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
