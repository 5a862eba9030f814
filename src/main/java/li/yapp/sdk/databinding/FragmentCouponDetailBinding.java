/*
 * Inflates the coupon detail layout and finds its views, from the close button, image and title
 * through the expiry and countdown rows and the coupon code with its copy button, to the use and
 * confirmation controls and the information list. The root is the coupon container itself, a
 * LinearLayout, and no other state or behaviour lives here.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import li.yapp.sdk.R;

/**
 * Binding of fragment_coupon_detail.xml: the coupon detail screen's views.
 */
public class FragmentCouponDetailBinding implements ViewBinding {

    public final LinearLayout couponContainer;
    public final TextView closeButton;
    public final ImageView image;
    public final TextView title;
    public final TextView favorite;
    /**
     * Each date has separate label and value views, so text and visibility can be set on them one
     * at a time.
     */
    public final TextView expirationDateLabel;
    public final TextView expirationDate;
    public final TextView expirationUsedLabel;
    public final TextView expirationUsedDate;
    public final LinearLayout countdownContainer;
    public final TextView countdownRemain;
    public final TextView couponCode;
    public final TextView copyButton;
    /**
     * useContainer is a CardView and useButton a FrameLayout, while most other controls are
     * TextViews; each field type must match the widget declared in the layout.
     */
    public final CardView useContainer;
    public final LinearLayout confirmationContainer;
    public final TextView notUseButton;
    public final TextView useCouponButtonText;
    public final FrameLayout useButton;
    public final TextView useButtonText;
    /**
     * No adapter is set here; the screen code must attach one before any rows appear.
     */
    public final RecyclerView informationList;

    private FragmentCouponDetailBinding(View root) {
        // The root is cast rather than looked up, so the layout's top element must stay a
        // LinearLayout; getRoot returns this same field with that narrower type.
        couponContainer = (LinearLayout) root;
        closeButton = root.findViewById(R.id.close_button);
        image = root.findViewById(R.id.image);
        title = root.findViewById(R.id.title);
        favorite = root.findViewById(R.id.favorite);
        expirationDateLabel = root.findViewById(R.id.expiration_date_label);
        expirationDate = root.findViewById(R.id.expiration_date);
        expirationUsedLabel = root.findViewById(R.id.expiration_used_label);
        expirationUsedDate = root.findViewById(R.id.expiration_used_date);
        countdownContainer = root.findViewById(R.id.countdown_container);
        countdownRemain = root.findViewById(R.id.countdown_remain);
        couponCode = root.findViewById(R.id.coupon_code);
        copyButton = root.findViewById(R.id.copy_button);
        useContainer = root.findViewById(R.id.use_container);
        confirmationContainer = root.findViewById(R.id.confirmation_container);
        notUseButton = root.findViewById(R.id.not_use_button);
        useCouponButtonText = root.findViewById(R.id.use_coupon_button_text);
        useButton = root.findViewById(R.id.use_button);
        useButtonText = root.findViewById(R.id.use_button_text);
        informationList = root.findViewById(R.id.information_list);
    }

    @Override
    public LinearLayout getRoot() {
        return couponContainer;
    }

    public static FragmentCouponDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the inflater returns parent instead of the inflated layout, so
        // parent would then be the object cast and searched.
        return new FragmentCouponDetailBinding(inflater.inflate(R.layout.fragment_coupon_detail, parent, attachToParent));
    }
}
