/*
 * Binds the landscape barcode layout by reusing the portrait binding's view lookups and
 * barcode-digit logic; only the inflated layout differs. Where that layout has no view with the
 * qr_code id, the inherited qrCode field is null.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import li.yapp.sdk.R;

/** Binding of fragment_point_card_landscape_barcode.xml: as the portrait one, without a QR code. */
public class FragmentPointCardLandscapeBarcodeBinding extends FragmentPointCardPortraitBinding {

    public FragmentPointCardLandscapeBarcodeBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FragmentPointCardLandscapeBarcodeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentPointCardLandscapeBarcodeBinding(null, inflater.inflate(R.layout.fragment_point_card_landscape_barcode, parent, attachToParent));
    }
}
