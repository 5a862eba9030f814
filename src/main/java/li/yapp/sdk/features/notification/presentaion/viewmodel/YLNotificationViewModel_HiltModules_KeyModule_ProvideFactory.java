/*
 * Supplies the view model key string through a single shared instance. get forwards to provide,
 * which takes KeyModule's constant and checks that it is not null before returning it.
 */
package li.yapp.sdk.features.notification.presentaion.viewmodel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class YLNotificationViewModel_HiltModules_KeyModule_ProvideFactory implements Provider {
    @Override
    public String get() {
        return provide();
    }

    /**
     * Every call returns the same instance.
     */
    public static YLNotificationViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        String key = YLNotificationViewModel_HiltModules.KeyModule.provide();
        // Fails for a null key; KeyModule returns a constant, so this check passes.
        Preconditions.checkNotNullFromProvides(key);
        return key;
    }

    /**
     * The holder class delays building INSTANCE until create first touches it, and class
     * initialization makes that happen only once across threads.
     */
    public static final class InstanceHolder {
        public static final YLNotificationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new YLNotificationViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}
