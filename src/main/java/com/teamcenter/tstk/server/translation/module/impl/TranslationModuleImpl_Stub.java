/*
 * Client-side proxy that forwards each ServiceModule call over Java RMI to the remote object
 * behind the inherited ref. A static initializer decides once which call style every method uses:
 * the reflective RemoteRef.invoke taking a Method object and a per-method hash, or the older
 * newCall, invoke and done sequence that writes arguments and reads results through the RemoteCall
 * streams by hand. The operations table, the Method fields and the interface hash all feed these
 * calls, so each method's operation index, Method field and hash must stay paired.
 * RuntimeException and RemoteException pass through unchanged, and any other checked exception is
 * wrapped in UnexpectedException.
 */
package com.teamcenter.tstk.server.translation.module.impl;

import com.teamcenter.tstk.server.scheduler.ScheduleTask;
import com.teamcenter.tstk.server.scheduler.event.ModuleListener;
import com.teamcenter.tstk.server.translation.module.TranslationModule;
import com.teamcenter.tstk.util.jmx.module.impl.ModuleInfo;

import java.io.IOException;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.List;

public final class TranslationModuleImpl_Stub extends RemoteStub implements TranslationModule, Remote {
    /**
     * Used only on the newCall path: each method passes the position of its own entry here
     * (addModuleListener 0 through submit 12), so reordering or inserting entries would make every
     * later index name a different operation.
     */
    private static final Operation[] operations = {new Operation("void addModuleListener(java.lang.String, com.teamcenter.tstk.server.scheduler.event.ModuleListener)"), new Operation("int canTaskBeSubmitted(java.lang.String, java.lang.String)"), new Operation("boolean getModuleStatus()"), new Operation("java.util.List getProviderNames()"), new Operation("java.util.List getSupportedServices()"), new Operation("java.util.List getSupportedServices(java.lang.String)"), new Operation("boolean isAlive()"), new Operation("com.teamcenter.tstk.util.jmx.module.impl.ModuleInfo ping()"), new Operation("void removeModuleListener(com.teamcenter.tstk.server.scheduler.event.ModuleListener)"), new Operation("void setModuleStatus(boolean)"), new Operation("void stop(java.lang.String)"), new Operation("void stopAndExit()"), new Operation("void submit(com.teamcenter.tstk.server.scheduler.ScheduleTask)")};
    /**
     * Passed to every newCall below. The far side must expect it.
     */
    private static final long interfaceHash = 9206633376703894687L;
    /**
     * Written only by the static initializer and read at the start of every method; false sends
     * all calls through the newCall path.
     */
    private static boolean useNewInvoke;
    /**
     * Resolved only when the reflective invoke exists and stay null otherwise, which is harmless
     * because they are read only when useNewInvoke is true.
     */
    private static Method $method_addModuleListener_0;
    private static Method $method_canTaskBeSubmitted_1;
    private static Method $method_getModuleStatus_2;
    private static Method $method_getProviderNames_3;
    private static Method $method_getSupportedServices_4;
    private static Method $method_getSupportedServices_5;
    private static Method $method_isAlive_6;
    private static Method $method_ping_7;
    private static Method $method_removeModuleListener_8;
    private static Method $method_setModuleStatus_9;
    private static Method $method_stop_10;
    private static Method $method_stopAndExit_11;
    private static Method $method_submit_12;
    /**
     * Fixed so that serialized stub instances keep matching this class when it is rebuilt.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Filled lazily by the conditional expressions in the static initializer, so each
     * Class.forName lookup runs at most once however many signatures reuse the type.
     */
    static Class remoteRefClass;
    static Class remoteClass;
    static Class methodClass;
    static Class objectArrayClass;
    static Class serviceModuleClass;
    static Class stringClass;
    static Class moduleListenerClass;
    static Class scheduleTaskClass;

