package app.horoscope.ui;

import android.content.DialogInterface;

/**
 * Hands each click and its button index to InputEventHandler.dismissDialogOnButton.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {@Override public final void onClick(DialogInterface dialog,int which){InputEventHandler.dismissDialogOnButton(dialog,which);}}
