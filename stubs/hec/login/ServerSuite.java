// Stand-in for the sign-in service (not rebuilt): keeps the listeners and tells them each new state.
package hec.login;

import hec.login.data.ServerLoginState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ServerSuite
{
	private static final List<ServerSuiteListener> s_listeners = new CopyOnWriteArrayList<>();

	public static void addServerSuiteListener(ServerSuiteListener listener)
	{
		s_listeners.add(listener);
	}

	public static void setState(ServerLoginState state)
	{
		for (ServerSuiteListener listener : s_listeners)
			listener.serverStateChanged(new g(state));
	}
}
