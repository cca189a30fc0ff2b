package com.brinorel.mod.minecraftmcpe.MyApplication;

import android.app.Application;

/**
 * The application class the manifest names. HomeActivity casts the application context to it.
 */
public class ApplicationHelper extends Application {
}
