/*
 * Robolectric tests of the favourites screen. Rows seeded straight into the database appear in
 * insertion order, and a row tap opens the detail screen with an interstitial. Removals made
 * through the row toggle or directly in the database show up after a pause and resume. An empty
 * table shows the empty view.
 */
package com.brinorel.mod.minecraftmcpe;

import static com.brinorel.mod.minecraftmcpe.TestSupport.assertBackGoesTo;
import static com.brinorel.mod.minecraftmcpe.TestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorel.mod.minecraftmcpe.Activities.DetailActivity;
import com.brinorel.mod.minecraftmcpe.Activities.FavouriteActivity;
import com.brinorel.mod.minecraftmcpe.Activities.HomeActivity;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import database.FavouriteDatabase;

import models.FavouriteItem;

/** Job 7: the saved add-ons. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteTest {

    @Test
    public void listsSavedAddOnsOpensDetailAndRemovesThroughTheRow() {
        FavouriteDatabase database = new FavouriteDatabase(RuntimeEnvironment.getApplication());
        // Stone Castle is added first, so it is row 0 and Farm Animals is row 1.
        database.addFavourite(new FavouriteItem("Stone Castle", "Walls", "2", "StoneCastle.mcaddon", "addons/castle.mcaddon", "castle"));
        database.addFavourite(new FavouriteItem("Farm Animals", "Cows", "3", "FarmAnimals.mcaddon", "addons/farm.mcaddon", "farm"));

        ActivityController<FavouriteActivity> controller = Robolectric.buildActivity(FavouriteActivity.class).setup();
        FavouriteActivity favourites = controller.get();
        RecyclerView list = favourites.findViewById(R.id.recyclerviewfav);
        assertEquals(2, list.getAdapter().getItemCount());
        // With rows present, the empty view is hidden.
        assertEquals(View.GONE, favourites.findViewById(R.id.empty).getVisibility());

        int shown = IronSource.shownInterstitials;
        row(list, 1).performClick();
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The preview extra must parse as an integer, here 3 for Farm Animals.
        assertEquals(3, Integer.parseInt(detail.getStringExtra(DetailActivity.EXTRA_PREVIEW)));
        assertEquals("farm", detail.getStringExtra(DetailActivity.EXTRA_MODE));
        assertEquals(shown + 1, IronSource.shownInterstitials);

        row(list, 0).findViewById(R.id.item_favourite).performClick();
        // The count drops to 1 only after a pause and resume, which is when the screen reads the
        // table again.
        controller.pause().resume();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Farm Animals", database.getAll().get(0).getTitle());

        // The last one removed elsewhere leaves no stale row behind on return.
        database.removeFavourite(database.getAll().get(0));
        controller.pause().resume();
        // Running the looper lets the list lay out again, so no view of the removed row remains as
        // a child.
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.empty).getVisibility());

        assertBackGoesTo(favourites, HomeActivity.class);
    }

    @Test
    public void noSavedAddOnShowsEmpty() {
        FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class).setup().get();
        // Nothing is seeded in this test, so the table starts empty and the empty view is shown.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.empty).getVisibility());
    }
}
