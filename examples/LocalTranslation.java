import com.teamcenter.tstk.client.translation.local.TranslationClientLocal;
import com.teamcenter.tstk.server.translation.event.TranslationListener;
import com.teamcenter.tstk.util.event.TranslationEvent;

import java.io.File;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;

/**
 * Submits one file straight to the translation module running on this machine (bin/runmodule.sh)
 * through TranslationClientLocal and prints the final event. The output is written beside the
 * input file. From the repository root, after the build:
 *
 *   java -cp "target/classes:target/lib/*" examples/LocalTranslation.java SIEMENS tojt /path/to/part.prt
 */
public class LocalTranslation
{
    public static void main(String[] ascArg) throws Exception
    {
        Properties zProps = new Properties();
        zProps.setProperty("Module.Port", "1999");
        TranslationClientLocal zClient = new TranslationClientLocal();
        zClient.init(zProps);

        CountDownLatch zDone = new CountDownLatch(1);
        TranslationListener zListener = zEvent ->
        {
            System.out.println("Task " + zEvent.getTaskId() + ": " + zEvent.getTypeDescription()
                               + " - " + zEvent.getMessage() + ", files " + zEvent.getFileMap());
            zDone.countDown();
        };
        zClient.addTranslationListener(null, zListener);

        String scId = zClient.submit("test", null, "test", null, null, ascArg[0], ascArg[1], null, 0,
                                     "Translation", new File(ascArg[2]).getAbsolutePath(), null, null, null, null);
        System.out.println("Submitted task " + scId);
        zDone.await();
        zClient.removeTranslationListener(null);
        System.exit(0);
    }
}
