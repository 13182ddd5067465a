/*
 * Leaf text unit: it stores text, bounds, a list and language through TextBase and adds no
 * children of its own.
 */
package app.text;

import android.graphics.Rect;

import app.compose.platform.TextBase;

import java.util.List;

public final class TextElement extends TextBase {
    public TextElement(String text, Rect rect, List list, String language) {
        super(text, rect, list, language);
    }
}
