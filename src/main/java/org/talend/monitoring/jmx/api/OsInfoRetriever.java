/*
 * Publishes host and JVM metrics as a standard MBean: OS properties, memory from /proc/meminfo and
 * the MemoryMXBean, CPU times and usage from /proc/stat, JDBC reachability, and three settable
 * plain attributes. Every /proc value goes through proc, which mem and time wrap, and usage calls
 * time twice around a short sleep. Nothing is cached, so each getter rereads the file, and failed
 * reads return the INVALID_LONG or INVALID_DOUBLE markers from the implemented interface.
 */
package org.talend.monitoring.jmx.api;

import java.io.*;
import java.lang.management.*;
import java.net.*;
import java.nio.file.*;
import java.sql.*;
import java.util.*;
import javax.management.*;

public class OsInfoRetriever implements OsInfoRetrieverMBean {

    /**
     * One platform memory bean shared by all heap and non-heap getters; each getter takes a fresh
     * usage snapshot.
     */
    private static final MemoryMXBean MEMORY = ManagementFactory.getMemoryMXBean();
    /**
     * Plain values set over JMX and returned unchanged; null until set, as sudo is false until
     * set.
     */
    private String idRootServer, serverVersion;
    private boolean sudo;

    public static void main(String[] args) throws Exception {
        // Registers under BEAN_NAME in the platform server, then sleeps indefinitely so the JVM
        // stays alive and the bean stays reachable.
        ManagementFactory.getPlatformMBeanServer().registerMBean(new OsInfoRetriever(), new ObjectName(BEAN_NAME));
        Thread.sleep(Long.MAX_VALUE);
    }

    /** Numbers on /proc/file's line starting with key, or null. */
    private static long[] proc(String file, String key) {
        try {
            // Only the first matching line counts; the space appended to key keeps "cpu" from
            // matching "cpu0". Numbers are split on runs of non-digits, so "MemTotal:   16384 kB"
            // gives {16384}.
            for (String line : Files.readAllLines(Paths.get("/proc", file)))
                if (line.startsWith(key + " ")) return Arrays.stream(line.substring(key.length()).trim().split("\\D+")).mapToLong(Long::parseLong).toArray();
        } catch (IOException e) {
        }
        // Reached when the file can't be read, as where /proc is absent, or when no line matches;
        // callers turn null into their invalid marker.
        return null;
    }

    public String getOsArchitecture() { return System.getProperty("os.arch"); }
    public String getOsVersion() { return System.getProperty("os.version"); }
    public String getOsName() { return System.getProperty("os.name"); }

    // Proc
    public int getAvailableProcessors() { return Runtime.getRuntime().availableProcessors(); }

    // Memory
    /** Bytes of /proc/meminfo's key, less the second key's if given. */
    private static long mem(String... keys) {
        // Values are in kB, hence the factor 1024, and a second key is read recursively and
        // subtracted: MemTotal 16384 kB and MemFree 4096 kB give 16777216 - 4194304 = 12582912
        // bytes.
        long[] kB = proc("meminfo", keys[0] + ":");
        return kB == null ? INVALID_LONG : kB[0] * 1024 - (keys.length > 1 ? mem(keys[1]) : 0);
    }

    public long getTotalMemory() { return mem("MemTotal"); }
    public long getFreeMemory() { return mem("MemFree"); }
    public long getUsedMemory() { return mem("MemTotal", "MemFree"); }
    public long getTotalSwapMemory() { return mem("SwapTotal"); }
    public long getFreeSwapMemory() { return mem("SwapFree"); }
    public long getUsedSwapMemory() { return mem("SwapTotal", "SwapFree"); }
    public long getBuffersInMemory() { return mem("Buffers"); }
    public long getCachedSwapMemory() { return mem("SwapCached"); }
    public long getCacheInMemory() { return mem("Cached"); }
    public long getJvmFreeMemory() { return Runtime.getRuntime().freeMemory(); }
    public long getJvmMaxMemory() { return Runtime.getRuntime().maxMemory(); }
    public long getJvmTotalMemory() { return Runtime.getRuntime().totalMemory(); }
    public int getJvmNbProc() { return getAvailableProcessors(); }
    public long getHeapMemoryInit() { return MEMORY.getHeapMemoryUsage().getInit(); }
    public long getHeapMemoryCommitted() { return MEMORY.getHeapMemoryUsage().getCommitted(); }
    public long getHeapMemoryUsed() { return MEMORY.getHeapMemoryUsage().getUsed(); }
    public long getHeapMemoryMax() { return MEMORY.getHeapMemoryUsage().getMax(); }
    public long getNonHeapMemoryInit() { return MEMORY.getNonHeapMemoryUsage().getInit(); }
    public long getNonHeapMemoryCommitted() { return MEMORY.getNonHeapMemoryUsage().getCommitted(); }
    public long getNonHeapMemoryUsed() { return MEMORY.getNonHeapMemoryUsage().getUsed(); }
    public long getNonHeapMemoryMax() { return MEMORY.getNonHeapMemoryUsage().getMax(); }

    // Disk
    public int getNbDrives() { throw new UnsupportedOperationException(); }
    public long getTotalDiskSpace() { throw new UnsupportedOperationException(); }
    public long getTotalDiskSpace(int index) { throw new UnsupportedOperationException(); }
    public long getFreeDiskSpace(String driveName) { throw new UnsupportedOperationException(); }
    public List<String> getPartitions() { throw new UnsupportedOperationException(); }

