package com.evsavio.kidsgames;

/**
 * Receives the outcome of a selection: accept or cancel.
 */
public interface SelectionListener
{
	public void onAccept();
	public void onCancel();
}
