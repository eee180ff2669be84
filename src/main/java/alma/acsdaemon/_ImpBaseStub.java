/*
 * Client-side proxy for the ImpBase CORBA interface, sending the same three operations,
 * set_configuration_reference, ping and shutdown, that _CDBImpStub also sends, with identical
 * marshalling. Remote calls loop only on RemarshalException and turn any user exception id into a
 * RuntimeException, since none is declared. Collocated calls go to the local servant between
 * _servant_preinvoke and _servant_postinvoke.
 */
package alma.acsdaemon;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ServantObject;

public class _ImpBaseStub extends org.omg.CORBA.portable.ObjectImpl implements
        alma.acsdaemon.ImpBase {
    /**
     * Only the ImpBase id is listed; a reference of this type can still point at an object of a
     * derived interface such as CDBImp.
     */
    private String[] ids = { "IDL:alma/acsdaemon/ImpBase:1.0" };

    public String[] _ids() {
        return ids;
    }

    /**
     * Expected servant type for the collocated path; a mismatch makes preinvoke return null, which
     * ends the call with UNKNOWN below.
     */
    final public static Class _opsClass = alma.acsdaemon.ImpBaseOperations.class;

    /**
     * IDL operation implementation : void
     * alma/acsdaemon/ImpBase.set_configuration_reference (in short
     * instance_number, in ServiceInfoSeq services_info)
     */
    public void set_configuration_reference(short instance_number,
            alma.acsdaemon.ServiceInfo[] services_info) {
        // Leaves the loop only by returning or throwing; a RemarshalException starts a fresh
        // request on the next pass.
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream _os = this._request(
                        "set_configuration_reference", true);
                // The short comes first and then the sequence, the order in which the server reads
                // them.
                _os.write_short(instance_number);
                alma.acsdaemon.ServiceInfoSeqHelper.write(_os, services_info);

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
                // Releases the reply on every exit, including a retry pass.
                this._releaseReply(_is);
            }
        } // end-while _is_local()

        ServantObject _so = _servant_preinvoke("set_configuration_reference",
                _opsClass);
        // Without a local servant of the expected type, the call cannot fall back to the remote
        // path and fails with UNKNOWN.
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        ImpBaseOperations _localServant = (ImpBaseOperations) _so.servant;

        try {
            _localServant.set_configuration_reference(instance_number,
                    services_info);
        } finally {
            _servant_postinvoke(_so);
        }
    }

    /**
     * IDL operation implementation : boolean alma/acsdaemon/ImpBase.ping ()
     */
    public boolean ping() {
        while (!this._is_local()) {
            InputStream _is = null;
            try {
                org.omg.CORBA.portable.OutputStream _os = this._request("ping",
                        true);

                _is = this._invoke(_os);
                // The single boolean in the reply is read before the finally block releases the
                // stream.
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
        ImpBaseOperations _localServant = (ImpBaseOperations) _so.servant;
        // Captured inside the try so that postinvoke still runs if the servant throws, and
        // returned only afterwards.
        boolean _result;
        try {
            _result = _localServant.ping();
        } finally {
            _servant_postinvoke(_so);
        }
        return _result;
    }

    /**
     * IDL operation implementation : void
     * alma/acsdaemon/ImpBase.shutdown ()
     */
    public void shutdown() {
        while (!this._is_local()) {
            InputStream _is = null;
            try {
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

        ServantObject _so = _servant_preinvoke("shutdown", _opsClass);
        if (_so == null)
            throw new org.omg.CORBA.UNKNOWN("local invocations not supported!");
        ImpBaseOperations _localServant = (ImpBaseOperations) _so.servant;

        try {
            // Locally, the call runs on the caller's thread and returns only when the servant's
            // shutdown returns.
            _localServant.shutdown();
        } finally {
            _servant_postinvoke(_so);
        }
    }

} // class _ImpBaseStub
