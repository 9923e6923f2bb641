/*
 * Supplies the graph's Context and default SharedPreferences, both from the ApplicationClass given
 * to the constructor. Injected objects such as DmVideoDao therefore get the application and not an
 * activity.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.component_di.module;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norrirel.xvideodownloaderxnxvideoplayer.ApplicationClass;

import dagger.Module;
import dagger.Provides;

@Module
public class App_Module_di {
    public ApplicationClass application;

    public App_Module_di(ApplicationClass application) {
        this.application = application;
    }

    @Provides
    public Context provideContext() {
        return application;
    }

    @Provides
    public SharedPreferences provideSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }
}
