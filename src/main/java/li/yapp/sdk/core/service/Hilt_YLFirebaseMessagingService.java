/*
 * Builds a Hilt service component manager only when first needed and injects the messaging
 * service's dependencies one time, before the platform service setup runs.
 * getServiceComponentManager uses double-checked locking on a volatile field, so concurrent
 * callers share a single manager. generatedComponent asks that manager for the component, and
 * inject casts it to the generated injector to fill the service.
 */
package li.yapp.sdk.core.service;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_YLFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManager {
    public volatile ServiceComponentManager serviceComponentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public GeneratedComponentManager componentManager() {
        return getServiceComponentManager();
    }

    public final ServiceComponentManager getServiceComponentManager() {
        if (this.serviceComponentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.serviceComponentManager == null) {
                    // The second null check inside the lock stops a thread that waited here from
                    // replacing a manager another thread just built.
                    this.serviceComponentManager = createComponentManager();
                }
            }
        }
        return this.serviceComponentManager;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return getServiceComponentManager().generatedComponent();
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before injecting, so a repeated onCreate or inject call skips
            // injection.
            this.injected = true;
            ((YLFirebaseMessagingService_GeneratedInjector) generatedComponent()).injectYLFirebaseMessagingService((YLFirebaseMessagingService) this);
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        // Injection comes before super.onCreate, so the subclass fields are set before the
        // parent's setup begins.
        inject();
        super.onCreate();
    }
}
