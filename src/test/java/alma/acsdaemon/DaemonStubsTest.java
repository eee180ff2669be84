/*
 * Checks each daemon operation through the generated Helpers and stubs, with DaemonStandIn
 * servants on one loopback ORB and the test's references on a second one. The ORBs live for the
 * whole class, while @Before activates three fresh servants for every test. So containers or CDB
 * instances a test leaves running, or a daemon it shuts down, never reach the next test. Most
 * tests run a start and stop sequence and expect the servant's bookkeeping to show at the caller
 * as return values or declared exceptions.
 */
package alma.acsdaemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.ORB;

import alma.ACSErrTypeCommon.BadParameterEx;
import alma.acsdaemonErrType.FailedToStartContainerEx;
import alma.acsdaemonErrType.FailedToStopContainerEx;
import alma.acsdaemonErrType.ServiceAlreadyRunningEx;
import alma.acsdaemonErrType.ServiceNotRunningEx;
import alma.maciErrType.NoPermissionEx;
import standin.DaemonStandIn;

/**
 * The stubs against the stand-in daemon: its servants on one ORB bound to 127.0.0.1, reached
 * through the Helpers on a second ORB, so that each call goes over IIOP.
 */
public class DaemonStubsTest {

    /**
     * Empty modifier list for the containers whose modifiers a test does not vary.
     */
    private static final String[] NO_MODIFIERS = {};
    /**
     * The temp folder exists as a directory, which start_xml_cdb requires; a path that is not a
     * directory gets BadParameterEx.
     */
    private static final String XML_CDB_DIR = System.getProperty("java.io.tmpdir");

    private static ORB serverOrb;
    private static ORB clientOrb;

    /** Fresh servants for each test, as activated on the server ORB. */
    private org.omg.CORBA.Object[] served;
    private ContainerDaemon daemon;
    private CDBImp cdbImp;
    /**
     * Narrowed from the third reference, the plain ImpBase servant, not from the CDBImp.
     */
    private ImpBase imp;

    @BeforeClass
    public static void startOrbs() {
        serverOrb = DaemonStandIn.loopbackOrb();
        clientOrb = DaemonStandIn.loopbackOrb();
    }

    @AfterClass
    public static void stopOrbs() {
        clientOrb.destroy();
        serverOrb.destroy();
    }

    @Before
    public void reachServants() throws Exception {
        // activate returns the daemon, the CDBImp and the ImpBase in that order, which the indexes
        // below rely on.
        served = DaemonStandIn.activate(serverOrb);
        daemon = ContainerDaemonHelper.narrow(remote(served[0]));
        cdbImp = CDBImpHelper.narrow(remote(served[1]));
        imp = ImpBaseHelper.narrow(remote(served[2]));
    }

    private static org.omg.CORBA.Object remote(org.omg.CORBA.Object reference) {
        // Stringifying on the server ORB and destringifying on the client ORB gives a reference
        // that the client ORB does not host, so the Helper builds a remote stub; narrowing served
        // directly gives a colocated one, as colocatedCallsReachTheServant checks.
        return clientOrb.string_to_object(serverOrb.object_to_string(reference));
    }

    @Test
    public void startContainer() throws Exception {
        daemon.start_container("cpp", "c1", (short) 0, new String[] { "m" }, "");
        daemon.start_container_sync("java", "c2", (short) 1, NO_MODIFIERS, "");
        // Each runs under its own name and instance number, so a second start is refused.
        assertThrows(FailedToStartContainerEx.class,
                () -> daemon.start_container_sync("cpp", "c1", (short) 0, NO_MODIFIERS, ""));
        assertThrows(FailedToStartContainerEx.class,
                () -> daemon.start_container("java", "c2", (short) 1, NO_MODIFIERS, ""));
        // The same name under instance 1 is a different pair, so it is accepted.
        daemon.start_container("cpp", "c1", (short) 1, NO_MODIFIERS, "");
    }

    @Test
    public void stopContainer() throws Exception {
        daemon.start_container("cpp", "c1", (short) 0, NO_MODIFIERS, "");
        daemon.start_container("cpp", "c2", (short) 0, NO_MODIFIERS, "");
        // Both stop variants remove the name and instance pair that a start added.
        daemon.stop_container("c1", (short) 0, "");
        daemon.stop_container_sync("c2", (short) 0, "");
        // Nothing runs any more, so the daemon may shut down.
        daemon.shutdown();
    }

    @Test
    public void shutdownContainerDaemon() throws Exception {
        daemon.start_container("cpp", "c1", (short) 0, NO_MODIFIERS, "");
        // c1 still runs, so shutdown is refused; the stop below empties the daemon, and the second
        // shutdown succeeds.
        assertThrows(NoPermissionEx.class, daemon::shutdown);
        daemon.stop_container("c1", (short) 0, "");
        daemon.shutdown();
        // Shutdown deactivated the daemon's servant, so a later call on its reference fails with
        // OBJECT_NOT_EXIST rather than with a declared exception.
        assertThrows(OBJECT_NOT_EXIST.class, () -> daemon.stop_container("c1", (short) 0, ""));
        // The CDB imp is a separate servant and still answers after the daemon has shut down.
        assertTrue(cdbImp.ping());
    }

