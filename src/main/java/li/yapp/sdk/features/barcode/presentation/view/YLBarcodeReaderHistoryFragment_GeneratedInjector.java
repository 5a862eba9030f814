/*
 * Declares the entry point that the fragment component implements.
 * Hilt_YLBarcodeReaderHistoryFragment casts its component to it and calls its one method on attach
 * to fill the fragment's members.
 */
package li.yapp.sdk.features.barcode.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLBarcodeReaderHistoryFragment.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface YLBarcodeReaderHistoryFragment_GeneratedInjector {
  void injectYLBarcodeReaderHistoryFragment(YLBarcodeReaderHistoryFragment yLBarcodeReaderHistoryFragment);
}
