/*
 * Holds one shared static array of eleven integer ids.
 */
package app.runner;

public abstract class StyleIds {
    public static final int[] ids = {2130968900, 2130969050, 2130969068, 2130969311, 2130969563, 2130969576,
            2130969577, 2130969578, 2130969579, 2130969668, 2130969790};
}
