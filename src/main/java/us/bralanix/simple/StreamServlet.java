package us.bralanix.simple;

import java.io.BufferedInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Helper to stream a file.  In this case it's a PDF.
 */
public class StreamServlet extends HttpServlet {

    public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		// Only the exact value "true" sends the file as a download; a missing or different value
		// shows it inline.
		final String type = ("true".equals(req.getParameter("attachment")))?"attachment":"inline";
		
		BufferedInputStream buf=null;
		ServletOutputStream stream=null;

		try{ 
			buf = new BufferedInputStream(getServletContext().getResourceAsStream("/WEB-INF/pdfs/test.pdf"));
			//put the pdf in <WebApp>/WEB-INF/pdfs/test.pdf to test.  

			res.setContentType("application/pdf");
			res.setHeader("Content-Disposition", type + "; filename=\"" + "test.pdf" + "\"");
			stream=res.getOutputStream();

			int readBytes=0;
			byte[] buffer = new byte[4096];

			while((readBytes=buf.read(buffer))!=-1){
				// Write just readBytes, since the last read usually fills only part of the buffer.
				stream.write(buffer, 0, readBytes);
			}
			stream.flush();
		}catch(Exception e){
			stream=null;
			throw new ServletException(e);
		} finally {
			// Still null if an earlier step threw, stream on failure; close failures are only logged.
			if(null != buf)
				try{ buf.close(); }catch(Exception ignore){ ignore.printStackTrace(); }
			if(null != stream)
				try{ stream.close(); }catch(Exception ignore){ ignore.printStackTrace(); }
			
		}
	}
}
