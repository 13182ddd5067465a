/*
 * Click handler that writes its three stored ints into the dialog's selectedDate through set, then
 * redraws the calendar so the new selection shows at once.
 */
package app.dialogs;

import android.view.View;

public final class ColorPresetClickListener implements View.OnClickListener {

    public final CalendarDialog picker;
    public final int red;
    public final int green;
    public final int blue;

    public ColorPresetClickListener(CalendarDialog colorPickerDialog, int i, int i2, int i3) {
        this.picker = colorPickerDialog;
        this.red = i;
        this.green = i2;
        this.blue = i3;
    }

    @Override
    public final void onClick(View view) {
        picker.selectedDate.set(red, green, blue);
        picker.renderCalendar();
    }
}
