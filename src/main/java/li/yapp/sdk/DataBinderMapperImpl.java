package li.yapp.sdk;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.databinding.ActivityBookReaderBinding;
import li.yapp.sdk.databinding.ActivityMainBinding;
import li.yapp.sdk.databinding.ActivityWelcomeBinding;
import li.yapp.sdk.databinding.CellBioCarouselBinding;
import li.yapp.sdk.databinding.CellBioDividedBinding;
import li.yapp.sdk.databinding.CellBioNormalBinding;
import li.yapp.sdk.databinding.CellBioPrDividedBinding;
import li.yapp.sdk.databinding.CellBioSearchBarBinding;
import li.yapp.sdk.databinding.DialogFreelayoutBinding;
import li.yapp.sdk.databinding.FragmentBioBinding;
import li.yapp.sdk.databinding.ItemForm2ListBinding;
import li.yapp.sdk.databinding.NavigationBarBinding;

/**
 * Tells DataBindingUtil which binding class belongs to each data-binding layout of the app.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.navigation_bar) {
            return new NavigationBarBinding(component, view);
        }
        if (layoutId == R.layout.activity_main) {
            return new ActivityMainBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_list) {
            return new ItemForm2ListBinding(component, view);
        }
        if (layoutId == R.layout.activity_welcome) {
            return new ActivityWelcomeBinding(component, view);
        }
        if (layoutId == R.layout.activity_book_reader) {
            return new ActivityBookReaderBinding(component, view);
        }
        if (layoutId == R.layout.fragment_bio) {
            return new FragmentBioBinding(component, view);
        }
        if (layoutId == R.layout.dialog_freelayout) {
            return new DialogFreelayoutBinding(component, view);
        }
        if (layoutId == R.layout.cell_bio_normal) {
            return new CellBioNormalBinding(component, view);
        }
        if (layoutId == R.layout.cell_bio_divided) {
            return new CellBioDividedBinding(component, view);
        }
        if (layoutId == R.layout.cell_bio_pr_divided) {
            return new CellBioPrDividedBinding(component, view);
        }
        if (layoutId == R.layout.cell_bio_search_bar) {
            return new CellBioSearchBarBinding(component, view);
        }
        if (layoutId == R.layout.cell_bio_carousel) {
            return new CellBioCarouselBinding(component, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A binding layout's root is tagged "layout/<name>_0"
        if ("layout/item_form2_list_0".equals(tag)) {
            return R.layout.item_form2_list;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
