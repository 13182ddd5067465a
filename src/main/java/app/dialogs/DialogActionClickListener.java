/*
 * One click handler class serves four CalendarDialog buttons. The action fixed at construction
 * chooses between stepping the shown month back or forward, cancelling and confirming.
 */
package app.dialogs;

import android.view.View;

public final class DialogActionClickListener implements View.OnClickListener {

    public final CalendarDialog dialog;
    public final int action;

    public DialogActionClickListener(CalendarDialog normalAlertDialog, int i) {
        this.action = i;
        this.dialog = normalAlertDialog;
    }

    @Override
    public final void onClick(View view) {
        // 2 is Calendar.MONTH: previous / next month, cancel, confirm
        switch (this.action) {
            case 0:
                CalendarDialog calendarDialog = this.dialog;
                // Only displayedMonth moves, so the selected date survives paging. Calendar.add
                // carries into the year, so January minus one month is December of the year
                // before.
                calendarDialog.displayedMonth.add(2, -1);
                calendarDialog.renderCalendar();
                return;
            case 1:
                CalendarDialog  calendarDialog2 = this.dialog;
                calendarDialog2.displayedMonth.add(2, 1);
                calendarDialog2.renderCalendar();
                return;
            case 2:
                this.dialog.dismiss();
                return;
            default:
                CalendarDialog  calendarDialog5 = this.dialog;
                // Every action above 2 confirms: the selected time in milliseconds reaches
                // onConfirm before the dialog closes.
                calendarDialog5.onConfirm.invoke(calendarDialog5.selectedDate.getTimeInMillis());
                calendarDialog5.dismiss();
                return;
        }
    }
}
