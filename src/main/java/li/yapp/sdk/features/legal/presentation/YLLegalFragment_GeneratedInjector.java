/*
 * Hilt entry point installed in the fragment component, through which the component injects
 * YLLegalFragment's dependencies into a given instance.
 */
package li.yapp.sdk.features.legal.presentation;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLLegalFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLLegalFragment_GeneratedInjector {
  void injectYLLegalFragment(YLLegalFragment yLLegalFragment);
}