    // Use the reflective RemoteRef.invoke form when it is available, otherwise fall back to RemoteCall.
    static {
        // getMethod only probes whether RemoteRef declares invoke(Remote, Method, Object[], long),
        // and throws NoSuchMethodException when it does not.
        try {
            (remoteRefClass != null ? remoteRefClass : (remoteRefClass = classForName("java.rmi.server.RemoteRef"))).getMethod("invoke", new Class[]{remoteClass != null ? remoteClass : (remoteClass = classForName("java.rmi.Remote")), methodClass != null ? methodClass : (methodClass = classForName("java.lang.reflect.Method")), objectArrayClass != null ? objectArrayClass : (objectArrayClass = classForName("[Ljava.lang.Object;")), Long.TYPE});
            // Set before the lookups below, so a NoSuchMethodException from any of them still ends
            // in the catch, which sets the flag back to false.
            useNewInvoke = true;
            // Every Method is looked up on ServiceModule, and the parameter types must match the
            // declared signature exactly or the lookup fails.
            $method_addModuleListener_0 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("addModuleListener", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), moduleListenerClass != null ? moduleListenerClass : (moduleListenerClass = classForName("com.teamcenter.tstk.server.scheduler.event.ModuleListener"))});
            $method_canTaskBeSubmitted_1 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("canTaskBeSubmitted", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")), stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
            $method_getModuleStatus_2 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("getModuleStatus", new Class[0]);
            $method_getProviderNames_3 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("getProviderNames", new Class[0]);
            $method_getSupportedServices_4 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("getSupportedServices", new Class[0]);
            $method_getSupportedServices_5 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("getSupportedServices", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
            $method_isAlive_6 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("isAlive", new Class[0]);
            $method_ping_7 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("ping", new Class[0]);
            $method_removeModuleListener_8 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("removeModuleListener", new Class[]{moduleListenerClass != null ? moduleListenerClass : (moduleListenerClass = classForName("com.teamcenter.tstk.server.scheduler.event.ModuleListener"))});
            // Boolean.TYPE is the primitive boolean class, matching setModuleStatus(boolean);
            // Boolean.class would not find the method.
            $method_setModuleStatus_9 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("setModuleStatus", new Class[]{Boolean.TYPE});
            $method_stop_10 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("stop", new Class[]{stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"))});
            $method_stopAndExit_11 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("stopAndExit", new Class[0]);
            $method_submit_12 = (serviceModuleClass != null ? serviceModuleClass : (serviceModuleClass = classForName("com.teamcenter.tstk.server.scheduler.ServiceModule"))).getMethod("submit", new Class[]{scheduleTaskClass != null ? scheduleTaskClass : (scheduleTaskClass = classForName("com.teamcenter.tstk.server.scheduler.ScheduleTask"))});
        } catch (NoSuchMethodException e) {
            // Any lookup failure above lands here, so the stub still works, using only the
            // operations table and interfaceHash.
            useNewInvoke = false;
        }
    }

    /**
     * Leaves the inherited ref unset; every method dereferences ref, so calls only work once ref
     * has been restored, as deserialization does.
     */
    public TranslationModuleImpl_Stub() {
    }

    /**
     * Normal construction path: the given reference carries every call this stub makes.
     */
    public TranslationModuleImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * On the reflective path the arguments go in an Object array; on the fallback path they are
     * written to the call stream in declared order.
     */
    public void addModuleListener(String taskId, ModuleListener moduleListener) throws RemoteException {
        try {
            if (useNewInvoke) {
                // The long literal identifies this exact method signature to the far side; each
                // method below passes its own value.
                this.ref.invoke(this, $method_addModuleListener_0, new Object[]{taskId, moduleListener}, -8749804268142806311L);
                return;
            }
            // Operation 0 in the table is addModuleListener, and interfaceHash lets the far side
            // check that both ends share the same interface.
            RemoteCall newCall = this.ref.newCall(this, operations, 0, interfaceHash);
            try {
                // Arguments must be written before ref.invoke(newCall), since invoke sends the
                // call and waits for the reply.
                ObjectOutput outputStream = newCall.getOutputStream();
                outputStream.writeObject(taskId);
                outputStream.writeObject(moduleListener);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            // Void method: nothing is read back, so the call is released right after invoke.
            this.ref.done(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            // Any other checked exception, for example one the reflective invoke rethrows, is not
            // declared by this method, so it is wrapped instead.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The reflective path returns a boxed Integer that is unboxed here; the fallback path reads a
     * primitive int straight from the stream.
     */
    public int canTaskBeSubmitted(String provider, String service) throws RemoteException {
        try {
            if (useNewInvoke) {
                return ((Integer) this.ref.invoke(this, $method_canTaskBeSubmitted_1, new Object[]{provider, service}, 8841733456923437444L)).intValue();
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 1, interfaceHash);
            try {
                ObjectOutput outputStream = newCall.getOutputStream();
                outputStream.writeObject(provider);
                outputStream.writeObject(service);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readInt();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // done runs in finally, so the call is released whether readInt succeeds or
                // throws.
                this.ref.done(newCall);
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
     * Turns ClassNotFoundException into NoClassDefFoundError, so a missing class fails the static
     * initializer with an Error rather than a checked exception.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * No-argument call: null is passed for the argument array and nothing is written before
     * invoke.
     */
    public boolean getModuleStatus() throws RemoteException {
        try {
            if (useNewInvoke) {
                return ((Boolean) this.ref.invoke(this, $method_getModuleStatus_2, null, -8573033483329125752L)).booleanValue();
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 2, interfaceHash);
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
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
     * The result comes back as a raw List; a reply of another type fails the cast with
     * ClassCastException, which the RuntimeException catch rethrows unchanged.
     */
    public List getProviderNames() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getProviderNames_3, null, 6475633963165244927L);
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 3, interfaceHash);
            this.ref.invoke(newCall);
            try {
                // readObject can throw ClassNotFoundException when the element classes are not
                // loadable here, and that is reported as UnmarshalException just like an
                // IOException.
                return (List) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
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
     * The no-argument overload uses operation 4 and its own hash, which keeps it apart from
     * getSupportedServices(String).
     */
    public List getSupportedServices() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getSupportedServices_4, null, 5877025883864924716L);
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 4, interfaceHash);
            this.ref.invoke(newCall);
            try {
                return (List) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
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
     * The one-argument overload uses operation 5 and sends the provider string before invoking.
     */
    public List getSupportedServices(String provider) throws RemoteException {
        try {
            if (useNewInvoke) {
                return (List) this.ref.invoke(this, $method_getSupportedServices_5, new Object[]{provider}, -3416550422528577653L);
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 5, interfaceHash);
            try {
                newCall.getOutputStream().writeObject(provider);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            try {
                return (List) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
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
                return ((Boolean) this.ref.invoke(this, $method_isAlive_6, null, -7806089699036536482L)).booleanValue();
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 6, interfaceHash);
            this.ref.invoke(newCall);
            try {
                return newCall.getInputStream().readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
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
     * The reply is deserialized as ModuleInfo, so that class must be loadable in this JVM or the
     * read fails with UnmarshalException.
     */
    public ModuleInfo ping() throws RemoteException {
        try {
            if (useNewInvoke) {
                return (ModuleInfo) this.ref.invoke(this, $method_ping_7, null, -8969978236655840150L);
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 7, interfaceHash);
            this.ref.invoke(newCall);
            try {
                return (ModuleInfo) newCall.getInputStream().readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(newCall);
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
     * Operation 8: writes the single listener argument and reads no reply.
     */
    public void removeModuleListener(ModuleListener moduleListener) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_removeModuleListener_8, new Object[]{moduleListener}, 8942795403948992230L);
                return;
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 8, interfaceHash);
            try {
                newCall.getOutputStream().writeObject(moduleListener);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * The primitive argument is handled differently on each path: boxed for the reflective invoke,
     * raw on the stream.
     */
    public void setModuleStatus(boolean status) throws RemoteException {
        try {
            if (useNewInvoke) {
                // Boolean.TRUE or Boolean.FALSE fills the Object array, since the reflective
                // invoke takes only objects.
                this.ref.invoke(this, $method_setModuleStatus_9, new Object[]{status ? Boolean.TRUE : Boolean.FALSE}, 6561205418765171566L);
                return;
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 9, interfaceHash);
            try {
                // writeBoolean sends a primitive rather than an object, so the far side must read
                // it with readBoolean for the stream to stay aligned.
                newCall.getOutputStream().writeBoolean(status);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 10: sends the task id and reads no reply.
     */
    public void stop(String taskId) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_stop_10, new Object[]{taskId}, -1941243546222654391L);
                return;
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 10, interfaceHash);
            try {
                newCall.getOutputStream().writeObject(taskId);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 11 sends no arguments and reads nothing back, so only invoke and done run on the
     * fallback path.
     */
    public void stopAndExit() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_stopAndExit_11, null, -6144701387056245168L);
                return;
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 11, interfaceHash);
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Operation 12: sends the whole ScheduleTask object by value and reads no reply.
     */
    public void submit(ScheduleTask scheduleTask) throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_submit_12, new Object[]{scheduleTask}, -5542164588868176061L);
                return;
            }
            RemoteCall newCall = this.ref.newCall(this, operations, 12, interfaceHash);
            try {
                // If the task or an object it references is not serializable, writeObject throws
                // NotSerializableException, an IOException, which surfaces as MarshalException
                // before any call is sent.
                newCall.getOutputStream().writeObject(scheduleTask);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }
            this.ref.invoke(newCall);
            this.ref.done(newCall);
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
