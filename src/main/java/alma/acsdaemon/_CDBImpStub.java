/*
 * Client-side proxy for the CDBImp CORBA interface. Each method either marshals its arguments into
 * a request, sends it through the ORB and unmarshals the reply, or, when the object lives in the
 * same ORB, hands the call straight to the local servant. The remote path loops so that a
 * RemarshalException causes the whole request to be rebuilt and sent again; the loop is left only
 * by returning or by throwing. User exceptions coming back from the server are matched by
 * repository id and rebuilt with their helpers, and unknown ids become a RuntimeException. Every
 * local call is bracketed by _servant_preinvoke and _servant_postinvoke.
 */
package alma.acsdaemon;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ServantObject;

public class _CDBImpStub extends org.omg.CORBA.portable.ObjectImpl implements
        alma.acsdaemon.CDBImp {
    /**
     * Repository ids this reference answers to, most derived first. Besides CDBImp it lists
     * ImpBase and CDBSpell, whose operations (ping, shutdown, set_configuration_reference,
     * get_service_status) this stub also sends.
     */
    private String[] ids = { "IDL:alma/acsdaemon/CDBImp:1.0",
            "IDL:alma/acsdaemon/ImpBase:1.0",
            "IDL:alma/acsdaemon/CDBSpell:1.0" };

    /**
     * ObjectImpl consults this list when the reference's type is queried, for example while
     * narrowing, so its contents decide which interfaces the reference is taken to support.
     */
    public String[] _ids() {
        return ids;
    }

    /**
     * Expected type of a collocated servant. _servant_preinvoke returns null when the servant is
     * not of this type, and the cast to CDBImpOperations in each method relies on that check.
     */
    final public static Class _opsClass = alma.acsdaemon.CDBImpOperations.class;

    /**
     * IDL operation implementation : void
     * alma/acsdaemon/CDBImp.set_configuration_reference (in short
     * instance_number, in ServiceInfoSeq services_info)
     */
    public void set_configuration_reference(short instance_number,
            alma.acsdaemon.ServiceInfo[] services_info) {
        // Remote path, taken while the reference is not collocated. Only a RemarshalException
        // falls through to another pass, which rebuilds the request from scratch, for example when
        // the ORB is told to resend to a forwarded location.
        while (!this._is_local()) {
            // Declared outside the try so the finally block can release whatever reply was
            // obtained; it stays null if the failure came before _invoke.
            InputStream _is = null;
            try {
                // true means a reply is awaited, so the call blocks until the server answers or
                // raises an exception.
                org.omg.CORBA.portable.OutputStream _os = this._request(
                        "set_configuration_reference", true);
                // Arguments must be written in IDL parameter order, the short first and then the
                // ServiceInfo sequence, because the receiving side reads them back in that same
                // order.
                _os.write_short(instance_number);
                alma.acsdaemon.ServiceInfoSeqHelper.write(_os, services_info);

                // Nothing is read from the reply because the operation returns void; reaching
                // return means the server completed it without a user exception.
                _is = this._invoke(_os);
                return;
            } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                // retry the request
            }

            catch (org.omg.CORBA.portable.ApplicationException _exception) {
                // get the repository id of the exception thrown
                String _exception_id = _exception.getId();

                // no defined exceptions in this method

                throw new RuntimeException("Unexpected exception "
                        + _exception_id);
            } finally {
                // Runs on every exit from the try, including a retry pass, so each reply stream is
                // handed back to the ORB before the next request or the return.
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        // Collocated path, reached only when _is_local() is true: the ORB is asked for the servant
        // in this process, typed as _opsClass.
        ServantObject _so = _servant_preinvoke("set_configuration_reference",
                _opsClass);
        // A null ServantObject means the ORB cannot hand out a local servant of the expected type,
        // and there is no remote fallback at this point, so the call fails with UNKNOWN.
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        CDBImpOperations _localServant = (CDBImpOperations) _so.servant;

        // Keeping postinvoke in the finally pairs it with the preinvoke above even when the
        // servant throws, so the ORB's per-call state is always closed out.
        try {
            _localServant.set_configuration_reference(instance_number,
                    services_info);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * IDL operation implementation : void
     * alma/acsdaemon/CDBImp.start_rdb_cdb (in DaemonCallback callback, in
     * short instance_number, in boolean recovery, in string config_name)
     */
    public void start_rdb_cdb(alma.acsdaemon.DaemonCallback callback,
            short instance_number, boolean recovery, String config_name)
            throws alma.ACSErrTypeCommon.BadParameterEx,
            alma.acsdaemonErrType.ServiceAlreadyRunningEx {
        // Same retry loop as set_configuration_reference; here the request carries four arguments
        // and two declared user exceptions may come back.
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream _os = this._request(
                        "start_rdb_cdb", true);
                // The callback goes first as an object reference through its helper, then
                // instance_number as a 2-byte short, recovery as a 1-byte boolean and config_name
                // as a CDR string; the server decodes them in exactly this order.
                alma.acsdaemon.DaemonCallbackHelper.write(_os, callback);
                _os.write_short(instance_number);
                _os.write_boolean(recovery);
                _os.write_string(config_name);

                _is = this._invoke(_os);
                return;
            } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                // retry the request
            }

            catch (org.omg.CORBA.portable.ApplicationException _exception) {
                // get the repository id of the exception thrown
                String _exception_id = _exception.getId();

                // defined exceptions for this method

                if (_exception_id
                        .equals("IDL:alma/ACSErrTypeCommon/BadParameterEx:1.0"))
                    throw alma.ACSErrTypeCommon.BadParameterExHelper
                            .read(_exception.getInputStream());

                // Ids are compared exactly, version suffix included. A match reads the exception's
                // fields from the reply stream so it reaches the caller as the declared checked
                // ServiceAlreadyRunningEx.
                if (_exception_id
                        .equals("IDL:alma/acsdaemonErrType/ServiceAlreadyRunningEx:1.0"))
                    throw alma.acsdaemonErrType.ServiceAlreadyRunningExHelper
                            .read(_exception.getInputStream());

                // Any id not listed above ends the call with an unchecked RuntimeException
                // carrying that id, instead of one of the declared exceptions.
                throw new RuntimeException("Unexpected exception "
                        + _exception_id);
            } finally {
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        // Locally, the callback reference and the other arguments are passed to the servant as
        // they are, with no marshalling.
        ServantObject _so = _servant_preinvoke("start_rdb_cdb", _opsClass);
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        CDBImpOperations _localServant = (CDBImpOperations) _so.servant;

        try {
            _localServant.start_rdb_cdb(callback, instance_number, recovery,
                    config_name);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * IDL operation implementation : boolean alma/acsdaemon/CDBImp.ping ()
     */
    public boolean ping() {
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream _os = this._request("ping",
                        true);

                _is = this._invoke(_os);
                // The reply body is a single CDR boolean, read here before the finally block
                // releases the stream.
                return _is.read_boolean();
            } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                // retry the request
            }

            catch (org.omg.CORBA.portable.ApplicationException _exception) {
                // get the repository id of the exception thrown
                String _exception_id = _exception.getId();

                // no defined exceptions in this method

                throw new RuntimeException("Unexpected exception "
                        + _exception_id);
            } finally {
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        ServantObject _so = _servant_preinvoke("ping", _opsClass);
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        CDBImpOperations _localServant = (CDBImpOperations) _so.servant;
        // Declared outside the try so it can be returned after postinvoke has run in the finally
        // block.
        boolean _result;
        try {
            _result = _localServant.ping();
        } finally {
            _servant_postinvoke(_so);
        }
        return _result;
    }

    /**
     * IDL operation implementation : void alma/acsdaemon/CDBImp.stop_cdb (in
     * DaemonCallback callback, in short instance_number)
     */
    public void stop_cdb(alma.acsdaemon.DaemonCallback callback,
            short instance_number)
            throws alma.ACSErrTypeCommon.BadParameterEx,
            alma.acsdaemonErrType.ServiceNotRunningEx {
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream _os = this._request(
                        "stop_cdb", true);
                // Only the callback and the instance number are sent, in this order, since
                // stop_cdb takes no recovery flag or configuration.
                alma.acsdaemon.DaemonCallbackHelper.write(_os, callback);
                _os.write_short(instance_number);

                _is = this._invoke(_os);
                return;
            } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                // retry the request
            }

            catch (org.omg.CORBA.portable.ApplicationException _exception) {
                // get the repository id of the exception thrown
                String _exception_id = _exception.getId();

                // defined exceptions for this method

                if (_exception_id
                        .equals("IDL:alma/ACSErrTypeCommon/BadParameterEx:1.0"))
                    throw alma.ACSErrTypeCommon.BadParameterExHelper
                            .read(_exception.getInputStream());

                // ServiceNotRunningEx takes the place that ServiceAlreadyRunningEx has in the
                // start operations; any other user id still ends as a RuntimeException.
                if (_exception_id
                        .equals("IDL:alma/acsdaemonErrType/ServiceNotRunningEx:1.0"))
                    throw alma.acsdaemonErrType.ServiceNotRunningExHelper
                            .read(_exception.getInputStream());

                throw new RuntimeException("Unexpected exception "
                        + _exception_id);
            } finally {
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        ServantObject _so = _servant_preinvoke("stop_cdb", _opsClass);
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        CDBImpOperations _localServant = (CDBImpOperations) _so.servant;

        try {
            _localServant.stop_cdb(callback, instance_number);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * IDL operation implementation : void alma/acsdaemon/CDBImp.shutdown ()
     */
    public void shutdown() {
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                // false marks the request as not expecting a reply, so the remote caller does not
                // wait for the server's shutdown to finish.
                org.omg.CORBA.portable.OutputStream _os = this._request(
                        "shutdown", false);

                _is = this._invoke(_os);
                return;
            } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                // retry the request
            }

            catch (org.omg.CORBA.portable.ApplicationException _exception) {
                // get the repository id of the exception thrown
                String _exception_id = _exception.getId();

                // no defined exceptions in this method

                throw new RuntimeException("Unexpected exception "
                        + _exception_id);
            } finally {
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        // Locally, unlike the remote path, the servant's shutdown runs on the caller's thread and
        // this method returns only after it does.
        ServantObject _so = _servant_preinvoke("shutdown", _opsClass);
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        CDBImpOperations _localServant = (CDBImpOperations) _so.servant;

        try {
            _localServant.shutdown();
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * IDL operation implementation : void
     * alma/acsdaemon/CDBImp.start_xml_cdb (in DaemonCallback callback, in
     * short instance_number, in boolean recovery, in string xml_cdb_dir)
     */
    public void start_xml_cdb(alma.acsdaemon.DaemonCallback callback,
            short instance_number, boolean recovery, String xml_cdb_dir)
            throws alma.ACSErrTypeCommon.BadParameterEx,
            alma.acsdaemonErrType.ServiceAlreadyRunningEx {
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream _os = this._request(
                        "start_xml_cdb", true);
                alma.acsdaemon.DaemonCallbackHelper.write(_os, callback);
                _os.write_short(instance_number);
                _os.write_boolean(recovery);
                // Same wire layout as start_rdb_cdb; only the meaning of the final string differs,
                // and the server tells the two apart by the operation name.
                _os.write_string(xml_cdb_dir);

                _is = this._invoke(_os);
                return;
            } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                // retry the request
            }

            catch (org.omg.CORBA.portable.ApplicationException _exception) {
                // get the repository id of the exception thrown
                String _exception_id = _exception.getId();

                // defined exceptions for this method

                if (_exception_id
                        .equals("IDL:alma/ACSErrTypeCommon/BadParameterEx:1.0"))
                    throw alma.ACSErrTypeCommon.BadParameterExHelper
                            .read(_exception.getInputStream());

                if (_exception_id
                        .equals("IDL:alma/acsdaemonErrType/ServiceAlreadyRunningEx:1.0"))
                    throw alma.acsdaemonErrType.ServiceAlreadyRunningExHelper
                            .read(_exception.getInputStream());

                throw new RuntimeException("Unexpected exception "
                        + _exception_id);
            } finally {
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        ServantObject _so = _servant_preinvoke("start_xml_cdb", _opsClass);
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        CDBImpOperations _localServant = (CDBImpOperations) _so.servant;

        try {
            _localServant.start_xml_cdb(callback, instance_number, recovery,
                    xml_cdb_dir);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * IDL operation implementation : ServiceState
     * alma/acsdaemon/CDBSpell.get_service_status (in short instance_number)
     */
    public alma.acsdaemon.ServiceState get_service_status(
            short instance_number)
            throws alma.ACSErrTypeCommon.BadParameterEx {
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream _os = this._request(
                        "get_service_status", true);
                _os.write_short(instance_number);

                _is = this._invoke(_os);
                // ServiceStateHelper decodes the returned value from the reply before the finally
                // block releases the stream.
                return alma.acsdaemon.ServiceStateHelper.read(_is);
            } catch (org.omg.CORBA.portable.RemarshalException _exception) {
                // retry the request
            }

            catch (org.omg.CORBA.portable.ApplicationException _exception) {
                // get the repository id of the exception thrown
                String _exception_id = _exception.getId();

                // defined exceptions for this method

                if (_exception_id
                        .equals("IDL:alma/ACSErrTypeCommon/BadParameterEx:1.0"))
                    throw alma.ACSErrTypeCommon.BadParameterExHelper
                            .read(_exception.getInputStream());

                // BadParameterEx is the only declared exception for this query, so every other
                // user id lands here.
                throw new RuntimeException("Unexpected exception "
                        + _exception_id);
            } finally {
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        ServantObject _so = _servant_preinvoke("get_service_status", _opsClass);
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        CDBImpOperations _localServant = (CDBImpOperations) _so.servant;
        alma.acsdaemon.ServiceState _result;
        try {
            // The result is captured inside the try so that postinvoke still runs if the servant
            // throws, and it is returned only afterwards.
            _result = _localServant
                    .get_service_status(instance_number);
        } finally {
            _servant_postinvoke(_so);
        }
        return _result;
    }

} // class _CDBImpStub
