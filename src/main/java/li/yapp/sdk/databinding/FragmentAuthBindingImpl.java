/*
 * Connects the authentication screen's views to a YLAuthViewModel in both directions. It reads
 * thirty-eight LiveData values and pushes them into the views' visibility, alpha, margins, text,
 * colors and enabled state. It writes text from four text views back into the view model, and
 * forwards clicks, touches, key presses, editor actions and focus changes to view-model handlers.
 * The 64-bit mDirtyFlags mask is shared state guarded by the object lock: bits 0–37 mark single
 * LiveData slots, bit 38 a new view model and bit 39 a full rebind. onFieldChange and setViewModel
 * set bits, and executeBindings takes and clears them, then refreshes only the views whose masks
 * match.
 */
package li.yapp.sdk.databinding;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.airbnb.lottie.LottieAnimationView;

import li.yapp.sdk.BR;
import li.yapp.sdk.R;
import li.yapp.sdk.core.presentation.view.customview.YLAnimationImageButton;
import li.yapp.sdk.core.presentation.view.customview.YLAnimationImageButtonKt;
import li.yapp.sdk.core.presentation.view.util.binding.EditTextBindingAdapterKt;
import li.yapp.sdk.core.presentation.view.util.binding.ImageViewBindingAdapterKt;
import li.yapp.sdk.core.presentation.view.util.binding.TextViewBindingAdapterKt;
import li.yapp.sdk.core.presentation.view.util.binding.ViewBindingAdapterKt;
import li.yapp.sdk.features.auth.presentation.viewmodel.YLAuthViewModel;
import li.yapp.sdk.generated.callback.OnClickListener;
import li.yapp.sdk.generated.callback.OnEditorActionListener;
import li.yapp.sdk.generated.callback.OnFocusChangeListener;
import li.yapp.sdk.generated.callback.OnKeyListener;
import li.yapp.sdk.generated.callback.OnTouchListener;

/**
 * Implements the five callback Listener interfaces so each listener object created in the
 * constructor can hand its event back to this binding together with a numeric source id. The
 * _internalCallback methods at the end switch on that id to pick the view-model handler, so the
 * ids and the case labels must stay in step.
 */
public class FragmentAuthBindingImpl extends FragmentAuthBinding implements OnFocusChangeListener.Listener, OnTouchListener.Listener, OnClickListener.Listener, OnKeyListener.Listener, OnEditorActionListener.Listener {

