/*
 * Drives the review dialog's form, star row, send button, progress and thanks views from three
 * plain fields rather than observed variables. Each setter stores its value and runs
 * executeBindings at once on the calling thread, so nothing is ever pending. Star, send, cancel
 * and close clicks are wired in the constructor. They go to whichever view model is set when the
 * click happens.
 */
package li.yapp.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.R;
import li.yapp.sdk.core.presentation.viewmodel.YappliReviewDialogViewModel;

/**
 * Binding of fragment_yappli_review_dialog.xml. Stars, buttons and the thanks view follow the
 * variables; clicks go to the view model.
 */
public class FragmentYappliReviewDialogBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView thanksDescriptionText;
    public final ViewGroup starContainer;
    public final Button sendButton;
    private final View formContainer;
    private final View thanksContainer;
    private final View progressBar;

    private YappliReviewDialogViewModel viewModel;
    private boolean isSent;
    private int starCount;
    private boolean isLoading;

    public FragmentYappliReviewDialogBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        titleText = root.findViewById(R.id.title_text);
        thanksDescriptionText = root.findViewById(R.id.thanks_description_text);
        starContainer = root.findViewById(R.id.star_container);
        sendButton = root.findViewById(R.id.send_button);
        formContainer = root.findViewById(R.id.form_container);
        thanksContainer = root.findViewById(R.id.thanks_container);
        progressBar = root.findViewById(R.id.progress_bar);
        // Each star child is mapped to its 1-based position, so tapping the third child sends
        // onClickStar(3). Only children present at construction get a listener.
        for (int i = 0; i < starContainer.getChildCount(); i++) {
            final int count = i + 1;
            starContainer.getChildAt(i).setOnClickListener(v -> {
                // The view model is set after construction, so clicks before setViewModel are
                // ignored.
                if (viewModel != null) viewModel.onClickStar(count);
            });
        }
        sendButton.setOnClickListener(v -> {
            if (viewModel != null) viewModel.onClickSend();
        });
        root.findViewById(R.id.cancel_button).setOnClickListener(v -> {
            if (viewModel != null) viewModel.onClickCancel();
        });
        root.findViewById(R.id.close_button).setOnClickListener(v -> {
            if (viewModel != null) viewModel.onClickClose();
        });
        setRootTag(root);
        // Applies the defaults right away. starCount 0 selects no star and disables send, isSent
        // false shows the form and hides thanks, and isLoading false hides the progress.
        executeBindings();
    }

    public static FragmentYappliReviewDialogBinding inflate(LayoutInflater inflater) {
        return new FragmentYappliReviewDialogBinding(null,
                inflater.inflate(R.layout.fragment_yappli_review_dialog, null, false));
    }

    public void setViewModel(YappliReviewDialogViewModel viewModel) {
        // Only stored: the view model is read inside the click listeners, so no rebind is needed.
        this.viewModel = viewModel;
    }

    /**
     * Like the other two setters, this updates views immediately, so it must run on the main
     * thread.
     */
    public void setIsSent(boolean isSent) {
        this.isSent = isSent;
        executeBindings();
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
        executeBindings();
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
        executeBindings();
    }

    @Override
    protected void executeBindings() {
        for (int i = 0; i < starContainer.getChildCount(); i++) {
            // Stars below the count are selected. Example: starCount 3 with five children selects
            // children 0, 1 and 2.
            starContainer.getChildAt(i).setSelected(i < starCount);
        }
        // Send stays disabled until at least one star is chosen and while isLoading is true.
        sendButton.setEnabled(starCount > 0 && !isLoading);
        formContainer.setVisibility(isSent ? View.GONE : View.VISIBLE);
        thanksContainer.setVisibility(isSent ? View.VISIBLE : View.GONE);
        progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        executeBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
