package com.ti.eps.nav.host.gui.activities;

/**
 * Interface that defines a configuration formatter, which turns an activity
 * configuration into a byte array.
 */
public interface ConfigurationFormatter {

    /**
     * Gets the byte data associated with a configuration.  The implementer
     * of the formatter is responsible for determining how to convert
     * this information into bytes that are consumed by the calculator from the
     * configuration information supplied.
     * 
     * @param config configuration reference
     * @param isDefaultIncluded flag indicating that default values should be provided
     * 
     * @return configuration data as a byte array
     */
    byte[] getConfigData(
            final ActivityConfiguration config, 
                final boolean isDefaultIncluded);

	
}
