/*
 * Callbacks for popup buttons; the left and right ones run after the dialog is dismissed.
 */
package ir.talbetro.customui.utils;

public interface DialogButtonsClickListener{

	public void onRightButtonClick();
	public void onLeftButtonClick();
    public void onCloseButtonClick();
}
