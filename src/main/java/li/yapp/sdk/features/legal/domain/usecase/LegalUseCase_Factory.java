/*
 * Dagger factory that builds LegalUseCase from a LegalRepository provider.
 */
package li.yapp.sdk.features.legal.domain.usecase;

import javax.inject.Provider;

import li.yapp.sdk.features.legal.data.LegalRepository;

public final class LegalUseCase_Factory implements Provider {
  public final Provider<LegalRepository> repositoryProvider;

  public LegalUseCase_Factory(Provider<LegalRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LegalUseCase get() {
    // Each get() asks the provider for a repository and wraps it in a new use case, so any sharing
    // depends on the provider passed to create().
    return newInstance(repositoryProvider.get());
  }

  public static LegalUseCase_Factory create(Provider<LegalRepository> repositoryProvider) {
    return new LegalUseCase_Factory(repositoryProvider);
  }

  public static LegalUseCase newInstance(LegalRepository repository) {
    return new LegalUseCase(repository);
  }
}
