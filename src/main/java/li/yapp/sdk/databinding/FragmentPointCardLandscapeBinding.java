/*
 * Reuses every view lookup and the barcode-digit binding of the portrait binding for the landscape
 * layout. The static inflate here hides the parent's, so callers must name this class to get the
 * landscape layout.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import li.yapp.sdk.R;

/** Binding of fragment_point_card_landscape.xml: as the portrait one, without a QR code. */
public class FragmentPointCardLandscapeBinding extends FragmentPointCardPortraitBinding {

    public FragmentPointCardLandscapeBinding(Object bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static FragmentPointCardLandscapeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new FragmentPointCardLandscapeBinding(null, inflater.inflate(R.layout.fragment_point_card_landscape, parent, attachToParent));
    }
}