    @Test
    public void startXmlCdb() throws Exception {
        cdbImp.start_xml_cdb(null, (short) 0, false, XML_CDB_DIR);
        assertEquals(ServiceState.RUNNING, cdbImp.get_service_status((short) 0));
        // Instance numbers are kept apart: starting 0 leaves 1 not existing.
        assertEquals(ServiceState.NOT_EXISTING, cdbImp.get_service_status((short) 1));
    }

    @Test
    public void startRdbCdb() throws Exception {
        // The RDB variant only needs a non-empty configuration name; here it starts instance 2
        // with recovery on.
        cdbImp.start_rdb_cdb(null, (short) 2, true, "config");
        assertEquals(ServiceState.RUNNING, cdbImp.get_service_status((short) 2));
    }

    @Test
    public void stopCdb() throws Exception {
        cdbImp.start_xml_cdb(null, (short) 0, false, XML_CDB_DIR);
        cdbImp.stop_cdb(null, (short) 0);
        assertEquals(ServiceState.NOT_EXISTING, cdbImp.get_service_status((short) 0));
    }

    @Test
    public void setConfigurationReference() {
        ServiceInfo[] services = { new ServiceInfo("manager", "Manager", "127.0.0.1"),
                new ServiceInfo("naming_service", "NameService", "127.0.0.1") };
        cdbImp.set_configuration_reference((short) 0, services);
        // No assertion: the test passes as long as both calls return without an exception.
        imp.set_configuration_reference((short) 0, services);
    }

    @Test
    public void pingImps() {
        // The Helpers narrow a remote reference to the generated stub classes.
        assertTrue(cdbImp instanceof _CDBImpStub);
        assertTrue(imp instanceof _ImpBaseStub);
        assertTrue(cdbImp.ping());
        assertTrue(imp.ping());
    }

    @Test
    public void shutdownImps() throws Exception {
        cdbImp.shutdown();
        imp.shutdown();
        awaitGone(cdbImp);
        awaitGone(imp);
    }

    /** The oneway shutdown returns before the imp has stopped: polls until a call fails. */
    private static void awaitGone(ImpBase imp) throws InterruptedException {
        // At most 100 tries 20 ms apart, about two seconds, before the test fails. A ping that
        // still returns keeps the loop going, and any exception other than OBJECT_NOT_EXIST
        // propagates and fails the test at once.
        for (int attempt = 0; attempt < 100; attempt++) {
            try {
                imp.ping();
            } catch (OBJECT_NOT_EXIST gone) {
                return;
            }
            Thread.sleep(20);
        }
        fail("the imp still serves after shutdown");
    }

    /** FailedToStartContainerEx is in startContainer, NoPermissionEx in shutdownContainerDaemon. */
    @Test
    public void declaredExceptionsReachTheCaller() throws Exception {
        // An empty container type is refused before any container is recorded.
        assertThrows(BadParameterEx.class,
                () -> daemon.start_container("", "c1", (short) 0, NO_MODIFIERS, ""));
        // c1 was never started on this test's fresh daemon.
        assertThrows(FailedToStopContainerEx.class,
                () -> daemon.stop_container("c1", (short) 0, ""));
        cdbImp.start_rdb_cdb(null, (short) 0, false, "config");
        // XML and RDB starts share one set of instance numbers, so an XML start on instance 0
        // collides with the RDB start just made.
        assertThrows(ServiceAlreadyRunningEx.class,
                () -> cdbImp.start_xml_cdb(null, (short) 0, false, XML_CDB_DIR));
        // Instance 1 was never started.
        assertThrows(ServiceNotRunningEx.class, () -> cdbImp.stop_cdb(null, (short) 1));
    }

    /** References narrowed on the servants' own ORB call the servants directly. */
    @Test
    public void colocatedCallsReachTheServant() throws Exception {
        ContainerDaemon localDaemon = ContainerDaemonHelper.narrow(served[0]);
        CDBImp localCdbImp = CDBImpHelper.narrow(served[1]);
        ImpBase localImp = ImpBaseHelper.narrow(served[2]);
        // The references narrowed from served are colocated, while cdbImp, destringified on the
        // client ORB, is not.
        assertTrue(((_ContainerDaemonStub) localDaemon)._is_local());
        assertTrue(((_CDBImpStub) localCdbImp)._is_local());
        assertTrue(((_ImpBaseStub) localImp)._is_local());
        assertFalse(((_CDBImpStub) cdbImp)._is_local());

        localDaemon.start_container("cpp", "c1", (short) 0, NO_MODIFIERS, "");
        localCdbImp.start_xml_cdb(null, (short) 0, false, XML_CDB_DIR);
        assertTrue(localImp.ping());
        // A negative instance number gets BadParameterEx through the colocated path as well.
        assertThrows(BadParameterEx.class, () -> localCdbImp.get_service_status((short) -1));
        // The remote references see what the local calls did.
        assertEquals(ServiceState.RUNNING, cdbImp.get_service_status((short) 0));
        // c1, started through the local reference, still runs on the same servant, so the remote
        // shutdown is refused.
        assertThrows(NoPermissionEx.class, daemon::shutdown);
    }
}