    // CPU
    /** Seconds in column col of /proc/stat's "cpu" + cpu line: 0 user to 7 steal, 8 all, 9 all but idle; or INVALID_DOUBLE. */
    private static double time(Object cpu, int col) {
        long[] t = proc("stat", "cpu" + cpu);
        // Ticks are divided by 100, i.e. read as hundredths of a second. Col 8 sums the first
        // eight columns and col 9 also drops idle t[3]: for t = {400, 0, 100, 1500, 0, 0, 0, 0},
        // col 8 gives 20.0 and col 9 gives 5.0.
        return t == null ? INVALID_DOUBLE : (col < 8 ? t[col] : Arrays.stream(t, 0, 8).sum() - (col > 8 ? t[3] : 0)) / 100d;
    }

    /** Percent of column col's growth in 200 ms, or INVALID_DOUBLE. */
    private static double usage(Object cpu, int col) {
        // Samples the column and the total, sleeps 200 ms on the calling thread, then samples both
        // again, so each call makes four reads and blocks briefly; user rising 0.2 s while the
        // total rises 0.8 s gives 25.0.
        double t = time(cpu, col), all = time(cpu, 8);
        try { Thread.sleep(200); } catch (InterruptedException e) { }
        return all < 0 ? INVALID_DOUBLE : 100 * (time(cpu, col) - t) / (time(cpu, 8) - all);
    }

    /**
     * No-argument forms read the aggregate "cpu" line and cpuIndex forms read "cpuN"; columns
     * follow /proc/stat order: 0 user, 1 nice, 2 system, 3 idle, 4 iowait, 5 irq, 6 softirq, 7
     * steal.
     */
    public double getNiceCPUUsage() { return usage("", 1); }
    public double getSoftIRQCPUUsage() { return usage("", 6); }
    public double getStealCPUUsage() { return usage("", 7); }
    public double getSystemCPUUsage() { return usage("", 2); }
    /**
     * Column 9 excludes idle, so total usage is the busy share of elapsed time.
     */
    public double getTotalCPUUsage() { return usage("", 9); }
    public double getIdleCPUUsage() { return usage("", 3); }
    public double getIOWaitCPUUsage() { return usage("", 4); }
    public double getIRQCPUUsage() { return usage("", 5); }
    public double getUserCPUUsage() { return usage("", 0); }
    public double getNiceCPUUsage(int cpuIndex) { return usage(cpuIndex, 1); }
    public double getSoftIRQCPUUsage(int cpuIndex) { return usage(cpuIndex, 6); }
    public double getStealCPUUsage(int cpuIndex) { return usage(cpuIndex, 7); }
    public double getSystemCPUUsage(int cpuIndex) { return usage(cpuIndex, 2); }
    public double getTotalCPUUsage(int cpuIndex) { return usage(cpuIndex, 9); }
    public double getIdleCPUUsage(int cpuIndex) { return usage(cpuIndex, 3); }
    public double getIOWaitCPUUsage(int cpuIndex) { return usage(cpuIndex, 4); }
    public double getIRQCPUUsage(int cpuIndex) { return usage(cpuIndex, 5); }
    public double getUserCPUUsage(int cpuIndex) { return usage(cpuIndex, 0); }
    /**
     * Times are cumulative since boot; total time uses column 8, which includes idle.
     */
    public double getNiceCPUTime() { return time("", 1); }
    public double getSoftIRQCPUTime() { return time("", 6); }
    public double getStealCPUTime() { return time("", 7); }
    public double getSystemCPUTime() { return time("", 2); }
    public double getTotalCPUTime() { return time("", 8); }
    public double getIdleCPUTime() { return time("", 3); }
    public double getIOWaitCPUTime() { return time("", 4); }
    public double getIRQCPUTime() { return time("", 5); }
    public double getUserCPUTime() { return time("", 0); }
    public double getNiceCPUTime(int cpuIndex) { return time(cpuIndex, 1); }
    public double getSoftIRQCPUTime(int cpuIndex) { return time(cpuIndex, 6); }
    public double getStealCPUTime(int cpuIndex) { return time(cpuIndex, 7); }
    public double getSystemCPUTime(int cpuIndex) { return time(cpuIndex, 2); }
    public double getTotalCPUTime(int cpuIndex) { return time(cpuIndex, 8); }
    public double getIdleCPUTime(int cpuIndex) { return time(cpuIndex, 3); }
    public double getIOWaitCPUTime(int cpuIndex) { return time(cpuIndex, 4); }
    public double getIRQCPUTime(int cpuIndex) { return time(cpuIndex, 5); }
    public double getUserCPUTime(int cpuIndex) { return time(cpuIndex, 0); }

    // Network
    public boolean isReachable(String host, int timeout) { throw new UnsupportedOperationException(); }
    public boolean isReachable(byte[] ipV4, int timeout) { throw new UnsupportedOperationException(); }
    public long getTimeToLive(String ip) { throw new UnsupportedOperationException(); }
    public List<NetworkInterface> getUpNetworkIfs() { throw new UnsupportedOperationException(); }
    /**
     * Opens and at once closes a connection; any SQLException, including no registered driver
     * accepting the URL, yields false.
     */
    public boolean isDbReachable(String url) { try (Connection connection = DriverManager.getConnection(url)) { return true; } catch (SQLException e) { return false; } }
    public void print() { throw new UnsupportedOperationException(); }
    public void setIdRootServer(String id) { idRootServer = id; }
    public String getIdRootServer() { return idRootServer; }
    public void setServerVersion(String version) { serverVersion = version; }
    public String getServerVersion() { return serverVersion; }
    public boolean isSudo() { return sudo; }
    public void setSudo(boolean sudo) { this.sudo = sudo; }
}
