/*
 * Two lookups work together here: getDataBinder turns a layout id and its inflated root into the
 * matching binding object, and getLayoutId turns the tag on a binding root back into that id, so a
 * view whose layout the caller does not know can still be bound by reading its tag first. For
 * example, the tag layout/fragment_form2_0 gives R.layout.fragment_form2, which getDataBinder then
 * binds as FragmentForm2Binding. Both lookups are plain if-chains, and anything they do not match
 * yields null or 0. The class is reached through the androidx.databinding mapper that adds it.
 */
package li.yapp.sdk;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import li.yapp.sdk.databinding.ActivityBookReaderBinding;
import li.yapp.sdk.databinding.ActivityMainBinding;
import li.yapp.sdk.databinding.ActivityWelcomeBinding;
import li.yapp.sdk.databinding.DialogValviliaCartBinding;
import li.yapp.sdk.databinding.CellBioCarouselBinding;
import li.yapp.sdk.databinding.CellBioDividedBinding;
import li.yapp.sdk.databinding.CellBioNormalBinding;
import li.yapp.sdk.databinding.CellBioPrDividedBinding;
import li.yapp.sdk.databinding.CellBioSearchBarBinding;
import li.yapp.sdk.databinding.DialogFreelayoutBinding;
import li.yapp.sdk.databinding.FragmentAuthBindingImpl;
import li.yapp.sdk.databinding.FragmentBioBinding;
import li.yapp.sdk.databinding.ItemForm2ListBinding;
import li.yapp.sdk.databinding.FragmentForm2Binding;
import li.yapp.sdk.databinding.FragmentForm2ListBinding;
import li.yapp.sdk.databinding.FragmentForm2InputPagerBinding;
import li.yapp.sdk.databinding.ItemForm2ListHeaderBinding;
import li.yapp.sdk.databinding.ItemForm2ListFooterBinding;
import li.yapp.sdk.databinding.ItemForm2TextComponentBinding;
import li.yapp.sdk.databinding.ItemForm2InputTextComponentBinding;
import li.yapp.sdk.databinding.ItemForm2InputNameComponentBinding;
import li.yapp.sdk.databinding.ItemForm2InputAddressComponentBinding;
import li.yapp.sdk.databinding.ItemForm2InputDateComponentBinding;
import li.yapp.sdk.databinding.ItemForm2InputDateComponentKeyboardAccessoryBinding;
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBinding;
import li.yapp.sdk.databinding.ItemForm2SelectorComponentSelectedBinding;
import li.yapp.sdk.databinding.ItemForm2SelectorComponentPlaceholderBinding;
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBottomSheetBinding;
import li.yapp.sdk.databinding.ItemForm2SelectorComponentBottomSheetSectionHeaderBinding;
import li.yapp.sdk.databinding.ItemForm2ShopSelectorComponentBottomSheetEmptyBinding;
import li.yapp.sdk.databinding.NavigationBarBinding;
import li.yapp.sdk.databinding.ToolbarProductDetailBindingImpl;

