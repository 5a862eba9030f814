/*
 * Builds YLNotificationViewModel by pulling each of its five constructor arguments from a
 * provider. get fetches fresh values on every call and passes them to newInstance, so each call
 * returns a new view model. create builds the factory from the same five providers, and
 * newInstance builds the view model from ready values.
 */
package li.yapp.sdk.features.notification.presentaion.viewmodel;

import android.app.Application;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase;
import li.yapp.sdk.features.notification.domain.usecase.YLNotificationUseCase;

public final class YLNotificationViewModel_Factory implements Provider {

    public final Provider<YLNotificationUseCase> useCaseProvider;

    public final Provider<GetApplicationDesignSettingsUseCase> designSettingsUseCaseProvider;

    public final Provider<Application> applicationProvider;

    public final Provider<CoroutineDispatcher> dispatcherProvider;

    /**
     * Has the same type as dispatcherProvider, so swapping the two compiles but hands each
     * dispatcher to the other constructor slot.
     */
    public final Provider<CoroutineDispatcher> secondDispatcherProvider;

    public YLNotificationViewModel_Factory(Provider<YLNotificationUseCase> useCaseProvider, Provider<GetApplicationDesignSettingsUseCase> designSettingsUseCaseProvider, Provider<Application> applicationProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<CoroutineDispatcher> secondDispatcherProvider) {
        this.useCaseProvider = useCaseProvider;
        this.designSettingsUseCaseProvider = designSettingsUseCaseProvider;
        this.applicationProvider = applicationProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.secondDispatcherProvider = secondDispatcherProvider;
    }

    @Override
    public YLNotificationViewModel get() {
        // Argument order must match the constructor; the two dispatchers share a type, so only
        // their position tells them apart.
        return newInstance(this.useCaseProvider.get(), this.designSettingsUseCaseProvider.get(), this.applicationProvider.get(), this.dispatcherProvider.get(), this.secondDispatcherProvider.get());
    }

    public static YLNotificationViewModel_Factory create(Provider<YLNotificationUseCase> useCaseProvider, Provider<GetApplicationDesignSettingsUseCase> designSettingsUseCaseProvider, Provider<Application> applicationProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<CoroutineDispatcher> secondDispatcherProvider) {
        return new YLNotificationViewModel_Factory(useCaseProvider, designSettingsUseCaseProvider, applicationProvider, dispatcherProvider, secondDispatcherProvider);
    }

    /**
     * Builds directly from given values without touching any provider.
     */
    public static YLNotificationViewModel newInstance(YLNotificationUseCase useCase, GetApplicationDesignSettingsUseCase designSettingsUseCase, Application application, CoroutineDispatcher dispatcher, CoroutineDispatcher secondDispatcher) {
        return new YLNotificationViewModel(useCase, designSettingsUseCase, application, dispatcher, secondDispatcher);
    }
}
