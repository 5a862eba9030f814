package li.yapp.sdk;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.databinding.ActivityBookReaderBinding;
import li.yapp.sdk.databinding.ActivityMainBinding;
import li.yapp.sdk.databinding.ActivityWelcomeBinding;
import li.yapp.sdk.databinding.DialogValviliaCartBinding;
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
        if (layoutId == R.layout.dialog_valvilia_cart) {
            return new DialogValviliaCartBinding(component, view);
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
