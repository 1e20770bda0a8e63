// Stand-in for the com.aditya.filebrowser file chooser (not served): the selection modes that a
// caller passes to FileChooser as the int extra "SELECTION_MODE" (their ordinal).
package com.aditya.filebrowser;

public class Constants {
    public enum SELECTION_MODES {
        SINGLE_SELECTION,
        MULTIPLE_SELECTION
    }
}
