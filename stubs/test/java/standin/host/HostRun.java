// The host start's session inside Robolectric: sets the stage, starts the launcher, then runs each
// line of standard input as a command and prints the screen after it.
package standin.host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class HostRun {
    @Test
    public void session() throws Exception {
        Host host = Stage.open();
        try {
            System.out.print(host.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank()) continue;
                System.out.println("> " + line);
                System.out.print(host.run(line));
                System.out.flush();
            }
        } finally {
            Stage.close();
        }
    }
}
