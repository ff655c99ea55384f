// Stand-in for the device and the native game at the console (the start command): starts the game
// activity under Robolectric and runs each line of standard input through Host.
package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class Console {
    @Test
    public void run() throws Exception {
        Class<? extends Activity> game = "nuan3".equals(System.getProperty("app"))
                ? com.alnelia.nuan3.core.AppActivity.class : com.pg2.nikkithai.core.AppActivity.class;
        Host.start(game);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            try {
                Host.run(line);
            } catch (RuntimeException e) {
                Host.out("error: " + e);
            }
        }
    }

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Console.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
