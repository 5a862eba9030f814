/*
 * Dagger factory that builds LegalRepository from a YLService provider.
 */
package li.yapp.sdk.features.legal.data;

import javax.inject.Provider;

import li.yapp.sdk.model.api.YLService;

public final class LegalRepository_Factory implements Provider {
  public final Provider<YLService> serviceProvider;

  public LegalRepository_Factory(Provider<YLService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LegalRepository get() {
    // Each call pulls a service from the provider and builds a new repository; nothing is cached
    // here.
    return newInstance(serviceProvider.get());
  }

  public static LegalRepository_Factory create(Provider<YLService> serviceProvider) {
    return new LegalRepository_Factory(serviceProvider);
  }

  public static LegalRepository newInstance(YLService service) {
    return new LegalRepository(service);
  }
}
