package li.yapp.sdk;

/** The data-binding variable ids of the app's binding layouts. */
public class BR {
    public static final int _all = 0;
    public static final int appearance = 1;
    public static final int componentInfo = 2;
    public static final int isSubComponent = 3;
    public static final int onClickListener = 4;
    public static final int cell = 5;
}
