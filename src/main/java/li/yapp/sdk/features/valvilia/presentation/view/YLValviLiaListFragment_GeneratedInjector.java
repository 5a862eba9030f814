/*
 * Hilt entry point in the fragment component whose one method fills the injected members of
 * YLValviLiaListFragment; OriginatingElement ties it to that class.
 */
package li.yapp.sdk.features.valvilia.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLValviLiaListFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLValviLiaListFragment_GeneratedInjector {
  void injectYLValviLiaListFragment(YLValviLiaListFragment fragment);
}
