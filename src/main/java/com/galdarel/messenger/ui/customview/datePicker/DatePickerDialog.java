/*
 * Empty abstract type that DatePickerDialog_ViewBinding takes as its binding target.
 */
package com.galdarel.messenger.ui.customview.datePicker;

public abstract class DatePickerDialog {
}
