/*
 * Activates the AppMetrica analytics SDK when the application is created, using the key held in a
 * string resource.
 */
package com.altalor.modparkourmaps;

import android.app.Application;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;

public class AnalyticsApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        // Creating an extended library configuration.
        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder(getString(R.string.Moodxnoxbr1azaj3w))
                .build();
        // Initializing the AppMetrica SDK.
        AppMetrica.activate(getApplicationContext(), config);
    }
}
