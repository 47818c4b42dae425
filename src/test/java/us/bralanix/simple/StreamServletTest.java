/*
 * Runs the webapp on an embedded Jetty server and checks over HTTP that the stream path sends the
 * test PDF byte for byte as a download. A differently cased flag gives inline instead, and the
 * /none servlet answers 500 after the resource base moves.
 */
package us.bralanix.simple;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

public class StreamServletTest {

	@Test
	public void streamsPdfAsDownloadOnlyForExactTrue() throws Exception {
		// Port 0 lets the system pick a free port, which getURI then reports.
		Server server = new Server(0);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		app.addServlet(StreamServlet.class, "/none");
		server.setHandler(app);
		server.start();
		try {
			URLConnection c = new URL(server.getURI() + "stream?attachment=true").openConnection();
			assertEquals("application/pdf", c.getContentType());
			assertEquals("attachment; filename=\"test.pdf\"", c.getHeaderField("Content-Disposition"));
			byte[] pdf = Files.readAllBytes(Paths.get("src/main/webapp/WEB-INF/pdfs/test.pdf"));
			byte[] body = new byte[pdf.length];
			DataInputStream in = new DataInputStream(c.getInputStream());
			in.readFully(body);
			assertArrayEquals(pdf, body);
			// Reading -1 proves the body ends exactly at the file's length.
			assertEquals(-1, in.read());
			c = new URL(server.getURI() + "stream?attachment=TRUE").openConnection();
			// Only lowercase "true" yields attachment.
			assertEquals("inline; filename=\"test.pdf\"", c.getHeaderField("Content-Disposition"));
			// The base is changed while the context is stopped, then the context is restarted.
			app.stop();
			app.setResourceBase("src");
			app.start();
			assertEquals(500, ((HttpURLConnection) new URL(server.getURI() + "none").openConnection()).getResponseCode());
		} finally {
			// Runs even when an assertion fails, so the port is released.
			server.stop();
		}
	}
}
