package li.yapp.sdk.features.atom.presentation.view;

import java.util.Map;
import javax.inject.Provider;
import li.yapp.sdk.features.atom.presentation.entity.ViewBlueprint;
import li.yapp.sdk.features.atom.presentation.view.builder.ViewBuilder;
import li.yapp.sdk.features.atom.presentation.viewmodel.AtomViewModel;

/** Sets the @Inject fields of AtomFragment, one static method a field, as the component calls them. */
public final class AtomFragment_MembersInjector {
  private AtomFragment_MembersInjector() {
  }

  public static void injectBuilders(AtomFragment instance, Map<Class<? extends ViewBlueprint>, Provider<ViewBuilder>> builders) {
    instance.builders = builders;
  }

  public static void injectViewModelFactory(AtomFragment instance, AtomViewModel.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
