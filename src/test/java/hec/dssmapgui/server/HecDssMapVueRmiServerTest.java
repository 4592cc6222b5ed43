/*
 * Starts the server through main and checks what the tests expect of it. It binds itself in an RMI
 * registry on the port given as its one argument, and it calls setServer once on the application
 * server named in the properties file, passing its own name and its app class. Before each start,
 * useProperties writes that file and points the system property FILE_PROPERTY at it. In the second
 * test no application server is on the app port, and main must still return with the binding in
 * place.
 */
package hec.dssmapgui.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import hec.csinterface.RmiApp;
import hec.properties.HecDssMapVueServerProperties;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class HecDssMapVueRmiServerTest {

	/**
	 * The remote object is exported when constructed, through super(). Each setServer call that
	 * arrives over RMI appends "name className" to calls, so the test can check how many calls
	 * came and what they carried.
	 */
	static class RecordingApp extends UnicastRemoteObject implements RmiApp {
		final List<String> calls = new ArrayList<>();

		RecordingApp() throws RemoteException {
			super();
		}

		public void setServer(String name, String className) {
			calls.add(name + " " + className);
		}
	}

	/**
	 * Port 0 lets the system pick a free port. The socket closes at the end of the try block, so
	 * the registry can then take that port.
	 */
	static int freePort() throws IOException {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Points the server properties at the given ports; returns the server's own name. */
	static String useProperties(int serverPort, int appPort) throws IOException {
		String myName = "//localhost:" + serverPort + "/hec.dssmapgui.server.HecDssMapVueRmiServer";
		File f = File.createTempFile("server", ".properties");
		f.deleteOnExit();
		Files.writeString(f.toPath(), "hec.dssmapgui.server.HecDssMapVueRmiServer=" + myName
				+ "\ncwms.cavi.server.CaviRMIServer=//localhost:" + appPort + "/app\n");
		// This setting is JVM-wide, so each call replaces the file that the next server start
		// reads.
		System.setProperty(HecDssMapVueServerProperties.FILE_PROPERTY, f.getPath());
		return myName;
	}

	@Test
	void serverBindsItselfAndRegistersWithTheApplicationServer() throws Exception {
		int appPort = freePort();
		int serverPort = freePort();
		String myName = useProperties(serverPort, appPort);
		RecordingApp app = new RecordingApp();
		// The name app matches the /app path written for the application server, so the server's
		// lookup reaches this recorder. The registry stays up for the rest of the test run.
		LocateRegistry.createRegistry(appPort).rebind("app", app);

		HecDssMapVueRmiServer.main(new String[] {String.valueOf(serverPort)});

		Registry registry = LocateRegistry.getRegistry("localhost", serverPort);
		assertNotNull(registry.lookup(HecDssMapVueRmiServer.class.getName()));
		// Exactly one registration is expected, carrying the full //localhost name from the
		// properties file and the app class name.
		assertEquals(List.of(myName + " hec.dssmapgui.HecDssMapVueRmiApp"), app.calls);
	}

	@Test
	void serverStaysBoundWhenTheApplicationServerIsMissing() throws Exception {
		int serverPort = freePort();
		// Nothing is bound on this app port, so the registration can't reach an application
		// server.
		useProperties(serverPort, freePort());

		HecDssMapVueRmiServer.main(new String[] {String.valueOf(serverPort)});

		Registry registry = LocateRegistry.getRegistry("localhost", serverPort);
		// Reads the names bound in the registry and expects the server's class name among them.
		assertTrue(List.of(registry.list()).contains(HecDssMapVueRmiServer.class.getName()));
	}
}
