/*
 * Holds helpers shared by the screen tests. nextScreen takes intents off Robolectric's
 * started-activity queue, so each call consumes one. assertBackGoesTo therefore expects two
 * starts: one from the arrow, one from system back. handledBy registers a fake resolver with the
 * shadow package manager so that intent resolution, and checked starts, find an app for that
 * intent.
 */
package com.brinorel.mod.minecraftmcpe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Small helpers the tests share. */
final class TestSupport {

    /** The class name of the screen the activity started last. */
    static String nextScreen(Activity activity) {
        // Throws NullPointerException if the activity started nothing or started an intent with no
        // component.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The back arrow, then system back, leave the screen for the given one. */
    static void assertBackGoesTo(Activity screen, Class<?> target) {
        screen.findViewById(R.id.back).performClick();
        assertEquals(target.getName(), nextScreen(screen));
        assertTrue(screen.isFinishing());
        // System back is pressed after the arrow has already finished the screen, and it must
        // still start the target a second time.
        screen.onBackPressed();
        assertEquals(target.getName(), nextScreen(screen));
    }

    /** Makes another app, such as a browser or mail app, handle the intent. */
    static void handledBy(Intent intent, String packageName, String activityName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        // Registrations add up, so calling this again for the same intent adds another resolving
        // app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    static View row(RecyclerView list, int position) {
        // Lets the RecyclerView lay out its rows first. findViewHolderForAdapterPosition returns
        // null for positions that are not laid out, for example off-screen, which ends in a
        // NullPointerException.
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
