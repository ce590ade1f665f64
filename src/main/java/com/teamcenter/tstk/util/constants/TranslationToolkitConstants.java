package com.teamcenter.tstk.util.constants;

/**
 * This class provides strings required by the whole translation framework.
 */
public class TranslationToolkitConstants
{
    /**
     * Root tags
     */
    public static final String RESULT = "result";

    /**
     * Category name shared across the framework. Every user of the constant sees a change to it.
     */
    public static final String CATEGORY = "Dispatcher";
}
