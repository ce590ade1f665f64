package com.teamcenter.tstk.util.service;

/**
 * Event handed to an SCMEventListener.
 */
public class SCMEvent
{
}
