package com.ti.eps.nav.host.gui.activities;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities for supporting localization of messages.
 */
public final class ActivityGrapherStrings {
   
    /** Logger **/
    private static final Logger LOGGER = 
        Logger.getLogger("msgUtils");
    
    // Pattern used to find nested messages... Messages are nested via %%.
    private static final String KEY_PATTERN_TOKEN = 
        "%%";
    
    // Pattern used to find nested messages... Messages are nested via %%.
    private static final Pattern KEY_PATTERN = 
        Pattern.compile(KEY_PATTERN_TOKEN + ".*?" + KEY_PATTERN_TOKEN);
    
	// Load up message bundle for the properties found for the current class
    private static final ResourceBundle RES =
		ResourceBundle.getBundle(ActivityGrapherStrings.class.getName());

    /**
     * Checks if the message is a default message.
     * 
     * @param key      key
     * @param message  message for key
     * 
     * @return true if a default message
     */
    private static final boolean isDefaultMsg(
        String key, String message) {
        
        //
        // If key and message are equal, assume a default message
        // is being provided.
        //
        return key.equals(message);
    }

	/** Not instantiable */
	private ActivityGrapherStrings() {}

	/**
	 * Loads a message from the resource bundle property file.
	 * If the message is missing then the key is returned back
	 * to the caller.
	 * 
	 * @param key	identifier in resource bundle
	 */
	public static final String lookupMessage(String key) {
	    // The value stays null only if a lookup throws something other than the two caught
	    // exceptions. That is why the null checks further down are kept.
	    String message = null;
	    
	    //
	    // Look up the property with the specified key.
	    //
	    try {
	        
	        // Look up the property and specify the key if not found.
            message = RES.getString(key);
            
            //
            // Extract any nested strings, if the %% notation is used.
            //
            Matcher matcher =  KEY_PATTERN.matcher(message);
            // Each pass resolves the first %%key%% through a recursive lookup, then rescans the
            // rewritten message. A message that refers to itself, directly or through others,
            // recurses without end. ".*?" is reluctant, so "%%a%% x %%b%%" gives the keys a and b.
            while (matcher.find()) {
                
                // Extract the key found.
                String embeddedKey = message.substring(
                    matcher.start() + KEY_PATTERN_TOKEN.length(), 
                    matcher.end() - KEY_PATTERN_TOKEN.length());
                
                // Replace with the found message and call recursively.
                message = KEY_PATTERN.matcher(message).replaceFirst(
                    Matcher.quoteReplacement(lookupMessage(embeddedKey)));
                // The matcher has to be rebuilt because the old one still points at the message as
                // it was before the replacement.
                matcher = KEY_PATTERN.matcher(message);
            }
	    }

	    // Return the key on missing resources 
	    catch (MissingResourceException e) {
	        // A missing key is returned unchanged. isDefaultMsg relies on this to tell a lookup
	        // miss from a real message.
	        message = key;
	    }
        
        // Return the key with invalid casting and preserve data.
	    catch (ClassCastException e) {
	        LOGGER.log(
	            Level.WARNING, 
	            "The resource for '" + key + "' was not a String");
	        message = key;
        }
	    
	    // Parse the default message of the current language.
	    if (message != null && message.length() > 6
	            && message.startsWith("@[en]@")) {
	        // The six characters are "@[en]@". The length > 6 check leaves a message that is
	        // exactly the bare prefix unchanged.
	        message = message.substring(6);
	    }
	    
	    // Return the message found.
	    return message;
	}
	
	/** 
	 * Returns the mnemonic of the message.  If no mnenomic is found.  0 is returned.
	 * By convention the first character of the message is the mnemonic.
	 * 
	 * @param key	message key
	 */
	public static final int lookupMnemonic(String key) {
	    String message = lookupMessage(key);
	    // A miss returns the key itself, which is treated as having no mnemonic. An empty message
	    // found in the bundle would throw at charAt(0).
	    if (message != null && !isDefaultMsg(key, message)) {
			return message.charAt(0);
	    }
		return 0;
	}

    /**
     * Formats a message of the message key provided.  The parameters
     * are inserted into the message corresponding to the message key.
     * 
     * @param key  message key
     * @param parameters parameters for message
     * 
     * @return formatted message
     */
    public static String formatMessage(String key, Object... parameters) {
        String message = lookupMessage(key);
        if (message != null && !isDefaultMsg(key, message)) {
            // Doubling single quotes stops MessageFormat from treating apostrophes as quoting, so
            // they show literally. It also means bundle text cannot use quotes to escape braces.
            message = MessageFormat.format(
                message.replaceAll("'", "''"), parameters);
        }
        return message;
    }
}
