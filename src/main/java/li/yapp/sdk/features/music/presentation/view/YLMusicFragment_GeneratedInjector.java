/*
 * Declares the Hilt entry point for YLMusicFragment, installed in FragmentComponent. The component
 * implements injectYLMusicFragment to set that fragment's injected members.
 */
package li.yapp.sdk.features.music.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLMusicFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLMusicFragment_GeneratedInjector {
  void injectYLMusicFragment(YLMusicFragment yLMusicFragment);
}
