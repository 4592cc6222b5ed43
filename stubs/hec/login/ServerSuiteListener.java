// Stand-in for the sign-in service's listener of state changes.
package hec.login;

public interface ServerSuiteListener
{
	void serverStateChanged(g evt);
}
