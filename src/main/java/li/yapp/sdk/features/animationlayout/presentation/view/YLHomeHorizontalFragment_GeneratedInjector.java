/*
 * Entry point in the fragment component; Hilt casts the component to it and calls
 * injectYLHomeHorizontalFragment to fill that fragment's injected members.
 */
package li.yapp.sdk.features.animationlayout.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLHomeHorizontalFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLHomeHorizontalFragment_GeneratedInjector {
  void injectYLHomeHorizontalFragment(YLHomeHorizontalFragment yLHomeHorizontalFragment);
}
