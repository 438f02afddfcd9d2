package com.ti.eps.nav.host.gui.activities.estimation;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.gui.activities.ActivityConfiguration;
import com.ti.eps.nav.host.gui.activities.ConfigurationFormatter;

import java.nio.ByteBuffer;

/**
 * The <code>EstimationConfigurationFormatter</code> is used to translate an
 * activity configuration for {@link EstimationActivity}s into the byte[] format 
 * for the calculator.
 */

public class EstimationConfigurationFormatter implements ConfigurationFormatter {

    /**
     * The maximum prompt length allowed for this activity type (in bytes).
     */
    public static final int MAX_PROMPT_LENGTH = 20;

    /**
     * The masks use distinct bits so flags can combine. Resubmit goes in byte 2 and reentry in
     * byte 3.
     */
    private static final int REENTRY_ON = 1; // bit mask for reentry flag
    private static final int RESUBMIT_ALLOWED = 4; // bit mask for ReSubmit allowed flag

    
    @Override
    public byte[] getConfigData(final ActivityConfiguration config, final boolean isNewProblem) {
     	// 255 bytes is more than needed; only nine are written, and the flip below trims the
     	// result to that length.
     	final ByteBuffer bb = ByteBuffer.allocate(255);
    	
		final DBUSDeviceCode deviceCode = config.getDeviceCode();
		
		if (deviceCode != DBUSDeviceCode.JAVA) {
			throw new IllegalStateException( "Estimation is only supported on the TI-73" );
		}

    	final EstimationConfiguration estimationConfig = config.getEstimationConfiguration();
		
		// Byte 0 - activity context code
		bb.put(config.getActivityType().getContextCode());
		
		// Byte 1 - reserved
		bb.put((byte) 0);
		
		// Byte 2 - flags (resubmit)
		byte flags = 0;
		if (estimationConfig.isResubmitAllowed()) {
			flags |= RESUBMIT_ALLOWED;
		}
		
		bb.put(flags);
		
		// Byte 3 - flags (reentry)
		flags = 0;
		// The reentry bit is set whenever the configuration is not for a new problem.
		if (!isNewProblem) {
			flags |= REENTRY_ON;
		}
		bb.put(flags);
		
		// Byte 4 - activity version
		final byte version = (byte)estimationConfig.getVersion();
	    bb.put( version );
	    
	    // Byte 5 - estimation type
	    bb.put( (byte)estimationConfig.getEstimationType().getIdentifier() );
	    
	    // Byte 6 - number of slices or wedges
	    if ( estimationConfig.getEstimationType().getCoordinateType() == EstimationType.CoordinateType.POLAR ) {
	         // Byte 6 means wedges for a circle and columns for every other type, so the receiver
	         // must read it by type.
	         bb.put( (byte)estimationConfig.getNumWedgeSlices() );
	    } else {
	    	bb.put( (byte)estimationConfig.getNumColSlices() );
	    }

	    // Byte 7 - number of rows
	    bb.put( (byte)estimationConfig.getNumRowSlices() );
	    
	    // Byte 8 - prompt length
	    int promptLen = 0;
	    // The prompt length is always written as 0, so no prompt bytes follow.
	    bb.put( (byte)promptLen );
	    
	    // flip sets the limit to the bytes written, so the returned array is exactly nine bytes
	    // long.
	    bb.flip();
	    
		final byte[] bytes = new byte[bb.limit()]; 
        bb.get(bytes);
        return bytes;
    }
}
