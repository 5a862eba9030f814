/*
 * Integer ids that binding classes take in place of a variable name when a variable is set or a
 * change is signalled.
 */
package li.yapp.sdk;

/** The data-binding variable ids of the app's binding layouts. */
public class BR {
    /**
     * 0 is the id that data binding's change notification uses for all properties at once, not for
     * one variable.
     */
    public static final int _all = 0;
    public static final int appearance = 1;
    public static final int componentInfo = 2;
    public static final int isSubComponent = 3;
    public static final int onClickListener = 4;
    public static final int viewModel = 5;
    public static final int readonly = 6;
    public static final int groupName = 7;
    public static final int text = 8;
    public static final int item = 9;
    public static final int isSelected = 10;
    public static final int showDivider = 11;
    public static final int showYear = 12;
    public static final int showMonth = 13;
    public static final int showDay = 14;
    public static final int fieldInfo = 15;
    public static final int cell = 16;
    public static final int component = 17;
    public static final int backgroundAppearance = 18;
}
