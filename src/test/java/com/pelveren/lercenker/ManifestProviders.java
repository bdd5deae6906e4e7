/*
 * Creates the content providers the manifest declares, for the current Robolectric application, at
 * most once per application object. It reads the package's provider entries and builds each class
 * through Robolectric, passing its ProviderInfo so the authority matches the manifest.
 */
package com.pelveren.lercenker;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric registers the manifest's providers but creates none: this creates each one, as the
 * system does when the app's process starts. Call it before launching an activity.
 */
public final class ManifestProviders {
    /**
     * A different application object installs again; a repeated call for the same one returns
     * early.
     */
    private static Application installedFor;

    private ManifestProviders() {
    }

    @SuppressWarnings("unchecked")
    public static void install() {
        Application application = RuntimeEnvironment.getApplication();
        if (installedFor == application) {
            return;
        }
        installedFor = application;
        try {
            PackageInfo info = application.getPackageManager().getPackageInfo(
                    application.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
            // Null when the manifest declares no providers.
            if (info.providers == null) {
                return;
            }
            for (ProviderInfo provider : info.providers) {
                // Passing the ProviderInfo gives the provider the authority and metadata from the
                // manifest.
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name))
                        .create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // The checked lookup errors are rethrown unchecked, with the cause kept.
            throw new IllegalStateException("manifest provider", e);
        }
    }
}
