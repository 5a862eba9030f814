/*
 * Hilt entry point by which the fragment component injects Form2Fragment.
 */
package li.yapp.sdk.features.form2.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Ties this entry point to Form2Fragment.
 */
@OriginatingElement(
    topLevelClass = Form2Fragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface Form2Fragment_GeneratedInjector {
  /**
   * Called with the fragment to fill its injected members.
   */
  void injectForm2Fragment(Form2Fragment form2Fragment);
}
