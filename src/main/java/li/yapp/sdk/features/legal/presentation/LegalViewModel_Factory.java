/*
 * Dagger factory that creates LegalViewModel instances from a LegalUseCase provider.
 */
package li.yapp.sdk.features.legal.presentation;

import javax.inject.Provider;

import li.yapp.sdk.features.legal.domain.usecase.LegalUseCase;

public final class LegalViewModel_Factory implements Provider {
  public final Provider<LegalUseCase> useCaseProvider;

  public LegalViewModel_Factory(Provider<LegalUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public LegalViewModel get() {
    // Every call creates a new view model with whatever use case the provider returns.
    return newInstance(useCaseProvider.get());
  }

  public static LegalViewModel_Factory create(Provider<LegalUseCase> useCaseProvider) {
    return new LegalViewModel_Factory(useCaseProvider);
  }

  public static LegalViewModel newInstance(LegalUseCase useCase) {
    return new LegalViewModel(useCase);
  }
}
