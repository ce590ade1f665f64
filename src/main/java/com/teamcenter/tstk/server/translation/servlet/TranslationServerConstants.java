/*
 * Declares the integer action codes that a client puts in a request's action field to choose a
 * server operation, numbered 1 through 23 without gaps, plus three debug levels of type short.
 */
package com.teamcenter.tstk.server.translation.servlet;

/**
 * This class contains the legal constants to be used by the clients to 
 * interface with the translation server.
 * 
 */
public interface TranslationServerConstants
{
    /**
     * Each action code must stay unique; a new code would take the next free number, 24, because
     * reusing a value would make two operations indistinguishable.
     */
    public static final int ADD_LISTENER        = 1;
    public static final int REMOVE_LISTENER     = 2;
    public static final int SUBMIT              = 3;
    public static final int GET_TASK_MESSAGES   = 4;
    public static final int ABORT               = 5;
    public static final int CHG_PRIORITY        = 6;
    public static final int CHG_TIME            = 7;
    public static final int CHG_EMAIL           = 8;
    public static final int GET_PRIORITY_ITEMS  = 9;
    public static final int GET_SCHED_TASKS     = 10;
    public static final int GET_SCHED_TASKS_ID  = 11;
    public static final int GET_SCHED_TASKS_STATUS = 12;
    public static final int GET_SCHED_TASKS_UN  = 13;
    public static final int GET_SCHED_TASKS_UN_STATUS = 14;
    public static final int GET_SCHED_TASKS_MACHINE = 15;
    public static final int GET_PROVIDERS     = 16;
    public static final int GET_SERVICES      = 17;
    public static final int MOVE_TO_FIRST     = 18;
    public static final int SCHEDULER_TIME    = 19;
    public static final int ALL_EVENT_DATA    = 20;
    public static final int ALL_MODULE_STATUS = 21;
    public static final int SET_MODULE_STATUS = 22;
    public static final int SCHEDULER_PING    = 23;

    /**
     * The debug levels are shorts that rise from low to high (1, 2, 3), so two levels can be
     * compared numerically.
     */
    public static final short DBGLVL_LOW    = 1;
    public static final short DBGLVL_MEDIUM = 2;
    public static final short DBGLVL_HIGH   = 3;
}
