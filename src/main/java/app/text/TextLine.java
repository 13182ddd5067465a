/*
 * Text line holding the TextBase values plus a children list, built either from a source object or
 * from given parts.
 */
package app.text;

import android.graphics.Rect;

import app.compose.platform.TextBase;
import Jc.ConverterBridge;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvd;

import java.util.List;

public final class TextLine extends TextBase {
    public final List children;

    public TextLine(zzvd source) {
        super(source.zze(), source.zzc(), source.zzf(), source.zzd());
        // The source's zzg list goes to zzbu.zza with a ConverterBridge(10), and the result is
        // kept as children.
        children = zzbu.zza(source.zzg(), new ConverterBridge(10));
    }

    public TextLine(String text, Rect rect, List list, String language, List children) {
        super(text, rect, list, language);
        this.children = children;
    }
}
