/*
 * Hilt entry point in the fragment component through which a YappliReviewDialogFragment instance
 * has its fields injected.
 */
package li.yapp.sdk.core.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YappliReviewDialogFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YappliReviewDialogFragment_GeneratedInjector {
  void injectYappliReviewDialogFragment(YappliReviewDialogFragment yappliReviewDialogFragment);
}
