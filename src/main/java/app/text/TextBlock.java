/*
 * Text block whose text, bounds, list and language go to TextBase, with its children built from
 * the source's child list.
 */
package app.text;

import android.graphics.Rect;

import app.compose.platform.TextBase;
import app.export.MultiHelper;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvb;

import java.util.ArrayList;
import java.util.List;

public final class TextBlock extends TextBase {
    public final List children;

    public TextBlock(zzvb source) {
        // Values come from zze, zzc, zzf and zzd in that order, matching TextBase's text, rect,
        // list and language parameters.
        super(source.zze(), source.zzc(), source.zzf(), source.zzd());
        source.zzb();
        source.zza();
        List list = source.zzg();
        // A missing child list is treated as empty.
        children = zzbu.zza(list == null ? new ArrayList<>() : list, new MultiHelper(9));
    }

    /**
     * Builds a block from ready values; children is stored as given.
     */
    public TextBlock(String text, Rect rect, List list, String language, zzbk children) {
        super(text, rect, list, language);
        this.children = children;
    }
}
