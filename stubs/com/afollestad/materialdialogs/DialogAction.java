// Small replacement for material-dialogs (com.afollestad.materialdialogs, not served): which button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction { POSITIVE, NEUTRAL, NEGATIVE }
