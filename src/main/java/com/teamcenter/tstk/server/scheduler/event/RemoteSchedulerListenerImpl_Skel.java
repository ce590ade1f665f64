/*
 * Server-side RMI skeleton for RemoteSchedulerListenerImpl. Dispatch checks the caller's hash,
 * reads the one IEvent argument, calls schedulerReport on the target, then opens an empty result
 * stream; operation 0 is the only one.
 */
package com.teamcenter.tstk.server.scheduler.event;

public final class RemoteSchedulerListenerImpl_Skel implements java.rmi.server.Skeleton {
    private static final java.rmi.server.Operation[] operations = { 
	new java.rmi.server.Operation("void schedulerReport(com.teamcenter.tstk.util.event.IEvent)") 
    };

    private static final long interfaceHash = 3536185970440278152L;

    public java.rmi.server.Operation[] getOperations() {
	return((java.rmi.server.Operation[]) operations.clone());
    }

    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall theCall, int opnum, long hash) throws Exception {
	if (opnum < 0) {
	    // A negative opnum means the stub sent a per-method hash instead of an index, and only the
	    // schedulerReport hash is accepted and mapped to operation 0.
	    if (hash != 4426798603670873911L)
		throw new java.rmi.UnmarshalException("invalid method hash");
	    opnum = 0;
	} else {
	    // Index-based calls must carry this interface hash, so stubs built against another
	    // interface are rejected.
	    if (hash != 3536185970440278152L)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}
	com.teamcenter.tstk.server.scheduler.event.RemoteSchedulerListenerImpl impl = (com.teamcenter.tstk.server.scheduler.event.RemoteSchedulerListenerImpl) obj;
	switch (opnum) {
	case 0:
	    {
		com.teamcenter.tstk.util.event.IEvent i_zEvent;
		try {
		    java.io.ObjectInput in = theCall.getInputStream();
		    i_zEvent = (com.teamcenter.tstk.util.event.IEvent)
			in.readObject();
		} catch (java.io.IOException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} catch (java.lang.ClassNotFoundException e) {
		    throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
		} finally {
		    // Released even when unmarshalling fails.
		    theCall.releaseInputStream();
		}
		impl.schedulerReport(i_zEvent);
		try {
		    // true marks a normal return; nothing is written because the method is void.
		    theCall.getResultStream(true);
		} catch (java.io.IOException e) {
		    throw new java.rmi.MarshalException("error marshalling return", e);
		}
		break;
	    }
	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
