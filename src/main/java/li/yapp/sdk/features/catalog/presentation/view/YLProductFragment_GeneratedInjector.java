/*
 * Declares the entry point that the fragment component implements. Hilt_YLProductFragment casts
 * its component to it and calls its one method on attach.
 */
package li.yapp.sdk.features.catalog.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLProductFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLProductFragment_GeneratedInjector {
  void injectYLProductFragment(YLProductFragment yLProductFragment);
}
