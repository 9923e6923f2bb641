/*
 * Lists the objects the app takes from its Dagger graph: the preferences wrapper, the video DAO
 * and the database model. The component that extends this interface must be able to build them.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.component_di.component;

import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.Database_video.DmVideoDao;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.database.SharedPref_database_model;
import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.utils.DatabaseModel;

public interface AppComponent {
    SharedPref_database_model getSharedPref();

    DmVideoDao getDmVideoDao();

    DatabaseModel getDatabaseModel();
}
