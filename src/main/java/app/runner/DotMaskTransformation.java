/*
 * Masks displayed text by wrapping it in a MaskedCharSequence of the same length whose characters
 * all read as bullets; focus changes need no update.
 */
package app.runner;

import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

public final class DotMaskTransformation implements TransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(this, source);
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction,
                               Rect previouslyFocusedRect) {
    }
}
