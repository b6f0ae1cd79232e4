package app.horoscope.ui;

import android.content.DialogInterface;

/**
 * Hands each click and its button index to VarshaphalaFragment.dismissDialogOnButton.
 */
public final class DialogChoiceListener implements DialogInterface.OnClickListener {@Override public final void onClick(DialogInterface dialog,int which){VarshaphalaFragment.dismissDialogOnButton(dialog,which);}}
