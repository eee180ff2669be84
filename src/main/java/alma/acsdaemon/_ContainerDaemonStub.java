/*
 * Client-side proxy for the ContainerDaemon CORBA interface, sending start_container,
 * stop_container, their _sync variants and shutdown. Each method first tries the remote path: it
 * builds a request, marshals the arguments in IDL order, invokes it and loops again only on
 * RemarshalException. Declared user exceptions that come back are matched by repository id and
 * rebuilt through their helpers, and any other id becomes a RuntimeException. When the reference
 * is collocated, the call instead goes to the local servant between _servant_preinvoke and
 * _servant_postinvoke.
 */
package alma.acsdaemon;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ServantObject;

public class _ContainerDaemonStub extends org.omg.CORBA.portable.ObjectImpl
        implements alma.acsdaemon.ContainerDaemon {
    /**
     * Only the ContainerDaemon id is listed; unlike the CDBImp stub, no base interface ids are
     * claimed.
     */
    private String[] ids = { "IDL:alma/acsdaemon/ContainerDaemon:1.0" };

    public String[] _ids() {
        return ids;
    }

    /**
     * Expected type of a collocated servant; preinvoke yields null when the servant does not match
     * it, which guards the casts to ContainerDaemonOperations below.
     */
    final public static Class _opsClass = alma.acsdaemon.ContainerDaemonOperations.class;

    /**
     * IDL operation implementation : void
     * alma/acsdaemon/ContainerDaemon.start_container (in string
     * container_type, in string container_name, in short instance_number,
     * in stringSeq type_modifiers, in string flags)
     */
    public void start_container(java.lang.String container_type,
            java.lang.String container_name, short instance_number,
            java.lang.String[] type_modifiers, java.lang.String flags)
            throws alma.ACSErrTypeCommon.BadParameterEx,
            alma.acsdaemonErrType.FailedToStartContainerEx {
        // Remote loop: a RemarshalException leaves the try without returning, so the next pass
        // rebuilds and resends the whole request.
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                // A reply is expected, so the call blocks until the daemon answers or raises one
                // of the declared exceptions.
                org.omg.CORBA.portable.OutputStream _os = this._request(
                        "start_container", true);
                // Wire order is container_type, container_name, instance_number, the
                // type_modifiers sequence, then flags. A stringSeq is written as a length followed
                // by each string, e.g. {"a","b"} becomes count 2 and then the two strings.
                _os.write_string(container_type);
                _os.write_string(container_name);
                _os.write_short(instance_number);
                alma.ACS.stringSeqHelper.write(_os, type_modifiers);
                _os.write_string(flags);

                // Reaching return means the daemon accepted the request without a user exception;
                // nothing is read from the reply.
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

                // FailedToStartContainerEx is rebuilt from the reply stream so callers can catch
                // it as a checked exception.
                if (_exception_id
                        .equals("IDL:alma/acsdaemonErrType/FailedToStartContainerEx:1.0"))
                    throw alma.acsdaemonErrType.FailedToStartContainerExHelper
                            .read(_exception.getInputStream());

                // Ids that match neither declared exception end the call with an unchecked
                // RuntimeException.
                throw new RuntimeException("Unexpected exception "
                        + _exception_id);
            } finally {
                // Hands the reply back to the ORB on every exit, including the retry pass; it is
                // still null when the failure came before _invoke.
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        // Collocated path: the servant is fetched only after _is_local() reports true.
        ServantObject _so = _servant_preinvoke("start_container", _opsClass);
        // A null ServantObject ends the call with UNKNOWN, because there is no remote fallback
        // left at this point.
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        ContainerDaemonOperations _localServant = (ContainerDaemonOperations) _so.servant;

        // postinvoke sits in the finally block so it always pairs with the preinvoke above, even
        // when the servant throws.
        try {
            _localServant.start_container(container_type, container_name,
                    instance_number, type_modifiers, flags);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * IDL operation implementation : void
     * alma/acsdaemon/ContainerDaemon.shutdown ()
     */
    public void shutdown() throws alma.maciErrType.NoPermissionEx {
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                // Unlike the CDBImp and ImpBase shutdowns, this request expects a reply (true),
                // which is what lets NoPermissionEx travel back to the caller.
                org.omg.CORBA.portable.OutputStream _os = this._request(
                        "shutdown", true);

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
                        .equals("IDL:alma/maciErrType/NoPermissionEx:1.0"))
                    throw alma.maciErrType.NoPermissionExHelper
                            .read(_exception.getInputStream());

                // NoPermissionEx is the only declared exception here, so any other id becomes a
                // RuntimeException.
                throw new RuntimeException("Unexpected exception "
                        + _exception_id);
            } finally {
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        ServantObject _so = _servant_preinvoke("shutdown", _opsClass);
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        ContainerDaemonOperations _localServant = (ContainerDaemonOperations) _so.servant;

        try {
            // Locally, a NoPermissionEx from the servant propagates unchanged after postinvoke has
            // run.
            _localServant.shutdown();
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * IDL operation implementation : void
     * alma/acsdaemon/ContainerDaemon.stop_container (in string
     * container_name, in short instance_number, in string flags)
     */
    public void stop_container(java.lang.String container_name,
            short instance_number, java.lang.String flags)
            throws alma.ACSErrTypeCommon.BadParameterEx,
            alma.acsdaemonErrType.FailedToStopContainerEx {
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream _os = this._request(
                        "stop_container", true);
                // Three arguments in this order: name, instance number and flags, with no type or
                // modifier sequence, unlike start_container.
                _os.write_string(container_name);
                _os.write_short(instance_number);
                _os.write_string(flags);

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

                // FailedToStopContainerEx is the stop operation's counterpart to
                // FailedToStartContainerEx.
                if (_exception_id
                        .equals("IDL:alma/acsdaemonErrType/FailedToStopContainerEx:1.0"))
                    throw alma.acsdaemonErrType.FailedToStopContainerExHelper
                            .read(_exception.getInputStream());

                throw new RuntimeException("Unexpected exception "
                        + _exception_id);
            } finally {
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        ServantObject _so = _servant_preinvoke("stop_container", _opsClass);
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        ContainerDaemonOperations _localServant = (ContainerDaemonOperations) _so.servant;

        try {
            // The arguments go to the servant as they are, with no marshalling.
            _localServant.stop_container(container_name, instance_number, flags);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * IDL operation implementation : void
     * alma/acsdaemon/ContainerDaemon.start_container_sync (in string
     * container_type, in string container_name, in short instance_number,
     * in stringSeq type_modifiers, in string flags)
     */
    public void start_container_sync(java.lang.String container_type,
            java.lang.String container_name, short instance_number,
            java.lang.String[] type_modifiers, java.lang.String flags)
            throws alma.ACSErrTypeCommon.BadParameterEx,
            alma.acsdaemonErrType.FailedToStartContainerEx {
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                // Marshals exactly as start_container, so the server tells the two apart only by
                // the operation name.
                org.omg.CORBA.portable.OutputStream _os = this._request(
                        "start_container_sync", true);
                _os.write_string(container_type);
                _os.write_string(container_name);
                _os.write_short(instance_number);
                alma.ACS.stringSeqHelper.write(_os, type_modifiers);
                _os.write_string(flags);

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

                // Same declared exceptions as start_container, matched and rebuilt the same way.
                if (_exception_id
                        .equals("IDL:alma/acsdaemonErrType/FailedToStartContainerEx:1.0"))
                    throw alma.acsdaemonErrType.FailedToStartContainerExHelper
                            .read(_exception.getInputStream());

                throw new RuntimeException("Unexpected exception "
                        + _exception_id);
            } finally {
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        // The local lookup uses this operation's name, matching the name sent on the remote path.
        ServantObject _so = _servant_preinvoke("start_container_sync",
                _opsClass);
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        ContainerDaemonOperations _localServant = (ContainerDaemonOperations) _so.servant;

        try {
            _localServant.start_container_sync(container_type, container_name,
                    instance_number, type_modifiers, flags);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * IDL operation implementation : void
     * alma/acsdaemon/ContainerDaemon.stop_container_sync (in string
     * container_name, in short instance_number, in string flags)
     */
    public void stop_container_sync(java.lang.String container_name,
            short instance_number, java.lang.String flags)
            throws alma.ACSErrTypeCommon.BadParameterEx,
            alma.acsdaemonErrType.FailedToStopContainerEx {
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                // Same layout as stop_container; only the operation name sent differs.
                org.omg.CORBA.portable.OutputStream _os = this._request(
                        "stop_container_sync", true);
                _os.write_string(container_name);
                _os.write_short(instance_number);
                _os.write_string(flags);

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

                // FailedToStopContainerEx is rebuilt from the reply; BadParameterEx is handled
                // just above.
                if (_exception_id
                        .equals("IDL:alma/acsdaemonErrType/FailedToStopContainerEx:1.0"))
                    throw alma.acsdaemonErrType.FailedToStopContainerExHelper
                            .read(_exception.getInputStream());

                throw new RuntimeException("Unexpected exception "
                        + _exception_id);
            } finally {
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        ServantObject _so = _servant_preinvoke("stop_container_sync", _opsClass);
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        ContainerDaemonOperations _localServant = (ContainerDaemonOperations) _so.servant;

        try {
            // The servant sees the same three arguments the remote path would have sent.
            _localServant.stop_container_sync(container_name, instance_number,
                    flags);
        } finally {
            _servant_postinvoke(_so);
        }
    }

} // class _ContainerDaemonStub
