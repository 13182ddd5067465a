/*
 * Holds recognized items in one list, filled either from a source through zzbu.zza with
 * MediaUtils(9) or by copying every element of a zzbk.
 */
package app.text;

import app.media.MediaUtils;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbk;
import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzvf;

import java.util.ArrayList;

public final class TextResult {
    /**
     * Starts empty, and each constructor only appends to it.
     */
    public final ArrayList items = new ArrayList<>();

    public TextResult(zzvf source) {
        source.zza();
        this.items.addAll(zzbu.zza(source.zzb(), new MediaUtils(9)));
    }

    public TextResult(zzbk source) {
        this.items.addAll(source);
    }
}
