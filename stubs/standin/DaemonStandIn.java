/*
 * Stand-in for the daemons that the library's stubs call: a container daemon that starts and stops
 * containers on a host, and the imps that start and stop the configuration database (CDB). It
 * commands no host: it keeps in memory what runs, answers by the rules the callers rely on, and
 * prints one line for each call it serves. It is not part of the library.
 */
package standin;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

import alma.ACSErrTypeCommon.BadParameterEx;
import alma.acsdaemon.CDBImpOperations;
import alma.acsdaemon.CDBImpPOATie;
import alma.acsdaemon.ContainerDaemonOperations;
import alma.acsdaemon.ContainerDaemonPOATie;
import alma.acsdaemon.DaemonCallback;
import alma.acsdaemon.ImpBaseOperations;
import alma.acsdaemon.ImpBasePOATie;
import alma.acsdaemon.ServiceInfo;
import alma.acsdaemon.ServiceState;
import alma.acsdaemonErrType.FailedToStartContainerEx;
import alma.acsdaemonErrType.FailedToStopContainerEx;
import alma.acsdaemonErrType.ServiceAlreadyRunningEx;
import alma.acsdaemonErrType.ServiceNotRunningEx;
import alma.maciErrType.NoPermissionEx;

/**
 * Serves a ContainerDaemon, a CDBImp and a plain ImpBase, and writes their references to
 * ContainerDaemon.ior, CDBImp.ior and ImpBase.ior in the folder given as the first argument.
 */
public class DaemonStandIn {

    /** File names of the references, in the order that {@link #activate} returns them. */
    private static final String[] IOR_FILES = { "ContainerDaemon.ior", "CDBImp.ior", "ImpBase.ior" };

    public static void main(String[] args) throws Exception {
        ORB orb = loopbackOrb();
        org.omg.CORBA.Object[] references = activate(orb);
        for (int i = 0; i < references.length; i++) {
            Files.writeString(Path.of(args[0], IOR_FILES[i]), orb.object_to_string(references[i]));
        }
        System.out.println("serving; references written to " + args[0]);
        orb.run();
    }

    /** An ORB whose references name 127.0.0.1. */
    public static ORB loopbackOrb() {
        Properties properties = new Properties();
        properties.setProperty("com.sun.CORBA.ORBServerHost", "127.0.0.1");
        return ORB.init(new String[0], properties);
    }

    /**
     * Activates the three servants on the root POA of the ORB and returns the references of the
     * ContainerDaemon, the CDBImp and the ImpBase, in that order.
     */
    public static org.omg.CORBA.Object[] activate(ORB orb) throws Exception {
        POA poa = POAHelper.narrow(orb.resolve_initial_references("RootPOA"));
        poa.the_POAManager().activate();
        ContainerDaemonImpl containerDaemon = new ContainerDaemonImpl();
        CDBImpImpl cdbImp = new CDBImpImpl();
        ImpBaseImpl impBase = new ImpBaseImpl();
        return new org.omg.CORBA.Object[] {
                containerDaemon.serve(poa, new ContainerDaemonPOATie(containerDaemon)),
                cdbImp.serve(poa, new CDBImpPOATie(cdbImp)),
                impBase.serve(poa, new ImpBasePOATie(impBase)) };
    }

    static void log(String operation, Object... arguments) {
        System.out.println(operation + " " + Arrays.deepToString(arguments));
    }

    /** An object that knows its own id on its POA, so that it can stop serving. */
    static class Served {
        private POA poa;
        private byte[] id;

        org.omg.CORBA.Object serve(POA poa, Servant tie) throws Exception {
            this.poa = poa;
            id = poa.activate_object(tie);
            return poa.id_to_reference(id);
        }

        void stopServing() {
            try {
                poa.deactivate_object(id);
            } catch (org.omg.CORBA.UserException e) {
                throw new org.omg.CORBA.INTERNAL(e.toString());
            }
        }
    }

    /** The containers that run, each by name and instance number. */
    static class ContainerDaemonImpl extends Served implements ContainerDaemonOperations {
        private final Set<List<Object>> running = new HashSet<>();

        public void start_container(String container_type, String container_name,
                short instance_number, String[] type_modifiers, String flags)
                throws BadParameterEx, FailedToStartContainerEx {
            start("start_container", container_type, container_name, instance_number,
                    type_modifiers, flags);
        }

