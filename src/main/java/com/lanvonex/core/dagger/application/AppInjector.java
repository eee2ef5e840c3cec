package com.lanvonex.core.dagger.application;

import app.core.ids.BaseApplication;
import easycast.EasyCastComponent;
import injection.FragmentComponent;

/**
 * The application's component: injects the application and hands out the component of the
 * screens, built on the same graph.
 */
public interface AppInjector {
    void inject(BaseApplication application);

    FragmentComponent fragmentComponent();

    EasyCastComponent easyCastComponent();
}
