/*
 * Holds the two Hilt modules for YLNotificationViewModel: BindsModule exposes it as a ViewModel,
 * and KeyModule supplies its fully qualified class name as the lookup key.
 */
package li.yapp.sdk.features.notification.presentaion.viewmodel;

import androidx.lifecycle.ViewModel;

public final class YLNotificationViewModel_HiltModules {

    public static abstract class BindsModule {
        public abstract ViewModel binds(YLNotificationViewModel viewModel);
    }

    public static final class KeyModule {
        public static String provide() {
            // Must equal the view model's fully qualified class name exactly, package spelling
            // included.
            return "li.yapp.sdk.features.notification.presentaion.viewmodel.YLNotificationViewModel";
        }
    }
}
