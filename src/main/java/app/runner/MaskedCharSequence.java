/*
 * Read-only character sequence that keeps the source's length but shows a bullet at every index.
 */
package app.runner;

public final class MaskedCharSequence implements CharSequence {
    public final DotMaskTransformation transformation;
    public final CharSequence source;
    public MaskedCharSequence(DotMaskTransformation transformation, CharSequence source) {
        this.transformation = transformation;
        this.source = source;
    }
    // Every character is shown as a bullet.
    public char charAt(int i) {
        // Only throws NullPointerException when transformation is null; the bullet does not depend
        // on it.
        transformation.getClass();
        return '•';
    }

    public int length() {
        return source.length();
    }

    /**
     * Slices the source and wraps the slice again, so subsequences stay masked.
     */
    public CharSequence subSequence(int start, int end) {
        return new MaskedCharSequence(transformation, source.subSequence(start, end));
    }
}
