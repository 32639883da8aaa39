package org.talend.monitoring.jmx.api;

import java.io.*;
import java.lang.management.*;
import java.net.*;
import java.nio.file.*;
import java.sql.*;
import java.util.*;
import javax.management.*;

public class OsInfoRetriever implements OsInfoRetrieverMBean {

    private static final MemoryMXBean MEMORY = ManagementFactory.getMemoryMXBean();
    private String idRootServer, serverVersion;
    private boolean sudo;

    public static void main(String[] args) throws Exception {
        ManagementFactory.getPlatformMBeanServer().registerMBean(new OsInfoRetriever(), new ObjectName(BEAN_NAME));
        Thread.sleep(Long.MAX_VALUE);
    }

    /** Numbers on /proc/file's line starting with key, or null. */
    private static long[] proc(String file, String key) {
        try {
            for (String line : Files.readAllLines(Paths.get("/proc", file)))
                if (line.startsWith(key + " ")) return Arrays.stream(line.substring(key.length()).trim().split("\\D+")).mapToLong(Long::parseLong).toArray();
        } catch (IOException e) {
        }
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
    public double getNiceCPUUsage() { throw new UnsupportedOperationException(); }
    public double getSoftIRQCPUUsage() { throw new UnsupportedOperationException(); }
    public double getStealCPUUsage() { throw new UnsupportedOperationException(); }
    public double getSystemCPUUsage() { throw new UnsupportedOperationException(); }
    public double getTotalCPUUsage() { throw new UnsupportedOperationException(); }
    public double getIdleCPUUsage() { throw new UnsupportedOperationException(); }
    public double getIOWaitCPUUsage() { throw new UnsupportedOperationException(); }
    public double getIRQCPUUsage() { throw new UnsupportedOperationException(); }
    public double getUserCPUUsage() { throw new UnsupportedOperationException(); }
    public double getNiceCPUUsage(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getSoftIRQCPUUsage(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getStealCPUUsage(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getSystemCPUUsage(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getTotalCPUUsage(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getIdleCPUUsage(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getIOWaitCPUUsage(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getIRQCPUUsage(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getUserCPUUsage(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getNiceCPUTime() { throw new UnsupportedOperationException(); }
    public double getSoftIRQCPUTime() { throw new UnsupportedOperationException(); }
    public double getStealCPUTime() { throw new UnsupportedOperationException(); }
    public double getSystemCPUTime() { throw new UnsupportedOperationException(); }
    public double getTotalCPUTime() { throw new UnsupportedOperationException(); }
    public double getIdleCPUTime() { throw new UnsupportedOperationException(); }
    public double getIOWaitCPUTime() { throw new UnsupportedOperationException(); }
    public double getIRQCPUTime() { throw new UnsupportedOperationException(); }
    public double getUserCPUTime() { throw new UnsupportedOperationException(); }
    public double getNiceCPUTime(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getSoftIRQCPUTime(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getStealCPUTime(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getSystemCPUTime(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getTotalCPUTime(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getIdleCPUTime(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getIOWaitCPUTime(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getIRQCPUTime(int cpuIndex) { throw new UnsupportedOperationException(); }
    public double getUserCPUTime(int cpuIndex) { throw new UnsupportedOperationException(); }

    // Network
    public boolean isReachable(String host, int timeout) { throw new UnsupportedOperationException(); }
    public boolean isReachable(byte[] ipV4, int timeout) { throw new UnsupportedOperationException(); }
    public long getTimeToLive(String ip) { throw new UnsupportedOperationException(); }
    public List<NetworkInterface> getUpNetworkIfs() { throw new UnsupportedOperationException(); }
    public boolean isDbReachable(String url) { try (Connection connection = DriverManager.getConnection(url)) { return true; } catch (SQLException e) { return false; } }
    public void print() { throw new UnsupportedOperationException(); }
    public void setIdRootServer(String id) { idRootServer = id; }
    public String getIdRootServer() { return idRootServer; }
    public void setServerVersion(String version) { serverVersion = version; }
    public String getServerVersion() { return serverVersion; }
    public boolean isSudo() { return sudo; }
    public void setSudo(boolean sudo) { this.sudo = sudo; }
}
