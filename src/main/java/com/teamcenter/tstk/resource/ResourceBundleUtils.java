/*
 * Loads one locale-specific ResourceBundle, caches it in a static field and formats keyed strings
 * from it with MessageFormat. getString calls getBundle and then passes the bundle to
 * getRequiredString. The locale comes from the "language" system property on the first call only.
 * A missing key yields the key itself rather than an exception.
 */
package com.teamcenter.tstk.resource;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message Bundle Utility Class.
 * 
 */
public class ResourceBundleUtils {
    /** Translation Server Resource bundle */
	public static String RESOURCE_BUNDLE = "com.teamcenter.tstk.resource.TranslationServerResource";
    
    // Locale specific resource bundle
    private static ResourceBundle s_zResBundle;
    
    /**
     * Get the resource bundle.
     * 
     * @param scBundleName 
     */
    public static ResourceBundle getBundle( String scBundleName )
    { 
    	// The bundle is loaded on the first call only; later calls return the cached bundle
    	// whatever scBundleName they pass.
    	if (s_zResBundle == null)
    	{
        	// Recognised codes are en, ja, de, fr, ko, it, ru, cn and tw; any other value takes
        	// the fallback branch below.
        	String scLanguage = System.getProperty("language");
        	
    		// Stays English only for an unrecognised code, since every other branch replaces it.
    		Locale zLocale = Locale.ENGLISH;
    		
        	if (scLanguage == null)
        	{
        		// With the property absent, the JVM default locale is used.
        		zLocale = Locale.getDefault();
        	}
        	else if (scLanguage.equals("en"))
            {
                zLocale = Locale.ENGLISH;
            }
            else if (scLanguage.equals("ja"))
            {
                zLocale = Locale.JAPAN;
            }
            else if (scLanguage.equals("de"))
            {
                zLocale = Locale.GERMAN;
            }
            else if (scLanguage.equals("fr"))
            {
                zLocale = Locale.FRENCH;
            }
            else if (scLanguage.equals("ko"))
            {
                zLocale = Locale.KOREA;
            }
            else if (scLanguage.equals("it"))
            {
                zLocale = Locale.ITALY;
            }
            else if (scLanguage.equals("ru"))
            {
                // Russian has no Locale constant, so it is built from language and country.
                zLocale = new Locale("ru", "RU");
            }
            else if (scLanguage.equals("cn"))
            {
                zLocale = Locale.CHINA;
            }
            else if (scLanguage.equals("tw"))
            {
                zLocale = Locale.TAIWAN;
            }
            else
            {
            	// Unrecognised code, e.g. "es": the English bundle is loaded and cached, its
            	// notice text is printed followed by "es", and the method returns early.
            	s_zResBundle = ResourceBundle.getBundle(scBundleName, zLocale);
            	// qDebug is false, so if these notice keys are missing, the key names themselves
            	// are printed.
            	System.out.println(getRequiredString(s_zResBundle, "NOLANGUAGE.MSG", null, false) + ' '+scLanguage);
            	System.out.println(getRequiredString(s_zResBundle, "LOCALSET.MSG", null, false));
            	
                return s_zResBundle;
            }

            // Load up resource
         	s_zResBundle = ResourceBundle.getBundle(scBundleName, zLocale);
    	}
        
        return s_zResBundle;
    }

    /**
     * Gets the specified string using the given argument list for formatting.
     * 
     * @param scBundleName
     * @param scKey
     * @param azArg
     * @param qDebug
     */
    public static String getString( String scBundleName, String scKey, Object[] azArg, boolean qDebug )
    {
        ResourceBundle zBundle = getBundle( scBundleName );

        return getRequiredString( zBundle, scKey, azArg, qDebug );
    }

    /**
     * Gets the required string using the given argument list for formatting.
     * 
     * @param zBundle
     * @param scKey
     * @param azArg
     * @param qDebug
     */
    public static String getRequiredString( ResourceBundle zBundle, String scKey, Object[] azArg, boolean qDebug )
    {
        try
        { 
            // Fills placeholders from azArg, so "Task {0} done" with {"42"} gives "Task 42 done";
            // with azArg null, placeholders are left as written.
            return MessageFormat.format( zBundle.getString( scKey ), azArg );
        }
        catch ( MissingResourceException zExcept )
        {
            // The miss is reported only in debug mode, first through the bundle's own localized
            // notice and then, if that key is missing too, with a fixed English line.
            if ( qDebug )
            {
            	try
            	{ 	  
            		System.out.println(zBundle.getString( "MISSINGRESOURCE.EXC" ) + " " + scKey);
            	}
            	catch ( MissingResourceException zEx )
 	            {
 	            	System.out.println("Could not find following key in the bundle: " + scKey);
            	}	        
            }
        }
        
        // Reached only when scKey is missing, so the caller gets the key text, e.g.
        // "NORESULTSFILE.MSG", instead of an error.
        return scKey;
    }
}
