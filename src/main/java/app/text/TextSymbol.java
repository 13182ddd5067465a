package app.text;

import android.graphics.Rect;

import app.compose.platform.TextBase;
import app.mapper.ChildMapper;

import com.google.android.gms.internal.mlkit_vision_text_common.zzbu;
import com.google.android.gms.internal.mlkit_vision_text_common.zzuz;

import java.util.List;

public final class TextSymbol extends TextBase {
    public final List children;

    public TextSymbol(zzuz source) {
        // The accessor order differs from the other sources, so keep TextBase's order: text, rect,
        // list, language.
        super(source.zzc(), source.zza(), source.zzd(), source.zzb());
        // There is no null check on the child list here, unlike TextBlock.
        children = zzbu.zza(source.zze(), new ChildMapper());
    }

    public TextSymbol(String text, Rect rect, List list, String language, List children) {
        super(text, rect, list, language);
        this.children = children;
    }
}
