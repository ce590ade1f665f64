/*
 * Client-side proxy that sends each call on the scheduler, translation-scheduler and
 * module-support interfaces to a remote object through the RemoteRef inherited from RemoteStub. A
 * static initializer chooses, once per class load, between two call protocols. The reflective
 * protocol hands RemoteRef.invoke a java.lang.reflect.Method, the arguments boxed into an Object
 * array, and a per-method hash. The stream protocol opens a RemoteCall by operation number, writes
 * the arguments itself, reads the result back and releases the call with done. Every remote method
 * checks the shared static flag to pick its path. Any checked exception other than RemoteException
 * comes back wrapped in UnexpectedException.
 */
package com.teamcenter.tstk.server.translation.scheduler.impl;

import com.teamcenter.tstk.server.scheduler.ModuleSupport;
import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.scheduler.Scheduler;
import com.teamcenter.tstk.server.scheduler.event.SchedulerListener;
import com.teamcenter.tstk.server.translation.scheduler.TranslationScheduler;
import com.teamcenter.tstk.util.event.IEvent;
import com.teamcenter.tstk.util.jmx.scheduler.impl.SchedulerInfo;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteObject;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.naming.NamingException;

public final class TransSchedulerModuleQueue_Stub
    extends RemoteStub
    implements TranslationScheduler, Scheduler, ModuleSupport, Remote
{
    /**
     * Method signatures for the stream protocol. A method's position in this array is the
     * operation number it passes to newCall: entry 0 is addSchedulerListener(SchedulerListener)
     * and entry 33 is submit(String). Reordering, inserting or removing an entry shifts those
     * numbers, and calls then reach the wrong remote method unless the receiving side changes the
     * same way.
     */
    private static final Operation[] operations = {
	new Operation("void addSchedulerListener(com.teamcenter.tstk.server.scheduler.event.SchedulerListener)"),
	new Operation("void addSchedulerListener(java.lang.String, com.teamcenter.tstk.server.scheduler.event.SchedulerListener)"),
	new Operation("void changePriority(java.lang.String, int)"),
	new Operation("void changeTime(java.lang.String, long)"),
	new Operation("void changeUserEmail(java.lang.String, java.lang.String)"),
	new Operation("java.lang.String connectTo(java.lang.String, java.lang.String, java.lang.String, java.lang.String)"),
	new Operation("java.util.Map getAllModuleStatus()"),
	new Operation("java.util.List getAllTranslationEvents()"),
	new Operation("java.util.List getPriorityItems(int)"),
	new Operation("java.util.List getProviderNames()"),
	new Operation("com.teamcenter.tstk.server.scheduler.ScheduleTask getScheduleTask(java.lang.String)"),
	new Operation("java.util.List getScheduleTasks()"),
	new Operation("java.util.List getScheduleTasks(int)"),
	new Operation("java.util.List getScheduleTasks(int, int)"),
	new Operation("java.util.List getScheduleTasksForUser(java.lang.String)"),
	new Operation("java.util.List getScheduleTasksForUser(java.lang.String, int)"),
	new Operation("java.util.List getScheduledItemsOnMachine(java.lang.String)"),
	new Operation("java.lang.String getSchedulerId()"),
	new Operation("java.util.List getSupportedServices(java.lang.String)"),
	new Operation("java.util.Vector getTaskMessages(java.lang.String)"),
	new Operation("java.util.Calendar getTime()"),
	new Operation("boolean isAlive()"),
	new Operation("void moduleReport(com.teamcenter.tstk.util.event.IEvent)"),
	new Operation("void moveToFirst(java.lang.String)"),
	new Operation("com.teamcenter.tstk.server.scheduler.ScheduleTask newTask()"),
	new Operation("com.teamcenter.tstk.util.jmx.scheduler.impl.SchedulerInfo ping()"),
	new Operation("void removeSchedulerListener(com.teamcenter.tstk.server.scheduler.event.SchedulerListener)"),
	new Operation("void removeSchedulerListener(java.lang.String)"),
	new Operation("short requestTasks(java.lang.String)"),
	new Operation("void setModuleStatus(java.lang.String, boolean)"),
	new Operation("void stop(java.lang.String)"),
	new Operation("void stopAndExit()"),
	new Operation("void submit(com.teamcenter.tstk.server.scheduler.ScheduleTask)"),
	new Operation("void submit(java.lang.String)")
    };
    
    /**
     * Sent by newCall with every stream-protocol call so that the receiving side can detect a stub
     * built against a different remote interface. The reflective protocol does not use it.
     */
    private static final long interfaceHash = -4703200371509916666L;
    /**
     * Pins the serialized form of the stub, which is serialized whenever it is passed or bound.
     * Copies written by one build of this class stay readable by another build that keeps the same
     * value.
     */
    private static final long serialVersionUID = 2;
    
    /**
     * Set only in the static initializer and read by every remote method. True selects
     * RemoteRef.invoke with a Method and a hash; false selects the operation-number stream
     * protocol. Because it is static, all instances use the same protocol.
     */
    private static boolean useNewInvoke;
    /**
     * Reflective handles, one per remote method, used only by the reflective protocol. Some may
     * stay null when that protocol is unavailable. They are then never read, because every method
     * tests useNewInvoke before touching them.
     */
    private static java.lang.reflect.Method addListenerMethod;
    private static java.lang.reflect.Method addListenerForUserMethod;
    private static java.lang.reflect.Method changePriorityMethod;
    private static java.lang.reflect.Method changeTimeMethod;
    private static java.lang.reflect.Method changeUserEmailMethod;
    private static java.lang.reflect.Method connectToMethod;
    private static java.lang.reflect.Method getAllModuleStatusMethod;
    private static java.lang.reflect.Method getAllTranslationEventsMethod;
    private static java.lang.reflect.Method getPriorityItemsMethod;
    private static java.lang.reflect.Method getProviderNamesMethod;
    private static java.lang.reflect.Method getScheduleTaskMethod;
    /**
     * Three fields cover the getScheduleTasks overloads: no arguments, one int and two ints. Each
     * is looked up with its exact parameter list, and each is sent with its own hash, so mixing
     * them up would call a different remote overload.
     */
    private static java.lang.reflect.Method getScheduleTasksMethod;
    private static java.lang.reflect.Method getScheduleTasksByStatusMethod;
    private static java.lang.reflect.Method getScheduleTasksRangeMethod;
    private static java.lang.reflect.Method getScheduleTasksForUserMethod;
    private static java.lang.reflect.Method getScheduleTasksForUserByStatusMethod;
    private static java.lang.reflect.Method getScheduledItemsOnMachineMethod;
    private static java.lang.reflect.Method getSchedulerIdMethod;
    private static java.lang.reflect.Method getSupportedServicesMethod;
    private static java.lang.reflect.Method getTaskMessagesMethod;
    private static java.lang.reflect.Method getTimeMethod;
    private static java.lang.reflect.Method isAliveMethod;
    private static java.lang.reflect.Method moduleReportMethod;
    private static java.lang.reflect.Method moveToFirstMethod;
    private static java.lang.reflect.Method newTaskMethod;
    private static java.lang.reflect.Method pingMethod;
    private static java.lang.reflect.Method removeListenerMethod;
    private static java.lang.reflect.Method removeListenerByUserMethod;
    private static java.lang.reflect.Method requestTasksMethod;
    private static java.lang.reflect.Method setModuleStatusMethod;
    private static java.lang.reflect.Method stopMethod;
    private static java.lang.reflect.Method stopAndExitMethod;
    private static java.lang.reflect.Method submitTaskMethod;
    private static java.lang.reflect.Method submitStringMethod;

    static {
	// Probes for the four-argument invoke(Remote, Method, Object[], long). If RemoteRef lacks it,
	// getMethod throws NoSuchMethodException, the remaining lookups are skipped and the catch
	// selects the stream protocol.
	try {
	    java.rmi.server.RemoteRef.class.getMethod("invoke", new Class[] {
		java.rmi.Remote.class,
		java.lang.reflect.Method.class,
		java.lang.Object[].class,
		long.class
	    });
	    // Set before the interface lookups on purpose. If any later getMethod throws
	    // NoSuchMethodException, the catch resets the flag to false. The stream protocol is then
	    // used even when only one lookup failed, and a partly filled set of Method fields is never
	    // consulted.
	    useNewInvoke = true;
	    // Each lookup names the interface that declares the method: connectTo, isAlive,
	    // moduleReport and requestTasks come from ModuleSupport, and the rest from Scheduler.
	    // Parameter types must match the declaration exactly, including primitives such as
	    // int.class and long.class, or the lookup fails and forces the stream protocol.
	    addListenerMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("addSchedulerListener", new Class[] {
		com.teamcenter.tstk.server.scheduler.event.SchedulerListener.class
	    });
	    addListenerForUserMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("addSchedulerListener", new Class[] {
		java.lang.String.class,
		com.teamcenter.tstk.server.scheduler.event.SchedulerListener.class
	    });
	    changePriorityMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("changePriority", new Class[] {
		java.lang.String.class,
		int.class
	    });
	    changeTimeMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("changeTime", new Class[] {
		java.lang.String.class,
		long.class
	    });
	    changeUserEmailMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("changeUserEmail", new Class[] {
		java.lang.String.class,
		java.lang.String.class
	    });
	    connectToMethod = com.teamcenter.tstk.server.scheduler.ModuleSupport.class.getMethod("connectTo", new Class[] {
		java.lang.String.class,
		java.lang.String.class,
		java.lang.String.class,
		java.lang.String.class
	    });
	    getAllModuleStatusMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getAllModuleStatus", new Class[] {});
	    getAllTranslationEventsMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getAllTranslationEvents", new Class[] {});
	    getPriorityItemsMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getPriorityItems", new Class[] {
		int.class
	    });
	    getProviderNamesMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getProviderNames", new Class[] {});
	    getScheduleTaskMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getScheduleTask", new Class[] {
		java.lang.String.class
	    });
	    // An empty Class array selects the no-argument overload. This matters here because
	    // getScheduleTasks is also declared with one and with two int parameters.
	    getScheduleTasksMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getScheduleTasks", new Class[] {});
	    getScheduleTasksByStatusMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getScheduleTasks", new Class[] {
		int.class
	    });
	    getScheduleTasksRangeMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getScheduleTasks", new Class[] {
		int.class,
		int.class
	    });
	    getScheduleTasksForUserMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getScheduleTasksForUser", new Class[] {
		java.lang.String.class
	    });
	    getScheduleTasksForUserByStatusMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getScheduleTasksForUser", new Class[] {
		java.lang.String.class,
		int.class
	    });
	    getScheduledItemsOnMachineMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getScheduledItemsOnMachine", new Class[] {
		java.lang.String.class
	    });
	    getSchedulerIdMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getSchedulerId", new Class[] {});
	    getSupportedServicesMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getSupportedServices", new Class[] {
		java.lang.String.class
	    });
	    getTaskMessagesMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getTaskMessages", new Class[] {
		java.lang.String.class
	    });
	    getTimeMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("getTime", new Class[] {});
	    isAliveMethod = com.teamcenter.tstk.server.scheduler.ModuleSupport.class.getMethod("isAlive", new Class[] {});
	    moduleReportMethod = com.teamcenter.tstk.server.scheduler.ModuleSupport.class.getMethod("moduleReport", new Class[] {
		com.teamcenter.tstk.util.event.IEvent.class
	    });
	    moveToFirstMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("moveToFirst", new Class[] {
		java.lang.String.class
	    });
	    newTaskMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("newTask", new Class[] {});
	    pingMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("ping", new Class[] {});
	    removeListenerMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("removeSchedulerListener", new Class[] {
		com.teamcenter.tstk.server.scheduler.event.SchedulerListener.class
	    });
	    removeListenerByUserMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("removeSchedulerListener", new Class[] {
		java.lang.String.class
	    });
	    requestTasksMethod = com.teamcenter.tstk.server.scheduler.ModuleSupport.class.getMethod("requestTasks", new Class[] {
		java.lang.String.class
	    });
	    setModuleStatusMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("setModuleStatus", new Class[] {
		java.lang.String.class,
		boolean.class
	    });
	    stopMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("stop", new Class[] {
		java.lang.String.class
	    });
	    stopAndExitMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("stopAndExit", new Class[] {});
	    submitTaskMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("submit", new Class[] {
		com.teamcenter.tstk.server.scheduler.ScheduleTask.class
	    });
	    submitStringMethod = com.teamcenter.tstk.server.scheduler.Scheduler.class.getMethod("submit", new Class[] {
		java.lang.String.class
	    });
	} catch (NoSuchMethodException e) {
	    // Only NoSuchMethodException is caught. Another throwable from getMethod, such as
	    // SecurityException, propagates out of the static initializer and fails class
	    // initialization.
	    useNewInvoke = false;
	}
    }

    /** Creates a new instance of TransSchedulerModuleQueue_Stub */
    public TransSchedulerModuleQueue_Stub() {
    }

    /**
     * Binds the stub to a reference for the remote scheduler. RemoteStub stores it in the
     * inherited field ref, which every remote method below calls through.
     */
    public TransSchedulerModuleQueue_Stub(RemoteRef ref) {
	super(ref);
    }

    /**
     * The listener is sent as one object. Standard RMI marshalling replaces an exported remote
     * object with its stub and copies a plain serializable one, so which of these the listener is
     * decides what the remote side holds.
     */
    public void addSchedulerListener(SchedulerListener $param_SchedulerListener_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// Reflective protocol. The Method names the remote method and the trailing constant is its
		// hash, which the receiving side matches against its own. Each overload has its own hash,
		// so the two addSchedulerListener variants cannot share one.
		ref.invoke(this, addListenerMethod, new Object[] {
		    $param_SchedulerListener_1
		}, -772878734292188650L);
	    } else {
		// Stream protocol. Opens a call for operation 0, the first entry of operations; newCall
		// also sends interfaceHash.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 0, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    // Arguments go out in declared order with a writer matching each type, because the
		    // receiving side reads them back by position.
		    out.writeObject($param_SchedulerListener_1);
		} catch (IOException e) {
		    // A failure while writing arguments becomes MarshalException. That is a
		    // RemoteException, so the outer catch rethrows it unchanged instead of wrapping it.
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		// done releases the call. A void method calls it straight after invoke because it has no
		// result to read.
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    // Runtime exceptions, including ones raised remotely and rethrown by invoke, reach the
	    // caller as they are.
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    // invoke is declared to throw Exception, but this method declares only RemoteException.
	    // Any other checked exception is therefore wrapped in UnexpectedException. This catch must
	    // stay after the narrower ones, or it would swallow them.
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Uses operation 1. The String goes first and the listener second, both in the Object array
     * and on the stream.
     */
    public void addSchedulerListener(String $param_String_1, SchedulerListener $param_SchedulerListener_2) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, addListenerForUserMethod, new Object[] {
		    $param_String_1,
		    $param_SchedulerListener_2
		}, -8869081407889027014L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 1, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_SchedulerListener_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void changePriority(String $param_String_1, int $param_int_2) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The reflective path carries only objects, so the int is boxed into an Integer. The
		// stream path, at operation 2, instead writes it with writeInt as four raw bytes after the
		// String.
		ref.invoke(this, changePriorityMethod, new Object[] {
		    $param_String_1,
		    new Integer($param_int_2)
		}, -1823039076516192422L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 2, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeInt($param_int_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void changeTime(String $param_String_1, long $param_long_2) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The long is boxed into a Long for the reflective path. The stream path, at operation 3,
		// writes it with writeLong as eight bytes following the String.
		ref.invoke(this, changeTimeMethod, new Object[] {
		    $param_String_1,
		    new Long($param_long_2)
		}, 4891555596789013970L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 3, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeLong($param_long_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void changeUserEmail(String $param_String_1, String $param_String_2) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, changeUserEmailMethod, new Object[] {
		    $param_String_1,
		    $param_String_2
		}, 3158395477448170084L);
	    } else {
		// Operation 4 writes both Strings as objects in declaration order. The stub does not check
		// either one for null.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 4, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_String_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public String connectTo(String $param_String_1, String $param_String_2, String $param_String_3, String $param_String_4) throws RemoteException, NamingException {
	try {
	    if (useNewInvoke) {
		// The result is cast straight to String. If the remote side returns an object of another
		// type, the cast throws ClassCastException, which the runtime catch passes on.
		return (String) ref.invoke(this, connectToMethod, new Object[] {
		    $param_String_1,
		    $param_String_2,
		    $param_String_3,
		    $param_String_4
		}, 8820862310040423356L);
	    } else {
		// Operation 5 writes the four Strings in declared order. The receiving side must read them
		// in exactly this order to keep the parameters from swapping.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 5, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeObject($param_String_2);
		    out.writeObject($param_String_3);
		    out.writeObject($param_String_4);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		// The result is read only after invoke returns. The finally block calls done whether
		// reading succeeds or fails, and both IOException and ClassNotFoundException become
		// UnmarshalException.
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (String) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (NamingException e) {
	    // connectTo is the only method here that declares NamingException. This catch lets one
	    // raised remotely reach the caller as itself rather than wrapped in UnexpectedException,
	    // so it must stay ahead of the Exception catch.
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public Map getAllModuleStatus() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// With no arguments, null is passed in place of an Object array.
		return (Map) ref.invoke(this, getAllModuleStatusMethod, null, 2665472712531259152L);
	    } else {
		// Operation 6 has nothing to write, so invoke follows newCall directly.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 6, interfaceHash);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    // The whole Map comes back as one serialized object. A class that cannot be resolved
		    // locally raises ClassNotFoundException, which becomes UnmarshalException.
		    Object $result = in.readObject();
		    return (Map) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public List getAllTranslationEvents() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The same no-argument shape as getAllModuleStatus, carrying its own method hash.
		return (List) ref.invoke(this, getAllTranslationEventsMethod, null, 1760373802651818335L);
	    } else {
		// Operation 7 writes nothing and reads the List back as a single object.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 7, interfaceHash);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (List) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public List getPriorityItems(int $param_int_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The int is boxed into an Integer here and written with writeInt on the stream path at
		// operation 8.
		return (List) ref.invoke(this, getPriorityItemsMethod, new Object[] {
		    new Integer($param_int_1)
		}, -910452923424610298L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 8, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeInt($param_int_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (List) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public List getProviderNames() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// No arguments, so the Object array is null and the list is cast on return.
		return (List) ref.invoke(this, getProviderNamesMethod, null, 6475633963165244927L);
	    } else {
		// Operation 9 has no argument stream and goes straight to invoke.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 9, interfaceHash);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (List) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public ScheduleTask getScheduleTask(String $param_String_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The returned object is cast to ScheduleTask. It arrives by deserialization, so the
		// caller holds a local copy of the task.
		return (ScheduleTask) ref.invoke(this, getScheduleTaskMethod, new Object[] {
		    $param_String_1
		}, -3946643805604360795L);
	    } else {
		// Operation 10 writes the String key and then reads a ScheduleTask object back.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 10, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (ScheduleTask) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public List getScheduleTasks() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The no-argument overload; its hash tells it apart from the int and int-int variants.
		return (List) ref.invoke(this, getScheduleTasksMethod, null, -1877297829656855787L);
	    } else {
		// Operation 11, with no arguments written.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 11, interfaceHash);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (List) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public List getScheduleTasks(int $param_int_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The single int overload: boxed here, and written with writeInt at operation 12 on the
		// stream path.
		return (List) ref.invoke(this, getScheduleTasksByStatusMethod, new Object[] {
		    new Integer($param_int_1)
		}, 1021176990750962166L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 12, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeInt($param_int_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (List) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public List getScheduleTasks(int $param_int_1, int $param_int_2) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// Both ints are boxed in declared order. For a call with 5 and 10, the array holds Integer
		// 5 then Integer 10, and the stream path writes 5 then 10 at operation 13.
		return (List) ref.invoke(this, getScheduleTasksRangeMethod, new Object[] {
		    new Integer($param_int_1),
		    new Integer($param_int_2)
		}, 6515995522396108892L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 13, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeInt($param_int_1);
		    out.writeInt($param_int_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (List) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public List getScheduleTasksForUser(String $param_String_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		return (List) ref.invoke(this, getScheduleTasksForUserMethod, new Object[] {
		    $param_String_1
		}, -7301432570286843488L);
	    } else {
		// Operation 14 writes the String as an object, which the receiving side distinguishes from
		// the int-taking overload at operation 15.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 14, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (List) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public List getScheduleTasksForUser(String $param_String_1, int $param_int_2) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The String is followed by a boxed Integer. The order matches the stream path, which
		// writes the object and then a raw int.
		return (List) ref.invoke(this, getScheduleTasksForUserByStatusMethod, new Object[] {
		    $param_String_1,
		    new Integer($param_int_2)
		}, 897105828491145319L);
	    } else {
		// Operation 15 uses writeObject for the String and writeInt for the int. The receiving
		// side must read them with the matching calls in that order.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 15, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    out.writeInt($param_int_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (List) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public List getScheduledItemsOnMachine(String $param_String_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// One String argument sent as an object; the List comes back cast.
		return (List) ref.invoke(this, getScheduledItemsOnMachineMethod, new Object[] {
		    $param_String_1
		}, 1744211148926857823L);
	    } else {
		// Operation 16 writes the String and then reads one List object.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 16, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (List) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public String getSchedulerId() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// No arguments, and the result is cast to String.
		return (String) ref.invoke(this, getSchedulerIdMethod, null, 2380175787293842469L);
	    } else {
		// Operation 17 opens the call and invokes it without writing anything.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 17, interfaceHash);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (String) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public List getSupportedServices(String $param_String_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// One String argument; the result must be a List or the cast fails.
		return (List) ref.invoke(this, getSupportedServicesMethod, new Object[] {
		    $param_String_1
		}, -3416550422528577653L);
	    } else {
		// Operation 18 follows the single-String, object-return pattern.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 18, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (List) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public Vector getTaskMessages(String $param_String_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The result is cast to Vector rather than List because the interface method declares
		// Vector.
		return (Vector) ref.invoke(this, getTaskMessagesMethod, new Object[] {
		    $param_String_1
		}, 6863487307920322864L);
	    } else {
		// Operation 19 reads the Vector back as one serialized object.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 19, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (Vector) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public Calendar getTime() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The Calendar arrives by deserialization, so it is a local object independent of the
		// remote clock.
		return (Calendar) ref.invoke(this, getTimeMethod, null, -2470801362616553374L);
	    } else {
		// Operation 20 writes nothing and reads one Calendar object.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 20, interfaceHash);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (Calendar) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public boolean isAlive() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// A primitive result comes back from the reflective invoke as a Boolean and is unboxed
		// here.
		return ((Boolean) ref.invoke(this, isAliveMethod, null, -7806089699036536482L)).booleanValue();
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 21, interfaceHash);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    // The stream path reads a raw boolean with readBoolean. No class is resolved, so only
		    // IOException needs handling and there is no ClassNotFoundException catch.
		    boolean $result = in.readBoolean();
		    return $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void moduleReport(IEvent $param_IEvent_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The event is sent as a single object. Nothing is returned, so this is invoke followed by
		// done.
		ref.invoke(this, moduleReportMethod, new Object[] {
		    $param_IEvent_1
		}, -5846042302290842654L);
	    } else {
		// Operation 22 writes the IEvent with writeObject.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 22, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_IEvent_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void moveToFirst(String $param_String_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// One String argument and no return value.
		ref.invoke(this, moveToFirstMethod, new Object[] {
		    $param_String_1
		}, 6384614564842975316L);
	    } else {
		// Operation 23 writes the String and then releases the call right after invoke.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 23, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public ScheduleTask newTask() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// No arguments; a new ScheduleTask comes back as a deserialized local copy.
		return (ScheduleTask) ref.invoke(this, newTaskMethod, null, -3431339191110150416L);
	    } else {
		// Operation 24 has no argument stream and reads one ScheduleTask object.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 24, interfaceHash);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (ScheduleTask) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public SchedulerInfo ping() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// No arguments; the result must be a SchedulerInfo or the cast fails.
		return (SchedulerInfo) ref.invoke(this, pingMethod, null, 7318361251575042086L);
	    } else {
		// Operation 25 reads a SchedulerInfo object back.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 25, interfaceHash);
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    Object $result = in.readObject();
		    return (SchedulerInfo) $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} catch (ClassNotFoundException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    /**
     * Operation 26 removes by listener object. The String overload, operation 27, removes by user.
     */
    public void removeSchedulerListener(SchedulerListener $param_SchedulerListener_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, removeListenerMethod, new Object[] {
		    $param_SchedulerListener_1
		}, -3119772119178789956L);
	    } else {
		// Operation 26 must line up with the operations entry that takes a SchedulerListener, not
		// the String entry that follows it.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 26, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_SchedulerListener_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void removeSchedulerListener(String $param_String_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// Distinguished from the listener overload only by its Method and its hash.
		ref.invoke(this, removeListenerByUserMethod, new Object[] {
		    $param_String_1
		}, -4555583795877854159L);
	    } else {
		// Operation 27 writes the String and nothing else.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 27, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public short requestTasks(String $param_String_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// A primitive short result arrives from the reflective invoke as a Short and is unboxed.
		return ((Short) ref.invoke(this, requestTasksMethod, new Object[] {
		    $param_String_1
		}, 2435384931020489763L)).shortValue();
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 28, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		try {
		    ObjectInput in = call.getInputStream();
		    // The stream path at operation 28 reads a raw two-byte short with readShort. As with
		    // isAlive, no ClassNotFoundException can occur.
		    short $result = in.readShort();
		    return $result;
		} catch (IOException e) {
		    throw new UnmarshalException("error unmarshalling return", e);
		} finally {
		    ref.done(call);
		}
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void setModuleStatus(String $param_String_1, boolean $param_boolean_2) throws RemoteException {
	try {
	    if (useNewInvoke) {
		ref.invoke(this, setModuleStatusMethod, new Object[] {
		    $param_String_1,
		    $param_boolean_2 ? Boolean.TRUE : Boolean.FALSE
		}, -1245232552845982993L);
	    } else {
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 29, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		    // Written with writeBoolean as one byte after the String, for operation 29.
		    out.writeBoolean($param_boolean_2);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void stop(String $param_String_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// One String argument and no return value.
		ref.invoke(this, stopMethod, new Object[] {
		    $param_String_1
		}, -1941243546222654391L);
	    } else {
		// Operation 30 writes the String with writeObject.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 30, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void stopAndExit() throws RemoteException {
	try {
	    if (useNewInvoke) {
		// No arguments and no result, so null is passed and the return value of invoke is ignored.
		ref.invoke(this, stopAndExitMethod, null, -6144701387056245168L);
	    } else {
		// Operation 31 has nothing to write or read; the call is invoked and released at once.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 31, interfaceHash);
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void submit(ScheduleTask $param_ScheduleTask_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// The ScheduleTask is sent as one object, so it must be serializable for marshalling to
		// succeed.
		ref.invoke(this, submitTaskMethod, new Object[] {
		    $param_ScheduleTask_1
		}, -5542164588868176061L);
	    } else {
		// Operation 32. A marshalling failure of the task surfaces as MarshalException.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 32, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_ScheduleTask_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    public void submit(String $param_String_1) throws RemoteException {
	try {
	    if (useNewInvoke) {
		// Uses the same method name as submit(ScheduleTask). The Method and hash here, or
		// operation 33 on the stream path, pick the String overload.
		ref.invoke(this, submitStringMethod, new Object[] {
		    $param_String_1
		}, 3401350669367347301L);
	    } else {
		// Operation 33 is the last entry of operations, so appending a new entry after it leaves
		// all existing numbers unchanged.
		RemoteCall call = ref.newCall((RemoteObject) this, operations, 33, interfaceHash);
		try {
		    ObjectOutput out = call.getOutputStream();
		    out.writeObject($param_String_1);
		} catch (IOException e) {
		    throw new MarshalException("error marshalling arguments", e);
		}
		ref.invoke(call);
		ref.done(call);
	    }
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }
}
