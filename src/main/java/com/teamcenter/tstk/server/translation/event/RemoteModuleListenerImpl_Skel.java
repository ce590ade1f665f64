/*
 * Routes each incoming remote call to a RemoteModuleListenerImpl. It reads the arguments from the
 * call, invokes the chosen method and writes the result back. The order of the operations array
 * fixes the operation numbers that the switch uses.
 */
package com.teamcenter.tstk.server.translation.event;

/**
 * RMI skeleton for RemoteModuleListenerImpl.
 * 
 */

public final class RemoteModuleListenerImpl_Skel implements java.rmi.server.Skeleton
{
	/**
	 * The position in this array is the operation number: 0 is getListenerId and 1 is
	 * moduleReport.
	 */
	private static final java.rmi.server.Operation[] operations = {
		new java.rmi.server.Operation("java.lang.String getListenerId()"),
		new java.rmi.server.Operation("void moduleReport(com.teamcenter.tstk.util.event.IEvent)")
	};
	
	private static final long interfaceHash = -4458720081399809293L;
	
	public java.rmi.server.Operation[] getOperations() {
		// A clone is returned so that callers cannot change the shared static array.
		return (java.rmi.server.Operation[]) operations.clone();
	}
	
	public void dispatch(java.rmi.Remote remote, java.rmi.server.RemoteCall call, int opnum, long hash)
		throws java.lang.Exception
	{
		// A negative opnum means the caller named the method by a per-method hash, which is mapped
		// to its operation number. An unknown hash is rejected.
		if (opnum < 0) {
			if (hash == 8144859288264717591L) {
				opnum = 0;
			} else if (hash == -5846042302290842654L) {
				opnum = 1;
			} else {
				throw new java.rmi.UnmarshalException("invalid method hash");
			}
		} else {
			if (hash != interfaceHash)
				throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
		}
		
		com.teamcenter.tstk.server.translation.event.RemoteModuleListenerImpl server = (com.teamcenter.tstk.server.translation.event.RemoteModuleListenerImpl) remote;
		switch (opnum) {
		case 0: // getListenerId()
		{
			// getListenerId takes no arguments, so the input is released before the call.
			call.releaseInputStream();
			java.lang.String $result = server.getListenerId();
			try {
				java.io.ObjectOutput out = call.getResultStream(true);
				out.writeObject($result);
			} catch (java.io.IOException e) {
				throw new java.rmi.MarshalException("error marshalling return", e);
			}
			break;
		}
		
		case 1: // moduleReport(com.teamcenter.tstk.util.event.IEvent)
		{
			com.teamcenter.tstk.util.event.IEvent $param_IEvent_1;
			try {
				java.io.ObjectInput in = call.getInputStream();
				$param_IEvent_1 = (com.teamcenter.tstk.util.event.IEvent) in.readObject();
			} catch (java.io.IOException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
			} finally {
				// The stream is released in finally, so it is freed even when unmarshalling fails.
				call.releaseInputStream();
			}
			server.moduleReport($param_IEvent_1);
			try {
				// Even a void method must open the result stream to signal a normal return, though
				// it writes nothing.
				java.io.ObjectOutput out = call.getResultStream(true);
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
