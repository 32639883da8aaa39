/*
 * Exercises the bean directly and through the platform MBean server. The memory and CPU checks
 * need a Linux /proc, and the database check needs the H2 driver on the test classpath.
 */
package org.talend.monitoring.jmx.api;

import static org.junit.Assert.*;
import java.lang.management.*;
import javax.management.*;
import org.junit.Test;

public class OsInfoRetrieverTest {

    private final OsInfoRetrieverMBean bean = new OsInfoRetriever();

    @Test
    public void servesOsNameAndServerVersion() throws Exception {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName(OsInfoRetrieverMBean.BEAN_NAME);
        server.registerMBean(bean, name);
        assertEquals(System.getProperty("os.name"), server.getAttribute(name, "OsName"));
        // The attribute name maps to setServerVersion and getServerVersion by the standard MBean
        // naming rule.
        server.setAttribute(name, new Attribute("ServerVersion", "7.1"));
        assertEquals("7.1", server.getAttribute(name, "ServerVersion"));
    }

    @Test
    public void readsMemoryAndCpu() {
        assertTrue(bean.getUsedMemory() > 0 && bean.getUsedMemory() < bean.getTotalMemory());
        assertTrue(bean.getCacheInMemory() > 0 && bean.getFreeSwapMemory() <= bean.getTotalSwapMemory());
        assertTrue(bean.getHeapMemoryCommitted() > 0);
        // Index -2 builds the key "cpu-2", which matches no /proc/stat line, so the invalid marker
        // comes back.
        assertTrue(bean.getUserCPUTime(0) > 0 && bean.getTotalCPUUsage() >= 0 && bean.getIdleCPUUsage(-2) == -1);
    }

    @Test
    public void reachesDatabases() {
        // No driver accepts "jdbc:none:", so DriverManager throws and the bean reports false.
        assertTrue(bean.isDbReachable("jdbc:h2:mem:") && !bean.isDbReachable("jdbc:none:"));
    }
}
