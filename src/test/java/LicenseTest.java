/*
 * Runs stubs/LicenseServer.java as a separate Java process on the port taken from license.url and
 * waits for its start line. It then checks that a LicenseManager returns the 403 from the
 * response-code header for both login and activate and takes over the message text. The status is
 * 5 both before and after these calls.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.Test;

public class LicenseTest {

    @Test
    public void theStandInRefusesAndTheCheckStaysClosed() throws Exception {
        Emu.start();
        String url = System.getProperty("license.url", "http://127.0.0.1:8089");
        String port = url.substring(url.lastIndexOf(':') + 1);
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/LicenseServer.java", port).redirectErrorStream(true).start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
            assertTrue(out.readLine().startsWith("licence stand-in refusing"));
            LicenseManager licence = new LicenseManager();
            assertEquals(5, licence.checkStatus());
            assertEquals(403, licence.login(url + "?user=test"));
            assertEquals("LICENCE REFUSED", licence.getMessage());
            assertEquals(403, licence.activate(url));
            assertEquals(5, licence.checkStatus());
        } finally {
            // This sits in finally, so the server process ends even when an assertion fails.
            server.destroy();
        }
    }
}
