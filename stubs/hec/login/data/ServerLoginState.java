// Stand-in for the sign-in service's states.
package hec.login.data;

public enum ServerLoginState
{
	LOGGED_IN, LOCAL, LOGGED_OUT
}
