package li.yapp.sdk.features.form2.presentation.viewmodel;

/**
 * The key under which the Hilt component keeps Form2ViewModel's provider: the class's name.
 */
public final class Form2ViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return "li.yapp.sdk.features.form2.presentation.viewmodel.Form2ViewModel";
  }
}
