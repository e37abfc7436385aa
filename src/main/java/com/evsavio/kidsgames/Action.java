/*
 * Single-method callback that code stores and runs later, as CallbackLevel does.
 */
package com.evsavio.kidsgames;

public interface Action
{
	public void invoke();
}
