// Stand-in for the sign-in service's state-change event.
package hec.login;

import hec.login.data.ServerLoginState;

public class g
{
	private final ServerLoginState _newState;

	public g(ServerLoginState newState)
	{
		_newState = newState;
	}

	public ServerLoginState getNewState()
	{
		return _newState;
	}
}
