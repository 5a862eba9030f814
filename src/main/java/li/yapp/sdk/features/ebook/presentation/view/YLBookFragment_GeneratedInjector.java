/*
 * Hilt entry point in the fragment component; Hilt_YLBookFragment casts its component to this
 * interface and calls the method to inject YLBookFragment's fields.
 */
package li.yapp.sdk.features.ebook.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLBookFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLBookFragment_GeneratedInjector {
  void injectYLBookFragment(YLBookFragment yLBookFragment);
}
