/*
 * Static style choices for the dialogs: a list of color ints, date pattern strings and named font
 * entries, all built once when the class initializes.
 */
package app.dialogs;

import android.graphics.Color;

import java.util.List;

public abstract class StyleDefaults {
    /**
     * Equals the resource id of the Roboto entry, which is first in fonts, so change both
     * together.
     */
    public static final int defaultFontResId = 2131296286;
    /**
     * Color.parseColor runs during class initialization, so a malformed string would throw
     * IllegalArgumentException there.
     */
    public static final List<Integer> colors = kotlin.collections.CollectionsKt.listOf(new Integer[]{-16777216, Color.parseColor("#F24822"), Color.parseColor("#00B8AF"), Color.parseColor("#FF9E42"), Color.parseColor("#FFC943"), Color.parseColor("#66D575"), Color.parseColor("#F849C1"), Color.parseColor("#227CF2")});
    public static final List<String> dateFormats = kotlin.collections.CollectionsKt.listOf(new String[]{"MMM dd yyyy HH:mm z", "MMM dd yyyy HH:mm", "MMM dd yyyy", "dd MMM yyyy", "dd MMM, yyyy", "yyyy-MM-dd", "dd/MM/yy", "MM/dd/yy"});
    public static final List<FontOption> fonts = kotlin.collections.CollectionsKt.listOf(new FontOption[]{new FontOption("Roboto", 2131296286), new FontOption("Proclamate Heavy", 2131296262), new FontOption("Protest Guerrilla", 2131296263), new FontOption("Pussycat", 2131296264), new FontOption("Questa Whitte", 2131296265), new FontOption("PostCrypt", 2131296291), new FontOption("Porter Sans Block", 2131296260)});
}
