/*
 * Holds one fixed public table of fifteen integer attribute ids in a static array, with no logic
 * acting on it.
 */
package app.attr;

/**
 * The table is read through the class name; final fixes only the array reference, so its elements
 * can still be changed.
 */
public abstract class AttributeIds {
    // Attribute resource ids of a styleable.
    public static final int[] attributeIds = new int[]{
            2130969135,
            2130969136,
            2130969137,
            2130969138,
            2130969184,
            2130969185,
            2130969186,
            2130969187,
            2130969218,
            2130969219,
            2130969220,
            2130969221,
            2130969222,
            2130969223,
            2130969224
    };
}
