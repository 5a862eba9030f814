/*
 * Declares the entry point that the activity component implements. Hilt_YLBarcodeReaderActivity
 * casts its component to this interface and calls its one method to fill the activity's members.
 */
package li.yapp.sdk.features.barcode.presentation.view;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = YLBarcodeReaderActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface YLBarcodeReaderActivity_GeneratedInjector {
  void injectYLBarcodeReaderActivity(YLBarcodeReaderActivity yLBarcodeReaderActivity);
}
