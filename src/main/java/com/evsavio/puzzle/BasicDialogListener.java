package com.evsavio.puzzle;

/**
 * Receives the answer of a yes/no dialog shown by MainActivity.showBasicDialog, with the tag the
 * dialog was shown under.
 */
public interface BasicDialogListener {

    void onDialogPositiveClick(String tag);

    void onDialogNegativeClick(String tag);
}
