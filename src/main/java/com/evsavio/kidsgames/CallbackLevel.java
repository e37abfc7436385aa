/*
 * Level entry whose trigger runs the Action supplied at construction.
 */
package com.evsavio.kidsgames;

public class CallbackLevel extends LevelState
{
	private Action action;
	
	public CallbackLevel(int level, String icon, Action action)
	{
		super(level, icon);
		this.action = action;
	}
	
	public void trigger()
	{
		action.invoke();
	}

}
