/*
 * Holds one public static array of twelve int values, used as given.
 */
package attrs;

public final class ThemeAttributes {
    public static final int[] attrs = {16842948, 16842987, 16842993, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006, 2130969152, 2130969429, 2130969473, 2130969484};
}
