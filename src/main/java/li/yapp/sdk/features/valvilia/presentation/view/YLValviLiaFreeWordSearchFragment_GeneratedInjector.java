/*
 * Hilt entry point in the fragment component whose one method performs member injection on a
 * YLValviLiaFreeWordSearchFragment; OriginatingElement ties it to that class.
 */
package li.yapp.sdk.features.valvilia.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLValviLiaFreeWordSearchFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLValviLiaFreeWordSearchFragment_GeneratedInjector {
  void injectYLValviLiaFreeWordSearchFragment(YLValviLiaFreeWordSearchFragment fragment);
}
