package com.teamcenter.tstk.test;

import com.teamcenter.tstk.server.scheduler.Scheduler;
import com.teamcenter.tstk.server.scheduler.util.SchedulerUtil;
import com.teamcenter.tstk.server.util.SocketUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * Runs the scheduler program in its own JVM, as bin/runscheduler.sh does, on a home folder of
 * its own: a copy of home/conf with a free registry port.
 */
public class SchedulerProcess implements AutoCloseable
{
    public final File m_zHome;
    public final int m_iPort;
    private Process m_zProcess;

    public SchedulerProcess(File zHome) throws Exception
    {
        m_zHome = zHome;
        m_iPort = SocketUtil.getUnusedPort(20000 + (int) (ProcessHandle.current().pid() % 20000), 65000);
        Path zConf = new File(zHome, "conf").toPath();
        Files.createDirectories(zConf);
        for (File zFile : new File("home/conf").listFiles())
            Files.copy(zFile.toPath(), zConf.resolve(zFile.getName()), StandardCopyOption.REPLACE_EXISTING);
        File zPropFile = zConf.resolve("transscheduler.properties").toFile();
        Properties zProps = load(zPropFile.getPath());
        zProps.setProperty("Port", String.valueOf(m_iPort));
        zProps.setProperty("URL", "rmi://localhost:" + m_iPort);
        zProps.setProperty("Log.Dir", new File(zHome, "logs").getPath());
        // the shipped database path is relative to the working folder; a test sets its own
        zProps.remove("Database.URL");
        try (var zOut = Files.newOutputStream(zPropFile.toPath()))
        {
            zProps.store(zOut, null);
        }
    }

    /** Sets one scheduler setting for the next start */
    public void setProperty(String scKey, String scValue) throws Exception
    {
        Properties zProps = new Properties();
        File zPropFile = new File(m_zHome, "conf/transscheduler.properties");
        try (var zIn = Files.newInputStream(zPropFile.toPath()))
        {
            zProps.load(zIn);
        }
        zProps.setProperty(scKey, scValue);
        try (var zOut = Files.newOutputStream(zPropFile.toPath()))
        {
            zProps.store(zOut, null);
        }
    }

    /** Reads a properties file */
    public static Properties load(String scPath) throws Exception
    {
        Properties zProps = new Properties();
        try (var zIn = Files.newInputStream(Path.of(scPath)))
        {
            zProps.load(zIn);
        }
        return zProps;
    }

    /** Scheduler.* client settings that reach this scheduler */
    public Properties clientProperties()
    {
        Properties zProps = new Properties();
        zProps.setProperty("Scheduler.URL", "rmi://localhost:" + m_iPort);
        zProps.setProperty("Scheduler.BindingName", "TranslationScheduler");
        return zProps;
    }

    /** Runs the program with the arguments and waits for it to end */
    public int run(String... ascArg) throws Exception
    {
        return builder(ascArg).start().waitFor();
    }

    /** Starts the scheduler and returns it once it answers */
    public Scheduler start() throws Exception
    {
        m_zProcess = builder().start();
        long lEnd = System.currentTimeMillis() + 30000;
        while (true)
        {
            try
            {
                Scheduler zScheduler = SchedulerUtil.lookup(clientProperties());
                if (zScheduler.isAlive() && zScheduler.ping() != null)
                    return zScheduler;
            }
            catch (Exception zExcept)
            {
                if (System.currentTimeMillis() > lEnd || !m_zProcess.isAlive())
                    throw new IllegalStateException("Scheduler did not start, see " + m_zHome, zExcept);
                Thread.sleep(200);
            }
        }
    }

    /**
     * Starts the translation module stand-in in this JVM with home/conf/transmodule.properties,
     * a free port, and its staging and log folders under zDir, registered with this scheduler.
     * @return its staging folder
     */
    public File startModule(File zDir) throws Exception
    {
        File zStaging = new File(zDir, "staging");
        Properties zProps = load("home/conf/transmodule.properties");
        zProps.setProperty("Module.Port", String.valueOf(SocketUtil.getUnusedPort(m_iPort + 1, 65000)));
        zProps.setProperty("Staging.Dir", zStaging.getPath());
        zProps.setProperty("Log.Dir", new File(zDir, "logs").getPath());
        zProps.setProperty("Scheduler.URL", "rmi://localhost:" + m_iPort);
        File zFile = new File(zDir, "transmodule.properties");
        try (var zOut = Files.newOutputStream(zFile.toPath()))
        {
            zProps.store(zOut, null);
        }
        com.teamcenter.tstk.server.translation.module.impl.TranslationModuleImpl.main(new String[] { zFile.getPath() });
        return zStaging;
    }

    public boolean waitForExit(long lMillis) throws Exception
    {
        return m_zProcess.waitFor(lMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    private ProcessBuilder builder(String... ascArg)
    {
        String scJava = System.getProperty("java.home") + "/bin/java";
        java.util.List<String> zCmd = new java.util.ArrayList<>(java.util.List.of(scJava,
            "-Djava.rmi.server.hostname=localhost", "-Djava.security.manager=allow",
            "-Djava.security.policy=" + new File(m_zHome, "conf/scheduler.policy"),
            "-Dtransscheduler.home=" + m_zHome, "-cp", System.getProperty("java.class.path"),
            "com.teamcenter.tstk.server.translation.scheduler.impl.TransSchedulerModuleQueue"));
        zCmd.addAll(java.util.List.of(ascArg));
        return new ProcessBuilder(zCmd).redirectErrorStream(true)
            .redirectOutput(new File(m_zHome, ascArg.length == 0 ? "scheduler.out" : "command.out"));
    }

    /** Kills the scheduler as kill -9 does and waits for its end */
    public void kill() throws Exception
    {
        m_zProcess.destroyForcibly().waitFor();
    }

    public void close()
    {
        if (m_zProcess != null)
            m_zProcess.destroyForcibly();
    }
}
