package li.yapp.sdk.features.barcode.presentation.view;

import li.yapp.sdk.features.barcode.data.YLBarcodeReaderHistoryRepository;

/**
 * Sets the injected members of YLBarcodeReaderActivity; the component calls it.
 */
public final class YLBarcodeReaderActivity_MembersInjector {
  private YLBarcodeReaderActivity_MembersInjector() {
  }

  public static void injectRepository(YLBarcodeReaderActivity instance,
      YLBarcodeReaderHistoryRepository repository) {
    instance.repository = repository;
  }
}
