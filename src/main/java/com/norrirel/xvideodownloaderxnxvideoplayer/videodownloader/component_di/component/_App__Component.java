/*
 * Binds AppComponent's accessors to the providers of App_Module_di. The builder must be given that
 * module, because its application backs the Context and SharedPreferences bindings.
 */
package com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.component_di.component;

import com.norrirel.xvideodownloaderxnxvideoplayer.videodownloader.component_di.module.App_Module_di;

import dagger.Component;

/**
 * The app's object graph; Dagger generates Dagger_App__Component from it.
 */
@Component(modules = App_Module_di.class)
public interface _App__Component extends AppComponent {

    @Component.Builder
    interface Builder {
        Builder appModule(App_Module_di module);

        _App__Component build();
    }
}
