/*
 * Checks the settings and guide screens under Robolectric by clicking their views and reading the
 * intent each click starts from the shadow activity's queue of started activities. The settings
 * rows are tested twice. Once with the default package manager, where every start succeeds. Once
 * with activity checks on and browser or mail apps registered through TestSupport.handledBy, which
 * tests the fallbacks and chosen targets. The back arrow and system back are both expected to
 * start HomeActivity and finish the screen.
 */
package com.brinorel.mod.minecraftmcpe;

import static com.brinorel.mod.minecraftmcpe.TestSupport.assertBackGoesTo;
import static com.brinorel.mod.minecraftmcpe.TestSupport.handledBy;
import static com.brinorel.mod.minecraftmcpe.TestSupport.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brinorel.mod.minecraftmcpe.Activities.ActivitySettings;
import com.brinorel.mod.minecraftmcpe.Activities.GuideActivity;
import com.brinorel.mod.minecraftmcpe.Activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import utils.AppConfig;

import java.util.ArrayList;

/** Jobs 8 and 9: settings and the guide. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Source of the string resources and package name the assertions compare against; its shadow
     * also switches activity checking on and off.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Clicks the view and takes the next started intent off the shadow queue, or null if the click
     * started nothing. Each call uses up one intent, so clicking the rows in order keeps each
     * assertion paired with its own row.
     */
    private Intent click(ActivitySettings settings, int id) {
        settings.findViewById(id).performClick();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsRowsStartTheirIntentsAndBackGoesHome() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) settings.findViewById(R.id.app_name)).getText().toString());
        // Compared as exact text, so any change to the version label format breaks this test.
        assertEquals("Version : 2.2", ((TextView) settings.findViewById(R.id.version_name)).getText().toString());

        assertEquals("market://details?id=" + app.getPackageName(), click(settings, R.id.about_rate).getDataString());
        // The started intent is expected to carry the actual share intent under EXTRA_INTENT, as a
        // chooser intent does, so the subject is read from that inner intent.
        Intent share = click(settings, R.id.about_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(app.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent mail = click(settings, R.id.about_contact);
        assertEquals(AppConfig.developerEmail, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // With no mail app registered, the mail intent is expected to name no component and leave
        // the choice to the system.
        assertNull(mail.getComponent());
        assertEquals(AppConfig.privacyPolicyUrl, click(settings, R.id.about_privacy).getDataString());
        // More apps is expected to start nothing in this setup and to show the browser-missing
        // toast instead.
        assertNull(click(settings, R.id.about_moreapps));
        assertEquals(AppConfig.browserMissingMessage, ShadowToast.getTextOfLatestToast());

        assertBackGoesTo(settings, HomeActivity.class);
    }

    @Test
    public void settingsFallBackToTheWebAndUseTheAppsThatAreThere() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        // With checks on, starting an intent that no registered activity resolves throws, so a
        // market link with no store app fails and the screen must fall back to the web URI below.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
        handledBy(web, "browser", "Browser");
        assertEquals(web.getData(), click(settings, R.id.about_rate).getData());

        Intent developerPage = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=" + AppConfig.developerId));
        handledBy(developerPage, "browser", "Browser");
        assertEquals(developerPage.getData(), click(settings, R.id.about_moreapps).getData());

        // Checks go off again before the contact row; the registered mail app must still be picked
        // as the explicit target of the contact intent.
        shadowOf(app).checkActivities(false);
        handledBy(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.google.android.gm", "ComposeActivity");
        assertEquals("com.google.android.gm", click(settings, R.id.about_contact).getComponent().getPackageName());
    }

    @Test
    public void guideShowsItsTextAndGoesHomeByBackOrArrow() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ArrayList<View> text = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string. If nothing matches,
        // get(0) throws, so this line also checks that the text exists.
        guide.getWindow().getDecorView().findViewsWithText(text, app.getString(R.string.guide_text), View.FIND_VIEWS_WITH_TEXT);
        assertTrue(text.get(0).isShown());
        guide.findViewById(R.id.back).performClick();
        assertEquals(HomeActivity.class.getName(), nextScreen(guide));
        assertTrue(guide.isFinishing());

        // A fresh activity is used because the first one is already finishing and its started
        // intent has been consumed.
        GuideActivity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        again.onBackPressed();
        assertEquals(HomeActivity.class.getName(), nextScreen(again));
        assertTrue(again.isFinishing());
    }
}
