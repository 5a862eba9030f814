/*
 * Entry point in the fragment component; Hilt_YLVideoFragment.inject casts its component to this
 * interface and calls injectYLVideoFragment to fill the fragment's injected members.
 */
package li.yapp.sdk.features.video.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLVideoFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLVideoFragment_GeneratedInjector {
  void injectYLVideoFragment(YLVideoFragment yLVideoFragment);
}
