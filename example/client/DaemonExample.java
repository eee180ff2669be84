/*
 * Narrows the CDB imp and the container daemon from the .ior files in the first argument's folder,
 * then runs one cycle: ping, start XML CDB instance 0 from the second argument's folder, start and
 * stop the container as instance 0, stop the CDB. It prints the CDB state after the start and
 * after the stop. The container runs only while the CDB runs, and the ORB is destroyed last.
 */
package client;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.omg.CORBA.ORB;

import alma.acsdaemon.CDBImp;
import alma.acsdaemon.CDBImpHelper;
import alma.acsdaemon.ContainerDaemon;
import alma.acsdaemon.ContainerDaemonHelper;
import alma.acsdaemon.ServiceState;

/**
 * The library's example: starts an XML CDB and a container through the daemons, then stops both.
 * Arguments: the folder of the daemons' .ior files, the XML CDB folder, the container's type and
 * its name.
 */
public class DaemonExample {

    public static void main(String[] args) throws Exception {
        Properties properties = new Properties();
        properties.setProperty("com.sun.CORBA.ORBServerHost", "127.0.0.1");
        ORB orb = ORB.init(new String[0], properties);

        CDBImp cdbImp = CDBImpHelper.narrow(orb.string_to_object(
                Files.readString(Path.of(args[0], "CDBImp.ior"))));
        ContainerDaemon containerDaemon = ContainerDaemonHelper.narrow(orb.string_to_object(
                Files.readString(Path.of(args[0], "ContainerDaemon.ior"))));

        System.out.println("ping: " + cdbImp.ping());
        // No callback and no recovery; the same instance number 0 is queried, stopped and queried
        // again below.
        cdbImp.start_xml_cdb(null, (short) 0, false, args[1]);
        System.out.println("CDB: " + name(cdbImp.get_service_status((short) 0)));
        containerDaemon.start_container(args[2], args[3], (short) 0, new String[0], "");
        System.out.println("container " + args[3] + " started");
        containerDaemon.stop_container(args[3], (short) 0, "");
        System.out.println("container " + args[3] + " stopped");
        cdbImp.stop_cdb(null, (short) 0);
        System.out.println("CDB: " + name(cdbImp.get_service_status((short) 0)));
        orb.destroy();
    }

    private static String name(ServiceState state) {
        // Any state other than RUNNING prints as NOT_EXISTING.
        return state == ServiceState.RUNNING ? "RUNNING" : "NOT_EXISTING";
    }
}
