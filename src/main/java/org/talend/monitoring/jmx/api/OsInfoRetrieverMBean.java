/*
 * Declares the management interface through which operating-system, JVM memory, disk, CPU and
 * network figures are published over JMX, plus a few read-write settings. Under standard MBean
 * rules each no-argument getter becomes a read-only attribute, get/set and is/set pairs become
 * read-write attributes, and every other method, including overloads that take an index, name or
 * host, becomes an operation. Clients look it up under BEAN_NAME.
 */
package org.talend.monitoring.jmx.api;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.List;

public interface OsInfoRetrieverMBean {

    public final static String TALEND_AGENT_CAT = "TalendAgent";

    /**
     * Parsed as a JMX ObjectName, the domain is the value of TALEND_AGENT_CAT and the only key
     * property is type; its value holds spaces and dots, which ObjectName accepts unquoted because
     * neither is a reserved character.
     */
    public final static String BEAN_NAME = TALEND_AGENT_CAT + ":type=O.S. Informations";

    /**
     * A -1 sentinel for each of three boxed numeric types; interface fields are implicitly public
     * static final, so the modifiers written here change nothing.
     */
    public static final Double INVALID_DOUBLE = -1D;

    public static final Integer INVALID_INT = -1;

    public static final Long INVALID_LONG = -1L;

    public String getOsArchitecture();

    public String getOsVersion();

    public String getOsName();

    // Proc
    public int getAvailableProcessors();

    // Memory
    public long getTotalMemory();

    public long getFreeMemory();

    public long getUsedMemory();

    public long getTotalSwapMemory();

    public long getFreeSwapMemory();

    public long getUsedSwapMemory();

    public long getBuffersInMemory();

    public long getCachedSwapMemory();

    public long getCacheInMemory();

    public long getJvmFreeMemory();

    public long getJvmMaxMemory();

    public long getJvmTotalMemory();

    /**
     * Deprecation does not affect standard MBean introspection, so this is still published as the
     * JvmNbProc attribute, separate from AvailableProcessors.
     */
    @Deprecated
    public int getJvmNbProc();

    public long getHeapMemoryInit();

    public long getHeapMemoryCommitted();

    public long getHeapMemoryUsed();

    public long getHeapMemoryMax();

    public long getNonHeapMemoryInit();

    public long getNonHeapMemoryCommitted();

    public long getNonHeapMemoryUsed();

    public long getNonHeapMemoryMax();

    // Disk

    public int getNbDrives();

    public long getTotalDiskSpace();

    /**
     * A getter that takes an argument is not an attribute getter, so this overload is an operation
     * while the no-argument form supplies the TotalDiskSpace attribute.
     */
    public long getTotalDiskSpace(int index);

    public long getFreeDiskSpace(String driveName) throws IOException;

    // CPU
    public double getNiceCPUUsage();

    public double getSoftIRQCPUUsage();

    public double getStealCPUUsage();

    public double getSystemCPUUsage();

    public double getTotalCPUUsage();

    public double getIdleCPUUsage();

    public double getIOWaitCPUUsage();

    public double getIRQCPUUsage();

    public double getUserCPUUsage();

    /**
     * Every cpuIndex overload from here down is exposed as an operation, whereas the matching
     * no-argument forms above are attributes.
     */
    public double getNiceCPUUsage(int cpuIndex);

    public double getSoftIRQCPUUsage(int cpuIndex);

    public double getStealCPUUsage(int cpuIndex);

    public double getSystemCPUUsage(int cpuIndex);

    public double getTotalCPUUsage(int cpuIndex);

    public double getIdleCPUUsage(int cpuIndex);

    public double getIOWaitCPUUsage(int cpuIndex);

    public double getIRQCPUUsage(int cpuIndex);

    public double getUserCPUUsage(int cpuIndex);

    public double getNiceCPUTime();

    public double getSoftIRQCPUTime();

    public double getStealCPUTime();

    public double getSystemCPUTime();

    public double getTotalCPUTime();

    public double getIdleCPUTime();

    public double getIOWaitCPUTime();

    public double getIRQCPUTime();

    public double getUserCPUTime();

    public double getNiceCPUTime(int cpuIndex);

    public double getSoftIRQCPUTime(int cpuIndex);

    public double getStealCPUTime(int cpuIndex);

    public double getSystemCPUTime(int cpuIndex);

    public double getTotalCPUTime(int cpuIndex);

    public double getIdleCPUTime(int cpuIndex);

    public double getIOWaitCPUTime(int cpuIndex);

    public double getIRQCPUTime(int cpuIndex);

    public double getUserCPUTime(int cpuIndex);

    // Network
    /**
     * Tests if a host address is reachable
     * 
     * @param host the host address
     * @param timeout timeout
     * @return the result
     */
    public boolean isReachable(final String host, final int timeout);

    public boolean isReachable(final byte[] ipV4, final int timeout);

    public long getTimeToLive(String ip) throws UnknownHostException;

    public List<NetworkInterface> getUpNetworkIfs();

    public boolean isDbReachable(final String url);

    /**
     * It takes no arguments but returns void, so it is an operation rather than an attribute.
     */
    public void print();

    public List<String> getPartitions();

    /**
     * Having no modifier it is still public, as every interface method is; with getIdRootServer it
     * forms the read-write IdRootServer attribute.
     */
    void setIdRootServer(String id);

    String getIdRootServer();

    public void setServerVersion(String version);

    public String getServerVersion();

    /**
     * A boolean getter with the is prefix, paired with setSudo, gives a read-write attribute named
     * Sudo.
     */
    public boolean isSudo();

    public void setSudo(boolean sudo);
}
