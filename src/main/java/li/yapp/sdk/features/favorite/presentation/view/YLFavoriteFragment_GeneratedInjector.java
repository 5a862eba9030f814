/*
 * A Hilt entry point installed in the fragment component; through injectYLFavoriteFragment the
 * component fills a YLFavoriteFragment's injected members.
 */
package li.yapp.sdk.features.favorite.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLFavoriteFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLFavoriteFragment_GeneratedInjector {
  void injectYLFavoriteFragment(YLFavoriteFragment yLFavoriteFragment);
}
