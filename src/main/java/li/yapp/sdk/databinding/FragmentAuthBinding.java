/*
 * Holds every view of the sign-in layout as a public final field, plus the view model the layout
 * reads from. No view is looked up here: a subclass finds them and passes each one to the
 * protected constructor, and it must also implement setViewModel. Callers get an instance through
 * inflate, which goes through DataBindingUtil, then set the view model; getViewModel only reads
 * back the stored field.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import li.yapp.sdk.R;
import li.yapp.sdk.core.presentation.view.customview.YLAnimationImageButton;
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel;

/** The sign-in screen's views (layout fragment_auth) bound to a {@link YLAuthViewModel}; {@link FragmentAuthBindingImpl} binds them. */
public abstract class FragmentAuthBinding extends ViewDataBinding {
    /**
     * Fields run in alphabetical order of name, and the constructor takes its view parameters in
     * the same order; parameters bind by position, so any caller's argument list must follow that
     * order exactly.
     */
    public final FrameLayout container;
    public final TextView forgetBody;
    /**
     * A YLAnimationImageButton rather than a plain image view, so code needing that class's own
     * behaviour can use it without a cast.
     */
    public final YLAnimationImageButton forgetClose;
    public final FrameLayout forgetContainer;
    public final ImageView forgetEmailDelete;
    public final EditText forgetEmailInput;
    public final TextView forgetEmailLabel;
    public final FrameLayout forgetEmailUnderline;
    public final TextView forgetLabel;
    public final TextView forgetPasswordOptionMessage;
    public final CardView forgetSendMailContainer;
    public final TextView forgetSendMailLabel;
    public final TextView forgetTitle;
    public final ImageView idDelete;
    public final EditText idInput;
    public final TextView idLabel;
    public final FrameLayout idUnderline;
    public final FrameLayout inputContainer;
    public final CardView loginContainer;
    public final TextView loginLabel;
    public final ImageView logoImage;
    /**
     * AppCompatTextView rather than TextView, as is splashLogoText; each field type has to stay in
     * step with the widget class declared for its id in the layout.
     */
    public final AppCompatTextView logoText;
    public final EditText passwordInput;
    public final TextView passwordLabel;
    public final ImageView passwordShow;
    public final FrameLayout passwordUnderline;
    /**
     * A LottieAnimationView rather than a platform ProgressBar, so it is run through Lottie's API.
     */
    public final LottieAnimationView progress;
    public final TextView sendMailCompleteBody;
    public final FrameLayout sendMailCompleteContainer;
    public final TextView sendMailCompleteTitle;
    public final ConstraintLayout sendMailContainer;
    public final FrameLayout splashContainer;
    public final ImageView splashLogoImage;
    public final AppCompatTextView splashLogoText;

    /**
     * Protected so the subclass's setViewModel can store into it; it stays null until a model is
     * set.
     */
    protected YLAuthViewModel mViewModel;

    /**
     * Takes every view already found plus the number of observable fields the subclass tracks; it
     * stores the views as given and does no lookup or null check itself.
     */
    protected FragmentAuthBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            FrameLayout container,
            TextView forgetBody,
            YLAnimationImageButton forgetClose,
            FrameLayout forgetContainer,
            ImageView forgetEmailDelete,
            EditText forgetEmailInput,
            TextView forgetEmailLabel,
            FrameLayout forgetEmailUnderline,
            TextView forgetLabel,
            TextView forgetPasswordOptionMessage,
            CardView forgetSendMailContainer,
            TextView forgetSendMailLabel,
            TextView forgetTitle,
            ImageView idDelete,
            EditText idInput,
            TextView idLabel,
            FrameLayout idUnderline,
            FrameLayout inputContainer,
            CardView loginContainer,
            TextView loginLabel,
            ImageView logoImage,
            AppCompatTextView logoText,
            EditText passwordInput,
            TextView passwordLabel,
            ImageView passwordShow,
            FrameLayout passwordUnderline,
            LottieAnimationView progress,
            TextView sendMailCompleteBody,
            FrameLayout sendMailCompleteContainer,
            TextView sendMailCompleteTitle,
            ConstraintLayout sendMailContainer,
            FrameLayout splashContainer,
            ImageView splashLogoImage,
            AppCompatTextView splashLogoText) {
        // localFieldCount sizes the base class's table of observed fields, so it must equal the
        // number of observable slots the subclass registers.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.forgetBody = forgetBody;
        this.forgetClose = forgetClose;
        this.forgetContainer = forgetContainer;
        this.forgetEmailDelete = forgetEmailDelete;
        this.forgetEmailInput = forgetEmailInput;
        this.forgetEmailLabel = forgetEmailLabel;
        this.forgetEmailUnderline = forgetEmailUnderline;
        this.forgetLabel = forgetLabel;
        this.forgetPasswordOptionMessage = forgetPasswordOptionMessage;
        this.forgetSendMailContainer = forgetSendMailContainer;
        this.forgetSendMailLabel = forgetSendMailLabel;
        this.forgetTitle = forgetTitle;
        this.idDelete = idDelete;
        this.idInput = idInput;
        this.idLabel = idLabel;
        this.idUnderline = idUnderline;
        this.inputContainer = inputContainer;
        this.loginContainer = loginContainer;
        this.loginLabel = loginLabel;
        this.logoImage = logoImage;
        this.logoText = logoText;
        this.passwordInput = passwordInput;
        this.passwordLabel = passwordLabel;
        this.passwordShow = passwordShow;
        this.passwordUnderline = passwordUnderline;
        this.progress = progress;
        this.sendMailCompleteBody = sendMailCompleteBody;
        this.sendMailCompleteContainer = sendMailCompleteContainer;
        this.sendMailCompleteTitle = sendMailCompleteTitle;
        this.sendMailContainer = sendMailContainer;
        this.splashContainer = splashContainer;
        this.splashLogoImage = splashLogoImage;
        this.splashLogoText = splashLogoText;
    }

    /**
     * Storing the model and triggering a rebind are left to the concrete subclass.
     */
    public abstract void setViewModel(YLAuthViewModel viewModel);

    public YLAuthViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates with no parent and unattached, and returns the result typed to this abstract class;
     * the caller must add getRoot() to a view hierarchy itself.
     */
    public static FragmentAuthBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_auth, null, false);
    }
}
