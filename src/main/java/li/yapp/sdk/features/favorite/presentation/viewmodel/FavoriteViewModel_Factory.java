/*
 * Builds FavoriteViewModel instances for the injector. Each get call pulls a fresh
 * GetApplicationDesignSettingsUseCase from the stored provider and passes it to newInstance. The
 * create and newInstance methods let callers build the factory or the view model directly.
 */
package li.yapp.sdk.features.favorite.presentation.viewmodel;

import javax.inject.Provider;

import li.yapp.sdk.core.domain.usecase.GetApplicationDesignSettingsUseCase;

public final class FavoriteViewModel_Factory implements Provider {
  public final Provider<GetApplicationDesignSettingsUseCase> useCaseProvider;

  public FavoriteViewModel_Factory(Provider<GetApplicationDesignSettingsUseCase> useCaseProvider) {
    this.useCaseProvider = useCaseProvider;
  }

  @Override
  public FavoriteViewModel get() {
    return newInstance(useCaseProvider.get());
  }

  public static FavoriteViewModel_Factory create(
      Provider<GetApplicationDesignSettingsUseCase> useCaseProvider) {
    return new FavoriteViewModel_Factory(useCaseProvider);
  }

  public static FavoriteViewModel newInstance(GetApplicationDesignSettingsUseCase useCase) {
    return new FavoriteViewModel(useCase);
  }
}