/**
 * Tells DataBindingUtil which binding class belongs to each data-binding layout of the app.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Compares layoutId with each binding layout in turn and builds a new binding over view for
     * the first match. Layout ids are distinct, so at most one branch can match and the order only
     * decides how many comparisons run, e.g. 32 for cell_bio_carousel, the last one.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.navigation_bar) {
            // The component argument is passed on unchanged to every binding constructor.
            return new NavigationBarBinding(component, view);
        }
        if (layoutId == R.layout.fragment_auth) {
            // fragment_auth and toolbar_product_detail are built through their Impl classes; every
            // other branch constructs the class named after its layout.
            return new FragmentAuthBindingImpl(component, view);
        }
        if (layoutId == R.layout.toolbar_product_detail) {
            return new ToolbarProductDetailBindingImpl(component, view);
        }
        if (layoutId == R.layout.activity_main) {
            // activity_main, like navigation_bar, the welcome, book reader, cart, freelayout and
            // bio layouts, has a case here but no tag case in getLayoutId, so its binding is only
            // found when the caller passes the layout id.
            return new ActivityMainBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_list) {
            // The Form2 layouts from here to the shop selector empty state each also have a tag
            // case in getLayoutId, so they can be bound from the root view alone.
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
        if (layoutId == R.layout.fragment_form2) {
            return new FragmentForm2Binding(component, view);
        }
        if (layoutId == R.layout.fragment_form2_list) {
            return new FragmentForm2ListBinding(component, view);
        }
        if (layoutId == R.layout.fragment_form2_input_pager) {
            return new FragmentForm2InputPagerBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_list_header) {
            return new ItemForm2ListHeaderBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_list_footer) {
            return new ItemForm2ListFooterBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_text_component) {
            return new ItemForm2TextComponentBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_input_text_component) {
            return new ItemForm2InputTextComponentBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_input_name_component) {
            return new ItemForm2InputNameComponentBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_input_address_component) {
            return new ItemForm2InputAddressComponentBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_input_date_component) {
            return new ItemForm2InputDateComponentBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_input_date_component_keyboard_accessory) {
            return new ItemForm2InputDateComponentKeyboardAccessoryBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_selector_component) {
            return new ItemForm2SelectorComponentBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_selector_component_selected) {
            return new ItemForm2SelectorComponentSelectedBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_selector_component_placeholder) {
            return new ItemForm2SelectorComponentPlaceholderBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_selector_component_bottom_sheet) {
            return new ItemForm2SelectorComponentBottomSheetBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_selector_component_bottom_sheet_section_header) {
            return new ItemForm2SelectorComponentBottomSheetSectionHeaderBinding(component, view);
        }
        if (layoutId == R.layout.item_form2_shop_selector_component_bottom_sheet_empty) {
            return new ItemForm2ShopSelectorComponentBottomSheetEmptyBinding(component, view);
        }
        if (layoutId == R.layout.fragment_bio) {
            // fragment_bio and the cell_bio layouts after it close the chain and are matched by id
            // only.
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
        // null tells the caller this mapper has no binding for the id, e.g. a plain layout without
        // data binding.
        return null;
    }

    /**
     * Only a layout that inflates to one root view is handled: exactly one view goes to the
     * single-view lookup, and any other count, an empty array included, gives null without reading
     * views[0].
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    /**
     * Maps a root tag back to a layout id so a binding can be made for a view that is already
     * inflated; only tags equal to one of these strings are known.
     */
    @Override
    public int getLayoutId(String tag) {
        // A binding layout's root is tagged "layout/<name>_0"
        if ("layout/fragment_auth_0".equals(tag)) {
            // layout/fragment_auth_0 gives this id, which getDataBinder then builds as
            // FragmentAuthBindingImpl.
            return R.layout.fragment_auth;
        }
        if ("layout/toolbar_product_detail_0".equals(tag)) {
            return R.layout.toolbar_product_detail;
        }
        if ("layout/item_form2_list_0".equals(tag)) {
            return R.layout.item_form2_list;
        }
        if ("layout/fragment_form2_0".equals(tag)) {
            return R.layout.fragment_form2;
        }
        if ("layout/fragment_form2_list_0".equals(tag)) {
            return R.layout.fragment_form2_list;
        }
        if ("layout/fragment_form2_input_pager_0".equals(tag)) {
            return R.layout.fragment_form2_input_pager;
        }
        if ("layout/item_form2_list_header_0".equals(tag)) {
            return R.layout.item_form2_list_header;
        }
        if ("layout/item_form2_list_footer_0".equals(tag)) {
            return R.layout.item_form2_list_footer;
        }
        if ("layout/item_form2_text_component_0".equals(tag)) {
            return R.layout.item_form2_text_component;
        }
        if ("layout/item_form2_input_text_component_0".equals(tag)) {
            return R.layout.item_form2_input_text_component;
        }
        if ("layout/item_form2_input_name_component_0".equals(tag)) {
            return R.layout.item_form2_input_name_component;
        }
        if ("layout/item_form2_input_address_component_0".equals(tag)) {
            return R.layout.item_form2_input_address_component;
        }
        if ("layout/item_form2_input_date_component_0".equals(tag)) {
            return R.layout.item_form2_input_date_component;
        }
        if ("layout/item_form2_input_date_component_keyboard_accessory_0".equals(tag)) {
            return R.layout.item_form2_input_date_component_keyboard_accessory;
        }
        if ("layout/item_form2_selector_component_0".equals(tag)) {
            return R.layout.item_form2_selector_component;
        }
        if ("layout/item_form2_selector_component_selected_0".equals(tag)) {
            return R.layout.item_form2_selector_component_selected;
        }
        if ("layout/item_form2_selector_component_placeholder_0".equals(tag)) {
            return R.layout.item_form2_selector_component_placeholder;
        }
        if ("layout/item_form2_selector_component_bottom_sheet_0".equals(tag)) {
            return R.layout.item_form2_selector_component_bottom_sheet;
        }
        if ("layout/item_form2_selector_component_bottom_sheet_section_header_0".equals(tag)) {
            return R.layout.item_form2_selector_component_bottom_sheet_section_header;
        }
        if ("layout/item_form2_shop_selector_component_bottom_sheet_empty_0".equals(tag)) {
            return R.layout.item_form2_shop_selector_component_bottom_sheet_empty;
        }
        // 0 is never a valid resource id, so it marks an unknown tag. A null tag also ends here
        // without an exception, because each equals is called on the literal and not on the tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
