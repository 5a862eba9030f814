/*
 * Binds FavoriteViewModel as a ViewModel, and supplies a key module whose provide method returns
 * that class's fully qualified name as its string key.
 */
package li.yapp.sdk.features.favorite.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

public final class FavoriteViewModel_HiltModules {

  public abstract static class BindsModule {

    public abstract ViewModel binds(FavoriteViewModel vm);
  }

  public static final class KeyModule {

    public static String provide() {
      return "li.yapp.sdk.features.favorite.presentation.viewmodel.FavoriteViewModel";
    }
  }
}