    /**
     * Maps view ids to slots 29–33 of the bindings array. These views are never updated in
     * executeBindings, and mapBindings uses this table only to place them so the private
     * constructor can pass them to the superclass.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Every index here must stay below 34, the array size passed to mapBindings, or the lookup
        // would fall outside the array.
        sViewsWithIds.put(R.id.forget_title, 29);
        sViewsWithIds.put(R.id.forget_email_label, 30);
        sViewsWithIds.put(R.id.forget_email_underline, 31);
        sViewsWithIds.put(R.id.send_mail_complete_title, 32);
        sViewsWithIds.put(R.id.send_mail_complete_body, 33);
    }
    // dirty flags; bit 39 marks "rebind everything"
    public long mDirtyFlags = -1L;
    // callbacks
    public final OnFocusChangeListener emailFocusChangeCallback;
    /**
     * Each listener field pairs this binding with a source id assigned in the constructor. Events
     * come back through the matching _internalCallback method. Touch has a single listener (id 2),
     * so its dispatcher never looks at the id.
     */
    public final OnTouchListener backgroundTouchCallback;
    public final OnClickListener sendClickCallback;
    public final OnClickListener forgetCloseClickCallback;
    public final OnFocusChangeListener idFocusChangeCallback;
    public final OnClickListener forgetClickCallback;
    /**
     * Source id 12, for forgetEmailInput. containerKeyCallback uses id 1, and both ids lead to the
     * same viewModel.onKey call, so the view model cannot tell the email field's key events from
     * the container's.
     */
    public final OnKeyListener emailKeyCallback;
    /**
     * Id 10, dispatched to onEmailEditorAction. passwordEditorActionCallback uses id 5 and reaches
     * onPasswordEditorAction instead.
     */
    public final OnEditorActionListener emailEditorActionCallback;
    public final OnClickListener emailDeleteClickCallback;
    public final OnFocusChangeListener passwordFocusChangeCallback;
    public final OnClickListener loginClickCallback;
    /**
     * Id 7, for the passwordShow image view; dispatched to onPasswordShowClick.
     */
    public final OnClickListener passwordShowClickCallback;
    public final OnKeyListener containerKeyCallback;
    public final OnClickListener idDeleteClickCallback;
    public final OnEditorActionListener passwordEditorActionCallback;
    // Inverse Binding Event Handlers
    public final InverseBindingListener forgetEmailInputListener = new InverseBindingListener() {
        // Fires on every text change of forgetEmailInput once the first full bind has attached it
        // through setTextWatcher, and copies the current text into viewModel.inputEmail (slot 1).
        // If the view model or its inputEmail is null, the text is dropped and the view and model
        // can differ until slot 1 is bound again.
        @Override
        public final void onChange() {
            // Inverse of viewModel.inputEmail
            //         is viewModel.inputEmail.setValue(callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(forgetEmailInput);
            // Reads mViewModel when the event fires, not when the listener was built, so text
            // typed after setViewModel(null) is discarded.
            YLAuthViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelInputEmail = viewModel.getInputEmail();
                if (viewModelInputEmail != null) {
                    // setValue makes the inputEmail observer call onFieldChange for slot 1, which
                    // schedules a rebind. executeBindings then hands the same string to
                    // TextViewBindingAdapter.setText, which leaves unchanged text alone, so the
                    // write does not bounce back and forth.
                    viewModelInputEmail.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Uses the same two-way scheme for the forgetPasswordOptionMessage text view and
     * viewModel.forgetPasswordOptionText (slot 28). The binding's own setText also fires this
     * watcher, so a new value is echoed back. Value X arrives, setText shows X, this listener
     * calls setValue(X), slot 28 goes dirty again, and the next pass finds the text already equal
     * and stops.
     */
    public final InverseBindingListener forgetPasswordOptionMessageListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            // Inverse of viewModel.forgetPasswordOptionText
            //         is viewModel.forgetPasswordOptionText.setValue(callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(forgetPasswordOptionMessage);
            YLAuthViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelForgetPasswordOptionText = viewModel.getForgetPasswordOptionText();
                if (viewModelForgetPasswordOptionText != null) {
                    viewModelForgetPasswordOptionText.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies idInput's text into viewModel.inputId (slot 7) on each change. This is the reverse
     * direction of the slot 7 block in executeBindings, which writes inputId into idInput.
     */
    public final InverseBindingListener idInputListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            // Inverse of viewModel.inputId
            //         is viewModel.inputId.setValue(callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(idInput);
            YLAuthViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelInputId = viewModel.getInputId();
                if (viewModelInputId != null) {
                    viewModelInputId.setValue(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies passwordInput's text into viewModel.inputPassword (slot 13) exactly as typed. Both
     * the view model and its LiveData are null-checked, and a null at either step leaves the
     * LiveData untouched while the field keeps showing the typed text.
     */
    public final InverseBindingListener passwordInputListener = new InverseBindingListener() {
        @Override
        public final void onChange() {
            // Inverse of viewModel.inputPassword
            //         is viewModel.inputPassword.setValue(callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(passwordInput);
            YLAuthViewModel viewModel = mViewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelInputPassword = viewModel.getInputPassword();
                if (viewModelInputPassword != null) {
                    viewModelInputPassword.setValue(callbackArg_0);
                }
            }
        }
    };

    /**
     * Public entry point for an inflated root view. mapBindings walks the view tree and collects
     * 34 views, indices 0–33, into an array that the private constructor unpacks by position.
     */
    public FragmentAuthBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Passes null as the fourth argument, so no included sub-layouts are mapped. sViewsWithIds
        // supplies the positions of the views found by plain id.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, null, sViewsWithIds));
    }
    private FragmentAuthBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 38 is the number of observable local fields and matches slots 0–37 used by
        // updateLiveDataRegistration and onFieldChange. Each array entry is cast to the exact type
        // the superclass field expects, so a layout change that alters a view's class fails here
        // with ClassCastException.
        super(bindingComponent, root, 38
            , (FrameLayout) bindings[0]
            , (TextView) bindings[20]
            , (YLAnimationImageButton) bindings[27]
            , (FrameLayout) bindings[18]
            , (ImageView) bindings[23]
            , (EditText) bindings[22]
            , (TextView) bindings[30]
            , (FrameLayout) bindings[31]
            , (TextView) bindings[17]
            , (TextView) bindings[21]
            , (CardView) bindings[24]
            , (TextView) bindings[25]
            , (TextView) bindings[29]
            , (ImageView) bindings[9]
            , (EditText) bindings[8]
            , (TextView) bindings[7]
            , (FrameLayout) bindings[10]
            , (FrameLayout) bindings[4]
            , (CardView) bindings[15]
            , (TextView) bindings[16]
            , (ImageView) bindings[6]
            , (AppCompatTextView) bindings[5]
            , (EditText) bindings[12]
            , (TextView) bindings[11]
            , (ImageView) bindings[13]
            , (FrameLayout) bindings[14]
            , (LottieAnimationView) bindings[28]
            , (TextView) bindings[33]
            , (FrameLayout) bindings[26]
            , (TextView) bindings[32]
            , (ConstraintLayout) bindings[19]
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[3]
            , (AppCompatTextView) bindings[2]
            );
        // Clears the marker tags the layout used so mapBindings could find the bound views. After
        // mapping they are no longer needed. Views 29–33, found by id instead, are not in this
        // list.
        this.container.setTag(null);
        this.forgetBody.setTag(null);
        this.forgetClose.setTag(null);
        this.forgetContainer.setTag(null);
        this.forgetEmailDelete.setTag(null);
        this.forgetEmailInput.setTag(null);
        this.forgetLabel.setTag(null);
        this.forgetPasswordOptionMessage.setTag(null);
        this.forgetSendMailContainer.setTag(null);
        this.forgetSendMailLabel.setTag(null);
        this.idDelete.setTag(null);
        this.idInput.setTag(null);
        this.idLabel.setTag(null);
        this.idUnderline.setTag(null);
        this.inputContainer.setTag(null);
        this.loginContainer.setTag(null);
        this.loginLabel.setTag(null);
        this.logoImage.setTag(null);
        this.logoText.setTag(null);
        this.passwordInput.setTag(null);
        this.passwordLabel.setTag(null);
        this.passwordShow.setTag(null);
        this.passwordUnderline.setTag(null);
        this.progress.setTag(null);
        this.sendMailCompleteContainer.setTag(null);
        this.sendMailContainer.setTag(null);
        this.splashContainer.setTag(null);
        this.splashLogoImage.setTag(null);
        this.splashLogoText.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // listeners
        emailFocusChangeCallback = new OnFocusChangeListener(this, 11);
        // Source ids 1 to 15 are each used once across all listener kinds and match the case
        // labels in the _internalCallback methods. Changing an id here without its case label
        // silently disconnects that event, because the default path does nothing.
        backgroundTouchCallback = new OnTouchListener(this, 2);
        sendClickCallback = new OnClickListener(this, 14);
        forgetCloseClickCallback = new OnClickListener(this, 15);
        idFocusChangeCallback = new OnFocusChangeListener(this, 3);
        forgetClickCallback = new OnClickListener(this, 9);
        emailKeyCallback = new OnKeyListener(this, 12);
        emailEditorActionCallback = new OnEditorActionListener(this, 10);
        emailDeleteClickCallback = new OnClickListener(this, 13);
        passwordFocusChangeCallback = new OnFocusChangeListener(this, 6);
        loginClickCallback = new OnClickListener(this, 8);
        passwordShowClickCallback = new OnClickListener(this, 7);
        containerKeyCallback = new OnKeyListener(this, 1);
        idDeleteClickCallback = new OnClickListener(this, 4);
        passwordEditorActionCallback = new OnEditorActionListener(this, 5);
        // Called last, once every listener field is set, because the full rebind it schedules
        // through bit 39 is the only pass that attaches these listeners to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR is enough here, because bit 39 already implies the
                // work of every other bit.
                mDirtyFlags = 0x8000000000l;
        }
        // Only schedules the pass; views change when executeBindings actually runs.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set. That includes the initial -1 value, which the constructor's
        // invalidateAll replaces with bit 39 alone, and stays so until executeBindings clears the
        // mask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Accepts only BR.viewModel. Any other id leaves state untouched and returns false,
        // telling the caller the variable was not applied. A non-null object of the wrong type for
        // viewModel throws ClassCastException at the cast.
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((YLAuthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(YLAuthViewModel viewModel) {
        // The field is assigned before the dirty bit is set, so the pass triggered below already
        // sees the new model.
        this.mViewModel = viewModel;
        synchronized(this) {
            // Bit 38 is part of every slot mask, so the next pass re-reads all 38 LiveData from
            // the new model and moves each observer registration. Bit 39 is not set, so the
            // listeners are not reinstalled; they read mViewModel at event time anyway. With null,
            // every slot unregisters and the views fall back to visibility 0, alpha 0f, enabled
            // false and null text.
            mDirtyFlags |= 0x4000000000l;
        }
        // Tells observers of this binding's own properties that viewModel changed; it does not
        // itself update any view.
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings, which uses bit 38 set above to decide what to refresh.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called when an observed LiveData in slot localFieldId emits. The slot number is the
        // index given to updateLiveDataRegistration and also the dirty bit; for example, slot 13
        // (inputPassword) sets 1<<13 = 0x2000. Returning true makes the framework schedule a
        // rebind. Ids outside 0–37 return false, so nothing is scheduled.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPasswordUnderlineMarginTop((MutableLiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelInputEmail((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelPasswordShowIcon((LiveData<Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelLogoText((MutableLiveData<String>) object, fieldId);
            case 4 :
                return onChangeViewModelLogoMarginTop((MutableLiveData<Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelForgetPasswordOptionTextVisibility((MutableLiveData<Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelLoadingVisibility((MutableLiveData<Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelInputId((MutableLiveData<String>) object, fieldId);
            case 8 :
                return onChangeViewModelSendMailContainerAlpha((MutableLiveData<Float>) object, fieldId);
            case 9 :
                return onChangeViewModelSendButtonTextColor((MutableLiveData<Integer>) object, fieldId);
            case 10 :
                return onChangeViewModelInputContainerVisibility((MutableLiveData<Integer>) object, fieldId);
            case 11 :
                return onChangeViewModelLoginButtonTextColor((MutableLiveData<Integer>) object, fieldId);
            case 12 :
                return onChangeViewModelSplashContainerAlpha((MutableLiveData<Float>) object, fieldId);
            case 13 :
                return onChangeViewModelInputPassword((MutableLiveData<String>) object, fieldId);
            case 14 :
                return onChangeViewModelSplashContainerVisibility((MutableLiveData<Integer>) object, fieldId);
            case 15 :
                return onChangeViewModelInputAlpha((MutableLiveData<Float>) object, fieldId);
            case 16 :
                return onChangeViewModelIdUnderlineMarginTop((MutableLiveData<Integer>) object, fieldId);
            case 17 :
                return onChangeViewModelForgetContainerVisibility((MutableLiveData<Integer>) object, fieldId);
            case 18 :
                return onChangeViewModelSendMailCompleteContainerAlpha((MutableLiveData<Float>) object, fieldId);
            case 19 :
                return onChangeViewModelPasswordLabelMarginTop((MutableLiveData<Integer>) object, fieldId);
            case 20 :
                return onChangeViewModelSendMailContainerVisibility((MutableLiveData<Integer>) object, fieldId);
            case 21 :
                return onChangeViewModelPasswordVisibility((MutableLiveData<Integer>) object, fieldId);
            case 22 :
                return onChangeViewModelIdInputMarginTop((MutableLiveData<Integer>) object, fieldId);
            case 23 :
                return onChangeViewModelInputContainerAlpha((MutableLiveData<Float>) object, fieldId);
            case 24 :
                return onChangeViewModelLogoImageUrl((MutableLiveData<String>) object, fieldId);
            case 25 :
                return onChangeViewModelPasswordInputMarginTop((MutableLiveData<Integer>) object, fieldId);
            case 26 :
                return onChangeViewModelSendMailCompleteContainerVisibility((MutableLiveData<Integer>) object, fieldId);
            case 27 :
                return onChangeViewModelIdVisibility((MutableLiveData<Integer>) object, fieldId);
            case 28 :
                return onChangeViewModelForgetPasswordOptionText((MutableLiveData<String>) object, fieldId);
            case 29 :
                return onChangeViewModelPasswordShowIconVisibility((MutableLiveData<Integer>) object, fieldId);
            case 30 :
                return onChangeViewModelEmailDeleteVisibility((MutableLiveData<Integer>) object, fieldId);
            case 31 :
                return onChangeViewModelForgetContainerAlpha((MutableLiveData<Float>) object, fieldId);
            case 32 :
                return onChangeViewModelSendButtonColor((MutableLiveData<Integer>) object, fieldId);
            case 33 :
                return onChangeViewModelIdLabelMarginTop((MutableLiveData<Integer>) object, fieldId);
            case 34 :
                return onChangeViewModelLoginButtonColor((MutableLiveData<Integer>) object, fieldId);
            case 35 :
                return onChangeViewModelIdDeleteVisibility((MutableLiveData<Integer>) object, fieldId);
            case 36 :
                return onChangeViewModelLoginEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 37 :
                return onChangeViewModelSendEnabled((MutableLiveData<Boolean>) object, fieldId);
        }
        // Reached only for slots this layout never registers; reporting false means no rebind is
        // requested.
        return false;
    }
    /**
     * Slot 0 sets bit 0 (0x1). Like every handler below, it reacts only when fieldId is BR._all,
     * the id a LiveData change arrives with; any other id returns false and schedules nothing.
     * Mask 0xc000000001 then refreshes passwordUnderline's margin.
     */
    private boolean onChangeViewModelPasswordUnderlineMarginTop(MutableLiveData<Integer> ViewModelPasswordUnderlineMarginTop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 sets bit 1 (0x2), which refreshes forgetEmailInput's text. This slot is also written
     * by forgetEmailInputListener, so typing lands here too.
     */
    private boolean onChangeViewModelInputEmail(MutableLiveData<String> ViewModelInputEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets 0x4, which refreshes the image resource of passwordShow. Here the LiveData is
     * read-only on the view model side.
     */
    private boolean onChangeViewModelPasswordShowIcon(LiveData<Integer> ViewModelPasswordShowIcon, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 sets 0x8, which updates both logoText and splashLogoText, because they share the
     * logoText value.
     */
    private boolean onChangeViewModelLogoText(LiveData<String> ViewModelLogoText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets 0x10, which moves both logoImage and logoText by the same logoMarginTop value.
     */
    private boolean onChangeViewModelLogoMarginTop(LiveData<Integer> ViewModelLogoMarginTop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 sets 0x20, which refreshes only forgetPasswordOptionMessage's visibility; its text is
     * tracked separately in slot 28.
     */
    private boolean onChangeViewModelForgetPasswordOptionTextVisibility(MutableLiveData<Integer> ViewModelForgetPasswordOptionTextVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 6 sets 0x40, which refreshes the progress view's visibility.
     */
    private boolean onChangeViewModelLoadingVisibility(MutableLiveData<Integer> ViewModelLoadingVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 7 sets 0x80, which rewrites idInput's text. idInputListener also writes this slot,
     * giving the two-way loop described above.
     */
    private boolean onChangeViewModelInputId(MutableLiveData<String> ViewModelInputId, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 sets 0x100, which refreshes sendMailContainer's alpha; its visibility is slot 20.
     */
    private boolean onChangeViewModelSendMailContainerAlpha(MutableLiveData<Float> ViewModelSendMailContainerAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 9 sets 0x200, which recolors forgetSendMailLabel's text.
     */
    private boolean onChangeViewModelSendButtonTextColor(MutableLiveData<Integer> ViewModelSendButtonTextColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 10 sets 0x400, which refreshes inputContainer's visibility; its alpha is slot 23.
     */
    private boolean onChangeViewModelInputContainerVisibility(MutableLiveData<Integer> ViewModelInputContainerVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 sets 0x800, which recolors loginLabel's text.
     */
    private boolean onChangeViewModelLoginButtonTextColor(MutableLiveData<Integer> ViewModelLoginButtonTextColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 sets 0x1000, which refreshes splashContainer's alpha; its visibility is slot 14.
     */
    private boolean onChangeViewModelSplashContainerAlpha(MutableLiveData<Float> ViewModelSplashContainerAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 sets 0x2000, which rewrites passwordInput's text; passwordInputListener writes the
     * same slot.
     */
    private boolean onChangeViewModelInputPassword(MutableLiveData<String> ViewModelInputPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 14 sets 0x4000, which refreshes splashContainer's visibility.
     */
    private boolean onChangeViewModelSplashContainerVisibility(MutableLiveData<Integer> ViewModelSplashContainerVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 15 sets 0x8000. One emission here refreshes the alpha of ten views at once.
     */
    private boolean onChangeViewModelInputAlpha(MutableLiveData<Float> ViewModelInputAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 16 sets 0x10000, which refreshes idUnderline's margin.
     */
    private boolean onChangeViewModelIdUnderlineMarginTop(MutableLiveData<Integer> ViewModelIdUnderlineMarginTop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 17 sets 0x20000, which refreshes forgetContainer's visibility; its alpha is slot 31.
     */
    private boolean onChangeViewModelForgetContainerVisibility(MutableLiveData<Integer> ViewModelForgetContainerVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 18 sets 0x40000, which refreshes sendMailCompleteContainer's alpha.
     */
    private boolean onChangeViewModelSendMailCompleteContainerAlpha(MutableLiveData<Float> ViewModelSendMailCompleteContainerAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 19 sets 0x80000, which refreshes passwordLabel's margin.
     */
    private boolean onChangeViewModelPasswordLabelMarginTop(MutableLiveData<Integer> ViewModelPasswordLabelMarginTop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 20 sets 0x100000, which refreshes sendMailContainer's visibility.
     */
    private boolean onChangeViewModelSendMailContainerVisibility(MutableLiveData<Integer> ViewModelSendMailContainerVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 21 sets 0x200000, which sets the same visibility on passwordInput, passwordLabel and
     * passwordUnderline.
     */
    private boolean onChangeViewModelPasswordVisibility(MutableLiveData<Integer> ViewModelPasswordVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 22 sets 0x400000, which gives idDelete and idInput the same margin value.
     */
    private boolean onChangeViewModelIdInputMarginTop(MutableLiveData<Integer> ViewModelIdInputMarginTop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 23 sets 0x800000, which refreshes inputContainer's alpha, separate from the per-view
     * inputAlpha of slot 15.
     */
    private boolean onChangeViewModelInputContainerAlpha(MutableLiveData<Float> ViewModelInputContainerAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 24 sets 0x1000000, which reloads the image in both logoImage and splashLogoImage from
     * one URL value.
     */
    private boolean onChangeViewModelLogoImageUrl(LiveData<String> ViewModelLogoImageUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 25 sets 0x2000000, which applies one margin to passwordInput and passwordShow.
     */
    private boolean onChangeViewModelPasswordInputMarginTop(MutableLiveData<Integer> ViewModelPasswordInputMarginTop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 26 sets 0x4000000, which refreshes sendMailCompleteContainer's visibility.
     */
    private boolean onChangeViewModelSendMailCompleteContainerVisibility(MutableLiveData<Integer> ViewModelSendMailCompleteContainerVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 27 sets 0x8000000, which sets one visibility on idInput, idLabel and idUnderline.
     */
    private boolean onChangeViewModelIdVisibility(MutableLiveData<Integer> ViewModelIdVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 28 sets 0x10000000, which rewrites forgetPasswordOptionMessage's text;
     * forgetPasswordOptionMessageListener feeds the same slot back.
     */
    private boolean onChangeViewModelForgetPasswordOptionText(MutableLiveData<String> ViewModelForgetPasswordOptionText, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 29 sets 0x20000000, which refreshes passwordShow's visibility; its icon is slot 2.
     */
    private boolean onChangeViewModelPasswordShowIconVisibility(MutableLiveData<Integer> ViewModelPasswordShowIconVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 30 sets 0x40000000, which refreshes forgetEmailDelete's visibility.
     */
    private boolean onChangeViewModelEmailDeleteVisibility(MutableLiveData<Integer> ViewModelEmailDeleteVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 31 sets 0x80000000. The l suffix matters: an int literal 0x80000000 would be negative
     * and, widened to long, would set bits 31 through 63 instead of bit 31 alone.
     */
    private boolean onChangeViewModelForgetContainerAlpha(MutableLiveData<Float> ViewModelForgetContainerAlpha, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 32 sets 0x100000000, the first bit past the int range, so this and the higher flags
     * only work because mDirtyFlags is a long. It recolors forgetSendMailContainer's card
     * background.
     */
    private boolean onChangeViewModelSendButtonColor(MutableLiveData<Integer> ViewModelSendButtonColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 33 sets 0x200000000, which refreshes idLabel's margin.
     */
    private boolean onChangeViewModelIdLabelMarginTop(MutableLiveData<Integer> ViewModelIdLabelMarginTop, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 34 sets 0x400000000, which recolors loginContainer's card background.
     */
    private boolean onChangeViewModelLoginButtonColor(MutableLiveData<Integer> ViewModelLoginButtonColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 35 sets 0x800000000, which refreshes idDelete's visibility.
     */
    private boolean onChangeViewModelIdDeleteVisibility(MutableLiveData<Integer> ViewModelIdDeleteVisibility, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 36 sets 0x1000000000. Its read and apply mask is 0xd000000000, meaning bits 39, 38 and
     * 36, because the slot bit falls in the same hex digit as the two shared bits.
     */
    private boolean onChangeViewModelLoginEnabled(MutableLiveData<Boolean> ViewModelLoginEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000000l;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 37 sets 0x2000000000. It is tested with 0xe000000000, meaning bits 39, 38 and 37.
     */
    private boolean onChangeViewModelSendEnabled(MutableLiveData<Boolean> ViewModelSendEnabled, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000000l;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs one binding pass. For each dirty slot it fetches the LiveData from the view model,
     * moves the observer registration to it and unboxes the current value, then applies values
     * only to views whose mask matches. Each slot mask is 0xc0… plus the slot bit, so a slot is
     * refreshed when its own LiveData emitted, when the model was replaced, or on a full rebind.
     * Example: only slot 6 emits, the flags are 0x40, and only the loadingVisibility read and
     * progress.setVisibility run.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the mask under the lock. A change that arrives while this pass runs
        // sets a fresh bit and is handled by the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A local snapshot, so a setViewModel during the pass cannot mix values from two models.
        YLAuthViewModel viewModel = mViewModel;
        // Fallback values. Each apply block uses exactly the same mask as its read block, so a
        // default is written to a view only when its slot was dirty and the value was missing,
        // never for an untouched slot.
        int androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordUnderlineMarginTopGetValue = 0;
        String viewModelInputEmailGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordShowIconGetValue = 0;
        String viewModelLogoTextGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLogoMarginTopGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelForgetPasswordOptionTextVisibilityGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingVisibilityGetValue = 0;
        String viewModelInputIdGetValue = null;
        float androidxDatabindingViewDataBindingSafeUnboxViewModelSendMailContainerAlphaGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelSendButtonTextColorGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelInputContainerVisibilityGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLoginButtonTextColorGetValue = 0;
        float androidxDatabindingViewDataBindingSafeUnboxViewModelSplashContainerAlphaGetValue = 0;
        String viewModelInputPasswordGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelSplashContainerVisibilityGetValue = 0;
        float androidxDatabindingViewDataBindingSafeUnboxViewModelInputAlphaGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIdUnderlineMarginTopGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelForgetContainerVisibilityGetValue = 0;
        float androidxDatabindingViewDataBindingSafeUnboxViewModelSendMailCompleteContainerAlphaGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordLabelMarginTopGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelSendMailContainerVisibilityGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordVisibilityGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIdInputMarginTopGetValue = 0;
        float androidxDatabindingViewDataBindingSafeUnboxViewModelInputContainerAlphaGetValue = 0;
        String viewModelLogoImageUrlGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordInputMarginTopGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelSendMailCompleteContainerVisibilityGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIdVisibilityGetValue = 0;
        String viewModelForgetPasswordOptionTextGetValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordShowIconVisibilityGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelEmailDeleteVisibilityGetValue = 0;
        float androidxDatabindingViewDataBindingSafeUnboxViewModelForgetContainerAlphaGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelSendButtonColorGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIdLabelMarginTopGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelLoginButtonColorGetValue = 0;
        int androidxDatabindingViewDataBindingSafeUnboxViewModelIdDeleteVisibilityGetValue = 0;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelLoginEnabledGetValue = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelSendEnabledGetValue = false;

        // Get viewModel Data
        if ((dirtyFlags & 0xffffffffffl) != 0) {
            // Slot 0. Without a view model the LiveData stays null, and registering null drops
            // whatever observer slot 0 held before.
            if ((dirtyFlags & 0xc000000001l) != 0) {
                LiveData<Integer> viewModelPasswordUnderlineMarginTop = null;
                if (viewModel != null) {
                    // read viewModel.passwordUnderlineMarginTop
                    viewModelPasswordUnderlineMarginTop = viewModel.getPasswordUnderlineMarginTop();
                }
                // Registration must happen whenever the slot is dirty, not just on first bind,
                // because a new view model supplies different LiveData instances and the old
                // observers must be released.
                updateLiveDataRegistration(0, viewModelPasswordUnderlineMarginTop);
                // safeUnbox turns a null Integer, from a missing LiveData or one with no value
                // yet, into 0, so the margin falls back to 0 instead of throwing
                // NullPointerException.
                androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordUnderlineMarginTopGetValue = ViewDataBinding.safeUnbox(viewModelPasswordUnderlineMarginTop != null ? viewModelPasswordUnderlineMarginTop.getValue() : null);
            }
            // Slot 1, a string. String slots skip unboxing, so a missing LiveData or value leaves
            // null for setText.
            if ((dirtyFlags & 0xc000000002l) != 0) {
                LiveData<String> viewModelInputEmail = null;
                if (viewModel != null) {
                    // read viewModel.inputEmail
                    viewModelInputEmail = viewModel.getInputEmail();
                }
                updateLiveDataRegistration(1, viewModelInputEmail);
                if (viewModelInputEmail != null) {
                    viewModelInputEmailGetValue = viewModelInputEmail.getValue();
                }
            }
            // Slot 2. A missing icon value becomes resource id 0 for the image adapter.
            if ((dirtyFlags & 0xc000000004l) != 0) {
                LiveData<Integer> viewModelPasswordShowIcon = null;
                if (viewModel != null) {
                    // read viewModel.passwordShowIcon
                    viewModelPasswordShowIcon = viewModel.getPasswordShowIcon();
                }
                updateLiveDataRegistration(2, viewModelPasswordShowIcon);
                androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordShowIconGetValue = ViewDataBinding.safeUnbox(viewModelPasswordShowIcon != null ? viewModelPasswordShowIcon.getValue() : null);
            }
            // Slot 3. The single string read here feeds two text views below.
            if ((dirtyFlags & 0xc000000008l) != 0) {
                LiveData<String> viewModelLogoText = null;
                if (viewModel != null) {
                    // read viewModel.logoText
                    viewModelLogoText = viewModel.getLogoText();
                }
                updateLiveDataRegistration(3, viewModelLogoText);
                if (viewModelLogoText != null) {
                    viewModelLogoTextGetValue = viewModelLogoText.getValue();
                }
            }
            // Slot 4. The value read here later goes to both logoImage and logoText margins.
            if ((dirtyFlags & 0xc000000010l) != 0) {
                LiveData<Integer> viewModelLogoMarginTop = null;
                if (viewModel != null) {
                    // read viewModel.logoMarginTop
                    viewModelLogoMarginTop = viewModel.getLogoMarginTop();
                }
                updateLiveDataRegistration(4, viewModelLogoMarginTop);
                androidxDatabindingViewDataBindingSafeUnboxViewModelLogoMarginTopGetValue = ViewDataBinding.safeUnbox(viewModelLogoMarginTop != null ? viewModelLogoMarginTop.getValue() : null);
            }
            // Slot 5. Missing visibility becomes 0, which View treats as VISIBLE.
            if ((dirtyFlags & 0xc000000020l) != 0) {
                LiveData<Integer> viewModelForgetPasswordOptionTextVisibility = null;
                if (viewModel != null) {
                    // read viewModel.forgetPasswordOptionTextVisibility
                    viewModelForgetPasswordOptionTextVisibility = viewModel.getForgetPasswordOptionTextVisibility();
                }
                updateLiveDataRegistration(5, viewModelForgetPasswordOptionTextVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelForgetPasswordOptionTextVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelForgetPasswordOptionTextVisibility != null ? viewModelForgetPasswordOptionTextVisibility.getValue() : null);
            }
            // Slot 6. With no loadingVisibility value, safeUnbox gives 0, which is VISIBLE, so the
            // progress view shows rather than hides.
            if ((dirtyFlags & 0xc000000040l) != 0) {
                LiveData<Integer> viewModelLoadingVisibility = null;
                if (viewModel != null) {
                    // read viewModel.loadingVisibility
                    viewModelLoadingVisibility = viewModel.getLoadingVisibility();
                }
                updateLiveDataRegistration(6, viewModelLoadingVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelLoadingVisibility != null ? viewModelLoadingVisibility.getValue() : null);
            }
            // Slot 7, the id text. It is observed even though idInputListener writes it, so
            // changes from either side reach the field.
            if ((dirtyFlags & 0xc000000080l) != 0) {
                LiveData<String> viewModelInputId = null;
                if (viewModel != null) {
                    // read viewModel.inputId
                    viewModelInputId = viewModel.getInputId();
                }
                updateLiveDataRegistration(7, viewModelInputId);
                if (viewModelInputId != null) {
                    viewModelInputIdGetValue = viewModelInputId.getValue();
                }
            }
            // Slot 8, a Float. A missing value becomes 0f, which makes sendMailContainer fully
            // transparent.
            if ((dirtyFlags & 0xc000000100l) != 0) {
                LiveData<Float> viewModelSendMailContainerAlpha = null;
                if (viewModel != null) {
                    // read viewModel.sendMailContainerAlpha
                    viewModelSendMailContainerAlpha = viewModel.getSendMailContainerAlpha();
                }
                updateLiveDataRegistration(8, viewModelSendMailContainerAlpha);
                androidxDatabindingViewDataBindingSafeUnboxViewModelSendMailContainerAlphaGetValue = ViewDataBinding.safeUnbox(viewModelSendMailContainerAlpha != null ? viewModelSendMailContainerAlpha.getValue() : null);
            }
            // Slot 9. A missing color becomes 0, a fully transparent color int.
            if ((dirtyFlags & 0xc000000200l) != 0) {
                LiveData<Integer> viewModelSendButtonTextColor = null;
                if (viewModel != null) {
                    // read viewModel.sendButtonTextColor
                    viewModelSendButtonTextColor = viewModel.getSendButtonTextColor();
                }
                updateLiveDataRegistration(9, viewModelSendButtonTextColor);
                androidxDatabindingViewDataBindingSafeUnboxViewModelSendButtonTextColorGetValue = ViewDataBinding.safeUnbox(viewModelSendButtonTextColor != null ? viewModelSendButtonTextColor.getValue() : null);
            }
            // Slot 10, inputContainer's visibility.
            if ((dirtyFlags & 0xc000000400l) != 0) {
                LiveData<Integer> viewModelInputContainerVisibility = null;
                if (viewModel != null) {
                    // read viewModel.inputContainerVisibility
                    viewModelInputContainerVisibility = viewModel.getInputContainerVisibility();
                }
                updateLiveDataRegistration(10, viewModelInputContainerVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelInputContainerVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelInputContainerVisibility != null ? viewModelInputContainerVisibility.getValue() : null);
            }
            // Slot 11, loginLabel's text color.
            if ((dirtyFlags & 0xc000000800l) != 0) {
                LiveData<Integer> viewModelLoginButtonTextColor = null;
                if (viewModel != null) {
                    // read viewModel.loginButtonTextColor
                    viewModelLoginButtonTextColor = viewModel.getLoginButtonTextColor();
                }
                updateLiveDataRegistration(11, viewModelLoginButtonTextColor);
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoginButtonTextColorGetValue = ViewDataBinding.safeUnbox(viewModelLoginButtonTextColor != null ? viewModelLoginButtonTextColor.getValue() : null);
            }
            // Slot 12, a Float; null becomes 0f.
            if ((dirtyFlags & 0xc000001000l) != 0) {
                LiveData<Float> viewModelSplashContainerAlpha = null;
                if (viewModel != null) {
                    // read viewModel.splashContainerAlpha
                    viewModelSplashContainerAlpha = viewModel.getSplashContainerAlpha();
                }
                updateLiveDataRegistration(12, viewModelSplashContainerAlpha);
                androidxDatabindingViewDataBindingSafeUnboxViewModelSplashContainerAlphaGetValue = ViewDataBinding.safeUnbox(viewModelSplashContainerAlpha != null ? viewModelSplashContainerAlpha.getValue() : null);
            }
            // Slot 13, the password string; null leaves null for setText.
            if ((dirtyFlags & 0xc000002000l) != 0) {
                LiveData<String> viewModelInputPassword = null;
                if (viewModel != null) {
                    // read viewModel.inputPassword
                    viewModelInputPassword = viewModel.getInputPassword();
                }
                updateLiveDataRegistration(13, viewModelInputPassword);
                if (viewModelInputPassword != null) {
                    viewModelInputPasswordGetValue = viewModelInputPassword.getValue();
                }
            }
            // Slot 14, splashContainer's visibility.
            if ((dirtyFlags & 0xc000004000l) != 0) {
                LiveData<Integer> viewModelSplashContainerVisibility = null;
                if (viewModel != null) {
                    // read viewModel.splashContainerVisibility
                    viewModelSplashContainerVisibility = viewModel.getSplashContainerVisibility();
                }
                updateLiveDataRegistration(14, viewModelSplashContainerVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelSplashContainerVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelSplashContainerVisibility != null ? viewModelSplashContainerVisibility.getValue() : null);
            }
            // Slot 15. One Float here drives ten views below.
            if ((dirtyFlags & 0xc000008000l) != 0) {
                LiveData<Float> viewModelInputAlpha = null;
                if (viewModel != null) {
                    // read viewModel.inputAlpha
                    viewModelInputAlpha = viewModel.getInputAlpha();
                }
                updateLiveDataRegistration(15, viewModelInputAlpha);
                androidxDatabindingViewDataBindingSafeUnboxViewModelInputAlphaGetValue = ViewDataBinding.safeUnbox(viewModelInputAlpha != null ? viewModelInputAlpha.getValue() : null);
            }
            // Slot 16, idUnderline's margin.
            if ((dirtyFlags & 0xc000010000l) != 0) {
                LiveData<Integer> viewModelIdUnderlineMarginTop = null;
                if (viewModel != null) {
                    // read viewModel.idUnderlineMarginTop
                    viewModelIdUnderlineMarginTop = viewModel.getIdUnderlineMarginTop();
                }
                updateLiveDataRegistration(16, viewModelIdUnderlineMarginTop);
                androidxDatabindingViewDataBindingSafeUnboxViewModelIdUnderlineMarginTopGetValue = ViewDataBinding.safeUnbox(viewModelIdUnderlineMarginTop != null ? viewModelIdUnderlineMarginTop.getValue() : null);
            }
            // Slot 17, forgetContainer's visibility.
            if ((dirtyFlags & 0xc000020000l) != 0) {
                LiveData<Integer> viewModelForgetContainerVisibility = null;
                if (viewModel != null) {
                    // read viewModel.forgetContainerVisibility
                    viewModelForgetContainerVisibility = viewModel.getForgetContainerVisibility();
                }
                updateLiveDataRegistration(17, viewModelForgetContainerVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelForgetContainerVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelForgetContainerVisibility != null ? viewModelForgetContainerVisibility.getValue() : null);
            }
            // Slot 18, sendMailCompleteContainer's alpha.
            if ((dirtyFlags & 0xc000040000l) != 0) {
                LiveData<Float> viewModelSendMailCompleteContainerAlpha = null;
                if (viewModel != null) {
                    // read viewModel.sendMailCompleteContainerAlpha
                    viewModelSendMailCompleteContainerAlpha = viewModel.getSendMailCompleteContainerAlpha();
                }
                updateLiveDataRegistration(18, viewModelSendMailCompleteContainerAlpha);
                androidxDatabindingViewDataBindingSafeUnboxViewModelSendMailCompleteContainerAlphaGetValue = ViewDataBinding.safeUnbox(viewModelSendMailCompleteContainerAlpha != null ? viewModelSendMailCompleteContainerAlpha.getValue() : null);
            }
            // Slot 19, passwordLabel's margin.
            if ((dirtyFlags & 0xc000080000l) != 0) {
                LiveData<Integer> viewModelPasswordLabelMarginTop = null;
                if (viewModel != null) {
                    // read viewModel.passwordLabelMarginTop
                    viewModelPasswordLabelMarginTop = viewModel.getPasswordLabelMarginTop();
                }
                updateLiveDataRegistration(19, viewModelPasswordLabelMarginTop);
                androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordLabelMarginTopGetValue = ViewDataBinding.safeUnbox(viewModelPasswordLabelMarginTop != null ? viewModelPasswordLabelMarginTop.getValue() : null);
            }
            // Slot 20, sendMailContainer's visibility.
            if ((dirtyFlags & 0xc000100000l) != 0) {
                LiveData<Integer> viewModelSendMailContainerVisibility = null;
                if (viewModel != null) {
                    // read viewModel.sendMailContainerVisibility
                    viewModelSendMailContainerVisibility = viewModel.getSendMailContainerVisibility();
                }
                updateLiveDataRegistration(20, viewModelSendMailContainerVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelSendMailContainerVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelSendMailContainerVisibility != null ? viewModelSendMailContainerVisibility.getValue() : null);
            }
            // Slot 21, shared by three password views.
            if ((dirtyFlags & 0xc000200000l) != 0) {
                LiveData<Integer> viewModelPasswordVisibility = null;
                if (viewModel != null) {
                    // read viewModel.passwordVisibility
                    viewModelPasswordVisibility = viewModel.getPasswordVisibility();
                }
                updateLiveDataRegistration(21, viewModelPasswordVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelPasswordVisibility != null ? viewModelPasswordVisibility.getValue() : null);
            }
            // Slot 22, shared by idDelete and idInput.
            if ((dirtyFlags & 0xc000400000l) != 0) {
                LiveData<Integer> viewModelIdInputMarginTop = null;
                if (viewModel != null) {
                    // read viewModel.idInputMarginTop
                    viewModelIdInputMarginTop = viewModel.getIdInputMarginTop();
                }
                updateLiveDataRegistration(22, viewModelIdInputMarginTop);
                androidxDatabindingViewDataBindingSafeUnboxViewModelIdInputMarginTopGetValue = ViewDataBinding.safeUnbox(viewModelIdInputMarginTop != null ? viewModelIdInputMarginTop.getValue() : null);
            }
            // Slot 23, inputContainer's alpha.
            if ((dirtyFlags & 0xc000800000l) != 0) {
                LiveData<Float> viewModelInputContainerAlpha = null;
                if (viewModel != null) {
                    // read viewModel.inputContainerAlpha
                    viewModelInputContainerAlpha = viewModel.getInputContainerAlpha();
                }
                updateLiveDataRegistration(23, viewModelInputContainerAlpha);
                androidxDatabindingViewDataBindingSafeUnboxViewModelInputContainerAlphaGetValue = ViewDataBinding.safeUnbox(viewModelInputContainerAlpha != null ? viewModelInputContainerAlpha.getValue() : null);
            }
            // Slot 24, the logo URL string. It stays null when absent and goes to both logo image
            // views.
            if ((dirtyFlags & 0xc001000000l) != 0) {
                LiveData<String> viewModelLogoImageUrl = null;
                if (viewModel != null) {
                    // read viewModel.logoImageUrl
                    viewModelLogoImageUrl = viewModel.getLogoImageUrl();
                }
                updateLiveDataRegistration(24, viewModelLogoImageUrl);
                if (viewModelLogoImageUrl != null) {
                    viewModelLogoImageUrlGetValue = viewModelLogoImageUrl.getValue();
                }
            }
            // Slot 25, shared by passwordInput and passwordShow.
            if ((dirtyFlags & 0xc002000000l) != 0) {
                LiveData<Integer> viewModelPasswordInputMarginTop = null;
                if (viewModel != null) {
                    // read viewModel.passwordInputMarginTop
                    viewModelPasswordInputMarginTop = viewModel.getPasswordInputMarginTop();
                }
                updateLiveDataRegistration(25, viewModelPasswordInputMarginTop);
                androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordInputMarginTopGetValue = ViewDataBinding.safeUnbox(viewModelPasswordInputMarginTop != null ? viewModelPasswordInputMarginTop.getValue() : null);
            }
            // Slot 26, sendMailCompleteContainer's visibility.
            if ((dirtyFlags & 0xc004000000l) != 0) {
                LiveData<Integer> viewModelSendMailCompleteContainerVisibility = null;
                if (viewModel != null) {
                    // read viewModel.sendMailCompleteContainerVisibility
                    viewModelSendMailCompleteContainerVisibility = viewModel.getSendMailCompleteContainerVisibility();
                }
                updateLiveDataRegistration(26, viewModelSendMailCompleteContainerVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelSendMailCompleteContainerVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelSendMailCompleteContainerVisibility != null ? viewModelSendMailCompleteContainerVisibility.getValue() : null);
            }
            // Slot 27, shared by idInput, idLabel and idUnderline.
            if ((dirtyFlags & 0xc008000000l) != 0) {
                LiveData<Integer> viewModelIdVisibility = null;
                if (viewModel != null) {
                    // read viewModel.idVisibility
                    viewModelIdVisibility = viewModel.getIdVisibility();
                }
                updateLiveDataRegistration(27, viewModelIdVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelIdVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelIdVisibility != null ? viewModelIdVisibility.getValue() : null);
            }
            // Slot 28. This is the text of the forget-password option message, also fed back by
            // its inverse listener.
            if ((dirtyFlags & 0xc010000000l) != 0) {
                LiveData<String> viewModelForgetPasswordOptionText = null;
                if (viewModel != null) {
                    // read viewModel.forgetPasswordOptionText
                    viewModelForgetPasswordOptionText = viewModel.getForgetPasswordOptionText();
                }
                updateLiveDataRegistration(28, viewModelForgetPasswordOptionText);
                if (viewModelForgetPasswordOptionText != null) {
                    viewModelForgetPasswordOptionTextGetValue = viewModelForgetPasswordOptionText.getValue();
                }
            }
            // Slot 29, passwordShow's visibility.
            if ((dirtyFlags & 0xc020000000l) != 0) {
                LiveData<Integer> viewModelPasswordShowIconVisibility = null;
                if (viewModel != null) {
                    // read viewModel.passwordShowIconVisibility
                    viewModelPasswordShowIconVisibility = viewModel.getPasswordShowIconVisibility();
                }
                updateLiveDataRegistration(29, viewModelPasswordShowIconVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordShowIconVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelPasswordShowIconVisibility != null ? viewModelPasswordShowIconVisibility.getValue() : null);
            }
            // Slot 30, forgetEmailDelete's visibility.
            if ((dirtyFlags & 0xc040000000l) != 0) {
                LiveData<Integer> viewModelEmailDeleteVisibility = null;
                if (viewModel != null) {
                    // read viewModel.emailDeleteVisibility
                    viewModelEmailDeleteVisibility = viewModel.getEmailDeleteVisibility();
                }
                updateLiveDataRegistration(30, viewModelEmailDeleteVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelEmailDeleteVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelEmailDeleteVisibility != null ? viewModelEmailDeleteVisibility.getValue() : null);
            }
            // Slot 31. The mask 0xc080000000 holds bit 31 plus bits 38 and 39.
            if ((dirtyFlags & 0xc080000000l) != 0) {
                LiveData<Float> viewModelForgetContainerAlpha = null;
                if (viewModel != null) {
                    // read viewModel.forgetContainerAlpha
                    viewModelForgetContainerAlpha = viewModel.getForgetContainerAlpha();
                }
                updateLiveDataRegistration(31, viewModelForgetContainerAlpha);
                androidxDatabindingViewDataBindingSafeUnboxViewModelForgetContainerAlphaGetValue = ViewDataBinding.safeUnbox(viewModelForgetContainerAlpha != null ? viewModelForgetContainerAlpha.getValue() : null);
            }
            // Slot 32, forgetSendMailContainer's card color.
            if ((dirtyFlags & 0xc100000000l) != 0) {
                LiveData<Integer> viewModelSendButtonColor = null;
                if (viewModel != null) {
                    // read viewModel.sendButtonColor
                    viewModelSendButtonColor = viewModel.getSendButtonColor();
                }
                updateLiveDataRegistration(32, viewModelSendButtonColor);
                androidxDatabindingViewDataBindingSafeUnboxViewModelSendButtonColorGetValue = ViewDataBinding.safeUnbox(viewModelSendButtonColor != null ? viewModelSendButtonColor.getValue() : null);
            }
            // Slot 33, idLabel's margin.
            if ((dirtyFlags & 0xc200000000l) != 0) {
                LiveData<Integer> viewModelIdLabelMarginTop = null;
                if (viewModel != null) {
                    // read viewModel.idLabelMarginTop
                    viewModelIdLabelMarginTop = viewModel.getIdLabelMarginTop();
                }
                updateLiveDataRegistration(33, viewModelIdLabelMarginTop);
                androidxDatabindingViewDataBindingSafeUnboxViewModelIdLabelMarginTopGetValue = ViewDataBinding.safeUnbox(viewModelIdLabelMarginTop != null ? viewModelIdLabelMarginTop.getValue() : null);
            }
            // Slot 34, loginContainer's card color.
            if ((dirtyFlags & 0xc400000000l) != 0) {
                LiveData<Integer> viewModelLoginButtonColor = null;
                if (viewModel != null) {
                    // read viewModel.loginButtonColor
                    viewModelLoginButtonColor = viewModel.getLoginButtonColor();
                }
                updateLiveDataRegistration(34, viewModelLoginButtonColor);
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoginButtonColorGetValue = ViewDataBinding.safeUnbox(viewModelLoginButtonColor != null ? viewModelLoginButtonColor.getValue() : null);
            }
            // Slot 35, idDelete's visibility.
            if ((dirtyFlags & 0xc800000000l) != 0) {
                LiveData<Integer> viewModelIdDeleteVisibility = null;
                if (viewModel != null) {
                    // read viewModel.idDeleteVisibility
                    viewModelIdDeleteVisibility = viewModel.getIdDeleteVisibility();
                }
                updateLiveDataRegistration(35, viewModelIdDeleteVisibility);
                androidxDatabindingViewDataBindingSafeUnboxViewModelIdDeleteVisibilityGetValue = ViewDataBinding.safeUnbox(viewModelIdDeleteVisibility != null ? viewModelIdDeleteVisibility.getValue() : null);
            }
            // Slot 36. Mask 0xd000000000 covers bits 39, 38 and 36; a missing Boolean becomes
            // false.
            if ((dirtyFlags & 0xd000000000l) != 0) {
                LiveData<Boolean> viewModelLoginEnabled = null;
                if (viewModel != null) {
                    // read viewModel.loginEnabled
                    viewModelLoginEnabled = viewModel.getLoginEnabled();
                }
                updateLiveDataRegistration(36, viewModelLoginEnabled);
                androidxDatabindingViewDataBindingSafeUnboxViewModelLoginEnabledGetValue = ViewDataBinding.safeUnbox(viewModelLoginEnabled != null ? viewModelLoginEnabled.getValue() : null);
            }
            // Slot 37. Mask 0xe000000000 covers bits 39, 38 and 37; a missing Boolean becomes
            // false.
            if ((dirtyFlags & 0xe000000000l) != 0) {
                LiveData<Boolean> viewModelSendEnabled = null;
                if (viewModel != null) {
                    // read viewModel.sendEnabled
                    viewModelSendEnabled = viewModel.getSendEnabled();
                }
                updateLiveDataRegistration(37, viewModelSendEnabled);
                androidxDatabindingViewDataBindingSafeUnboxViewModelSendEnabledGetValue = ViewDataBinding.safeUnbox(viewModelSendEnabled != null ? viewModelSendEnabled.getValue() : null);
            }
        }
        // one-time setup of listeners and line heights
        if ((dirtyFlags & 0x8000000000l) != 0) {
            // Listeners and line heights are installed only when bit 39 is set, on the first pass
            // and after invalidateAll. A new view model (bit 38) does not repeat this, because
            // each callback looks up mViewModel when its event fires.
            ViewBindingAdapterKt.setKeyListener(this.container, containerKeyCallback);
            // The container gets both the key listener (id 1) and the touch listener (id 2);
            // touches route to onBackgroundTouch.
            ViewBindingAdapterKt.setTouchListener(this.container, backgroundTouchCallback);
            // The line height comes from a dimension resource that getDimension returns in pixels.
            // No LiveData is tied to it, so it is set only here.
            TextViewBindingAdapterKt.setCompatLineHeight(this.forgetBody, this.forgetBody.getResources().getDimension(R.dimen.auth_password_forget_text_line_height));
            // forgetClose uses the animated button's own click hook rather than
            // setOnClickListener; its events arrive as id 15.
            YLAnimationImageButtonKt.setOnAnimationClick(this.forgetClose, forgetCloseClickCallback);
            this.forgetEmailDelete.setOnClickListener(emailDeleteClickCallback);
            // forgetEmailInput is the only view with all three of editor-action (10), focus (11)
            // and key (12) listeners.
            EditTextBindingAdapterKt.setEditorActionListener(this.forgetEmailInput, emailEditorActionCallback);
            ViewBindingAdapterKt.setFocusChanedListener(this.forgetEmailInput, emailFocusChangeCallback);
            ViewBindingAdapterKt.setKeyListener(this.forgetEmailInput, emailKeyCallback);
            // The last argument is the inverse listener. The three null watchers mean no before,
            // on or after hooks, only the change notice that feeds viewModel.inputEmail.
            TextViewBindingAdapter.setTextWatcher(this.forgetEmailInput, null, null, null, forgetEmailInputListener);
            this.forgetLabel.setOnClickListener(forgetClickCallback);
            // Uses the same line-height resource as forgetBody, so both texts share spacing.
            TextViewBindingAdapterKt.setCompatLineHeight(this.forgetPasswordOptionMessage, this.forgetPasswordOptionMessage.getResources().getDimension(R.dimen.auth_password_forget_text_line_height));
            // Attaches the inverse listener to forgetPasswordOptionMessage, which is why its text
            // flows back into forgetPasswordOptionText.
            TextViewBindingAdapter.setTextWatcher(this.forgetPasswordOptionMessage, null, null, null, forgetPasswordOptionMessageListener);
            // Clicks on the send card (id 14) and the login card (id 8) reach onSendClick and
            // onLoginClick. Their enabled state is bound separately by slots 37 and 36.
            this.forgetSendMailContainer.setOnClickListener(sendClickCallback);
            this.idDelete.setOnClickListener(idDeleteClickCallback);
            // idInput gets focus id 3 and an inverse text listener, but no key or editor-action
            // listener.
            ViewBindingAdapterKt.setFocusChanedListener(this.idInput, idFocusChangeCallback);
            TextViewBindingAdapter.setTextWatcher(this.idInput, null, null, null, idInputListener);
            this.loginContainer.setOnClickListener(loginClickCallback);
            // passwordInput gets editor-action id 5 and focus id 6, plus its inverse text
            // listener.
            EditTextBindingAdapterKt.setEditorActionListener(this.passwordInput, passwordEditorActionCallback);
            ViewBindingAdapterKt.setFocusChanedListener(this.passwordInput, passwordFocusChangeCallback);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordInputListener);
            this.passwordShow.setOnClickListener(passwordShowClickCallback);
        }
        // Alpha writes are guarded by SDK level 11, where View.setAlpha first appeared. On older
        // levels the value is read but not applied.
        if ((dirtyFlags & 0xc080000000l) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.forgetContainer.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelForgetContainerAlphaGetValue);
        }
        if ((dirtyFlags & 0xc000020000l) != 0) {
            // Visibility is set after alpha here. The two come from separate slots, so either can
            // change without the other.
            this.forgetContainer.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelForgetContainerVisibilityGetValue);
        }
        if ((dirtyFlags & 0xc040000000l) != 0) {
            // The email delete button's visibility is independent of the email text; it follows
            // only slot 30.
            this.forgetEmailDelete.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelEmailDeleteVisibilityGetValue);
        }
        if ((dirtyFlags & 0xc000000002l) != 0) {
            // Writes the model's email into the field. Identical text is skipped by the adapter,
            // which keeps the cursor from jumping while the user types.
            TextViewBindingAdapter.setText(this.forgetEmailInput, viewModelInputEmailGetValue);
        }
        if ((dirtyFlags & 0xc000008000l) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            // One LiveData, inputAlpha, fades ten views at once. For example, 0.5f makes
            // forgetLabel, the id and password inputs, labels, underlines, idDelete, passwordShow
            // and loginContainer all half transparent.
            this.forgetLabel.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelInputAlphaGetValue);
            this.idDelete.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelInputAlphaGetValue);
            this.idInput.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelInputAlphaGetValue);
            this.idLabel.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelInputAlphaGetValue);
            this.idUnderline.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelInputAlphaGetValue);
            this.loginContainer.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelInputAlphaGetValue);
            this.passwordInput.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelInputAlphaGetValue);
            this.passwordLabel.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelInputAlphaGetValue);
            this.passwordShow.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelInputAlphaGetValue);
            this.passwordUnderline.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelInputAlphaGetValue);
        }
        if ((dirtyFlags & 0xc010000000l) != 0) {
            // Echoes the option text back through its inverse listener, as traced where that
            // listener is declared.
            TextViewBindingAdapter.setText(this.forgetPasswordOptionMessage, viewModelForgetPasswordOptionTextGetValue);
        }
        if ((dirtyFlags & 0xc000000020l) != 0) {
            this.forgetPasswordOptionMessage.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelForgetPasswordOptionTextVisibilityGetValue);
        }
        if ((dirtyFlags & 0xc100000000l) != 0) {
            // Color int 0, the fallback for a missing value, is fully transparent, so the card
            // background vanishes rather than failing.
            this.forgetSendMailContainer.setCardBackgroundColor(androidxDatabindingViewDataBindingSafeUnboxViewModelSendButtonColorGetValue);
        }
        if ((dirtyFlags & 0xe000000000l) != 0) {
            // With no sendEnabled value the fallback is false, so the send container is disabled
            // until the model supplies true.
            ViewBindingAdapterKt.setEnable(this.forgetSendMailContainer, androidxDatabindingViewDataBindingSafeUnboxViewModelSendEnabledGetValue);
        }
        if ((dirtyFlags & 0xc000000200l) != 0) {
            // Only the second argument is supplied; the last two are left null.
            TextViewBindingAdapterKt.setTextColor(this.forgetSendMailLabel, androidxDatabindingViewDataBindingSafeUnboxViewModelSendButtonTextColorGetValue, null, null);
        }
        if ((dirtyFlags & 0xc800000000l) != 0) {
            this.idDelete.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIdDeleteVisibilityGetValue);
        }
        if ((dirtyFlags & 0xc000400000l) != 0) {
            // idDelete and idInput receive the same idInputMarginTop value. setMarginRelative gets
            // only its second argument, and the other margin arguments are null.
            ViewBindingAdapterKt.setMarginRelative(this.idDelete, null, androidxDatabindingViewDataBindingSafeUnboxViewModelIdInputMarginTopGetValue, null, null);
            ViewBindingAdapterKt.setMarginRelative(this.idInput, null, androidxDatabindingViewDataBindingSafeUnboxViewModelIdInputMarginTopGetValue, null, null);
        }
        if ((dirtyFlags & 0xc000000080l) != 0) {
            TextViewBindingAdapter.setText(this.idInput, viewModelInputIdGetValue);
        }
        if ((dirtyFlags & 0xc008000000l) != 0) {
            // Three views share one visibility value, so they appear and disappear together.
            this.idInput.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIdVisibilityGetValue);
            this.idLabel.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIdVisibilityGetValue);
            this.idUnderline.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelIdVisibilityGetValue);
        }
        if ((dirtyFlags & 0xc200000000l) != 0) {
            // idLabel's margin comes from its own slot 33, separate from the input's slot 22.
            ViewBindingAdapterKt.setMarginRelative(this.idLabel, null, androidxDatabindingViewDataBindingSafeUnboxViewModelIdLabelMarginTopGetValue, null, null);
        }
        if ((dirtyFlags & 0xc000010000l) != 0) {
            ViewBindingAdapterKt.setMarginRelative(this.idUnderline, null, androidxDatabindingViewDataBindingSafeUnboxViewModelIdUnderlineMarginTopGetValue, null, null);
        }
        if ((dirtyFlags & 0xc000800000l) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            // inputContainer has its own alpha (slot 23), applied on top of the per-view
            // inputAlpha of slot 15 for the views inside it.
            this.inputContainer.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelInputContainerAlphaGetValue);
        }
        if ((dirtyFlags & 0xc000000400l) != 0) {
            this.inputContainer.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelInputContainerVisibilityGetValue);
        }
        if ((dirtyFlags & 0xc400000000l) != 0) {
            // The login card color falls back to transparent 0 when unset, like the send card.
            this.loginContainer.setCardBackgroundColor(androidxDatabindingViewDataBindingSafeUnboxViewModelLoginButtonColorGetValue);
        }
        if ((dirtyFlags & 0xd000000000l) != 0) {
            // Login enable state is tested with mask 0xd000000000; a missing value disables
            // loginContainer.
            ViewBindingAdapterKt.setEnable(this.loginContainer, androidxDatabindingViewDataBindingSafeUnboxViewModelLoginEnabledGetValue);
        }
        if ((dirtyFlags & 0xc000000800l) != 0) {
            TextViewBindingAdapterKt.setTextColor(this.loginLabel, androidxDatabindingViewDataBindingSafeUnboxViewModelLoginButtonTextColorGetValue, null, null);
        }
        if ((dirtyFlags & 0xc001000000l) != 0) {
            // The same URL goes to both the main logo and the splash logo, and a null URL is
            // passed through as is.
            ImageViewBindingAdapterKt.loadImage(this.logoImage, viewModelLogoImageUrlGetValue);
            ImageViewBindingAdapterKt.loadImage(this.splashLogoImage, viewModelLogoImageUrlGetValue);
        }
        if ((dirtyFlags & 0xc000000010l) != 0) {
            // Both logo views get the same top offset from logoMarginTop.
            ViewBindingAdapterKt.setMarginRelative(this.logoImage, null, androidxDatabindingViewDataBindingSafeUnboxViewModelLogoMarginTopGetValue, null, null);
            ViewBindingAdapterKt.setMarginRelative(this.logoText, null, androidxDatabindingViewDataBindingSafeUnboxViewModelLogoMarginTopGetValue, null, null);
        }
        if ((dirtyFlags & 0xc000000008l) != 0) {
            // The same text goes to logoText and splashLogoText.
            TextViewBindingAdapter.setText(this.logoText, viewModelLogoTextGetValue);
            TextViewBindingAdapter.setText(this.splashLogoText, viewModelLogoTextGetValue);
        }
        if ((dirtyFlags & 0xc000002000l) != 0) {
            // Writes the stored password into passwordInput; the inverse listener carries edits
            // the other way.
            TextViewBindingAdapter.setText(this.passwordInput, viewModelInputPasswordGetValue);
        }
        if ((dirtyFlags & 0xc000200000l) != 0) {
            // The password input, label and underline share one visibility value.
            this.passwordInput.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordVisibilityGetValue);
            this.passwordLabel.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordVisibilityGetValue);
            this.passwordUnderline.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordVisibilityGetValue);
        }
        if ((dirtyFlags & 0xc002000000l) != 0) {
            // passwordInput and passwordShow share passwordInputMarginTop, so the show button
            // moves with the field.
            ViewBindingAdapterKt.setMarginRelative(this.passwordInput, null, androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordInputMarginTopGetValue, null, null);
            ViewBindingAdapterKt.setMarginRelative(this.passwordShow, null, androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordInputMarginTopGetValue, null, null);
        }
        if ((dirtyFlags & 0xc000080000l) != 0) {
            ViewBindingAdapterKt.setMarginRelative(this.passwordLabel, null, androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordLabelMarginTopGetValue, null, null);
        }
        if ((dirtyFlags & 0xc000000004l) != 0) {
            // A missing icon value arrives as resource id 0.
            ImageViewBindingAdapterKt.setImageResourceId(this.passwordShow, androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordShowIconGetValue);
        }
        if ((dirtyFlags & 0xc020000000l) != 0) {
            // The show icon's visibility (slot 29) is separate from the password row's visibility
            // (slot 21).
            this.passwordShow.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordShowIconVisibilityGetValue);
        }
        if ((dirtyFlags & 0xc000000001l) != 0) {
            ViewBindingAdapterKt.setMarginRelative(this.passwordUnderline, null, androidxDatabindingViewDataBindingSafeUnboxViewModelPasswordUnderlineMarginTopGetValue, null, null);
        }
        if ((dirtyFlags & 0xc000000040l) != 0) {
            // A null value yields 0, which is VISIBLE, as noted where slot 6 is read.
            this.progress.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelLoadingVisibilityGetValue);
        }
        if ((dirtyFlags & 0xc000040000l) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            // The alpha here comes from slot 18 and the visibility below from slot 26, so a fade
            // can run while the view stays visible.
            this.sendMailCompleteContainer.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelSendMailCompleteContainerAlphaGetValue);
        }
        if ((dirtyFlags & 0xc004000000l) != 0) {
            this.sendMailCompleteContainer.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelSendMailCompleteContainerVisibilityGetValue);
        }
        if ((dirtyFlags & 0xc000000100l) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            // sendMailContainer's alpha comes from slot 8 and its visibility from slot 20.
            this.sendMailContainer.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelSendMailContainerAlphaGetValue);
        }
        if ((dirtyFlags & 0xc000100000l) != 0) {
            this.sendMailContainer.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelSendMailContainerVisibilityGetValue);
        }
        if ((dirtyFlags & 0xc000001000l) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            // splashContainer's alpha comes from slot 12 and its visibility from slot 14; a
            // missing alpha renders it fully transparent.
            this.splashContainer.setAlpha(androidxDatabindingViewDataBindingSafeUnboxViewModelSplashContainerAlphaGetValue);
        }
        if ((dirtyFlags & 0xc000004000l) != 0) {
            this.splashContainer.setVisibility(androidxDatabindingViewDataBindingSafeUnboxViewModelSplashContainerVisibilityGetValue);
        }
    }
    // callback impls
    @Override
    public final boolean _internalCallbackOnTouch(int sourceId , View callbackArg_0, MotionEvent callbackArg_1) {
        // viewModel
        YLAuthViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Only one touch listener exists (id 2), so sourceId is ignored. With no view model the
        // result stays false, leaving the touch unconsumed so normal view handling continues.
        boolean result = false;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            // callbackArg_1 is the MotionEvent. Whatever onBackgroundTouch returns decides whether
            // the container consumes the touch.
            result = viewModel.onBackgroundTouch(callbackArg_1);
        }
        return result;
    }
    @Override
    public final boolean _internalCallbackOnKey(int sourceId , View callbackArg_0, int callbackArg_1, KeyEvent callbackArg_2) {
        // viewModel
        YLAuthViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        boolean result = false;
        // Ids 1 (container) and 12 (forgetEmailInput) both call onKey with the key code and event.
        // The view is not passed, and the returned flag decides whether the key event is consumed.
        switch(sourceId) {
            case 1: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    result = viewModel.onKey(callbackArg_1, callbackArg_2);
                }
                break;
            }
            case 12: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    result = viewModel.onKey(callbackArg_1, callbackArg_2);
                }
                break;
            }
        }
        // Stays false for an unknown id or a missing view model, so the key falls through to
        // default handling.
        return result;
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        YLAuthViewModel viewModel = mViewModel;

        // Click ids map as follows: 7 to onPasswordShowClick, 15 to onForgetCloseClick, 13 to
        // onEmailDeleteClick, 14 to onSendClick, 8 to onLoginClick, 9 to onForgetClick and 4 to
        // onIdDeleteClick. An id not listed, or a null view model, does nothing.
        switch(sourceId) {
            case 7: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onPasswordShowClick();
                }
                break;
            }
            case 15: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onForgetCloseClick();
                }
                break;
            }
            case 13: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onEmailDeleteClick();
                }
                break;
            }
            case 14: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onSendClick();
                }
                break;
            }
            case 8: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onLoginClick();
                }
                break;
            }
            case 9: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onForgetClick();
                }
                break;
            }
            case 4: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onIdDeleteClick();
                }
                break;
            }
        }
    }
    @Override
    public final boolean _internalCallbackOnEditorAction(int sourceId , TextView callbackArg_0, int callbackArg_1, KeyEvent callbackArg_2) {
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        YLAuthViewModel viewModel = mViewModel;

        // callbackArg_1 is the editor action id, and the KeyEvent is not passed on. Returning
        // false, as happens without a view model, lets the editor's default action run.
        boolean result = false;
        switch(sourceId) {
            case 5: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    // Id 5 belongs to passwordInput; id 10 below belongs to forgetEmailInput, each
                    // with its own handler.
                    result = viewModel.onPasswordEditorAction(callbackArg_1);
                }
                break;
            }
            case 10: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    result = viewModel.onEmailEditorAction(callbackArg_1);
                }
                break;
            }
        }
        return result;
    }
    @Override
    public final void _internalCallbackOnFocusChange(int sourceId , View callbackArg_0, boolean callbackArg_1) {
        // viewModel
        YLAuthViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // callbackArg_1 is true when the view gained focus and false when it lost it. Ids 6, 3 and
        // 11 belong to passwordInput, idInput and forgetEmailInput, and each has its own handler.
        switch(sourceId) {
            case 6: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onPasswordFocusChanged(callbackArg_1);
                }
                break;
            }
            case 3: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onIdFocusChanged(callbackArg_1);
                }
                break;
            }
            case 11: {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onEmailFocusChanged(callbackArg_1);
                }
                break;
            }
        }
    }

}