        public void start_container_sync(String container_type, String container_name,
                short instance_number, String[] type_modifiers, String flags)
                throws BadParameterEx, FailedToStartContainerEx {
            start("start_container_sync", container_type, container_name, instance_number,
                    type_modifiers, flags);
        }

        private synchronized void start(String operation, String container_type,
                String container_name, short instance_number, String[] type_modifiers,
                String flags) throws BadParameterEx, FailedToStartContainerEx {
            log(operation, container_type, container_name, instance_number, type_modifiers, flags);
            if (container_type.isEmpty() || container_name.isEmpty() || instance_number < 0)
                throw new BadParameterEx();
            // Only the name and instance pair is recorded and no container process is started,
            // unlike the library's daemon, which launches the container on its host.
            if (!running.add(List.of(container_name, instance_number)))
                throw new FailedToStartContainerEx();
        }

        public void stop_container(String container_name, short instance_number, String flags)
                throws BadParameterEx, FailedToStopContainerEx {
            stop("stop_container", container_name, instance_number, flags);
        }

        public void stop_container_sync(String container_name, short instance_number,
                String flags) throws BadParameterEx, FailedToStopContainerEx {
            stop("stop_container_sync", container_name, instance_number, flags);
        }

        private synchronized void stop(String operation, String container_name,
                short instance_number, String flags)
                throws BadParameterEx, FailedToStopContainerEx {
            log(operation, container_name, instance_number, flags);
            if (container_name.isEmpty() || instance_number < 0)
                throw new BadParameterEx();
            if (!running.remove(List.of(container_name, instance_number)))
                throw new FailedToStopContainerEx();
        }

        public synchronized void shutdown() throws NoPermissionEx {
            log("shutdown", running.size() + " containers running");
            if (!running.isEmpty())
                throw new NoPermissionEx();
            stopServing();
        }
    }

    /** An imp of a service with no interface of its own. */
    static class ImpBaseImpl extends Served implements ImpBaseOperations {
        public void set_configuration_reference(short instance_number, ServiceInfo[] services_info) {
            log("set_configuration_reference", instance_number, services_info.length + " services");
            for (ServiceInfo info : services_info)
                log("  service", info.service_type, info.service_name, info.host);
        }

        public boolean ping() {
            log("ping");
            return true;
        }

        public void shutdown() {
            log("shutdown");
            stopServing();
        }
    }

    /** The CDB imp: the CDB instances that run, by instance number. */
    static class CDBImpImpl extends ImpBaseImpl implements CDBImpOperations {
        private final Set<Short> running = new HashSet<>();

        public void start_xml_cdb(DaemonCallback callback, short instance_number,
                boolean recovery, String xml_cdb_dir)
                throws BadParameterEx, ServiceAlreadyRunningEx {
            log("start_xml_cdb", callbackNote(callback), instance_number, recovery, xml_cdb_dir);
            start(instance_number, !new File(xml_cdb_dir).isDirectory());
        }

        public void start_rdb_cdb(DaemonCallback callback, short instance_number,
                boolean recovery, String config_name)
                throws BadParameterEx, ServiceAlreadyRunningEx {
            log("start_rdb_cdb", callbackNote(callback), instance_number, recovery, config_name);
            start(instance_number, config_name.isEmpty());
        }

        private synchronized void start(short instance_number, boolean badSource)
                throws BadParameterEx, ServiceAlreadyRunningEx {
            if (instance_number < 0 || badSource)
                throw new BadParameterEx();
            // Only the instance number is recorded and no CDB process is started, unlike the
            // library's CDB imp, which runs a CDB server.
            if (!running.add(instance_number))
                throw new ServiceAlreadyRunningEx();
        }

        public synchronized void stop_cdb(DaemonCallback callback, short instance_number)
                throws BadParameterEx, ServiceNotRunningEx {
            log("stop_cdb", callbackNote(callback), instance_number);
            if (instance_number < 0)
                throw new BadParameterEx();
            if (!running.remove(instance_number))
                throw new ServiceNotRunningEx();
        }

        public synchronized ServiceState get_service_status(short instance_number)
                throws BadParameterEx {
            log("get_service_status", instance_number);
            if (instance_number < 0)
                throw new BadParameterEx();
            return running.contains(instance_number) ? ServiceState.RUNNING
                    : ServiceState.NOT_EXISTING;
        }

        private static String callbackNote(DaemonCallback callback) {
            return callback == null ? "no callback" : "callback";
        }
    }
}
