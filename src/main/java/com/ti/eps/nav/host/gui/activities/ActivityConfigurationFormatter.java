package com.ti.eps.nav.host.gui.activities;

import com.ti.education.nspirejdk.activity.model.IParticipant;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.dbus.DBUSDeviceHandler;
import com.ti.eps.calc.dbus.DBUSDeviceRegistry;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.nav.host.gui.activities.UserTuple.CoordinateList;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineConfiguration;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlineEquation;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is responsible for formatting the configuration data that will be sent to a student device
 * for a particular activity type.
 * It is also responsible for parsing the data sent back from the student devices when a student
 * submits an activity's data.
 * Although most activities should be able to be configured using the "standard" configuration data,
 * some do, in fact, require a slight different data structure.  These are handled as special cases
 * in this class.  Each new activity type should be tested in this class to determine if special handling
 * is required.
 */
public class ActivityConfigurationFormatter {

    private static final Logger log = Logger.getLogger(ActivityConfigurationFormatter.class.getName());

	private static final byte LIST_CONFIG_VERSION = 1;

	/**
	 * The size in bytes of one real value in device data. Offsets step by this amount.
	 */
	private static final int REAL_SIZE = 9;
	private static final String CURSOR_DATA_NAME = "Curclass";
    
	private static final byte EQUATION_ACTIVITY = 1;
	private static final byte EQUATION_START_OVER = 2;
	private static final byte EQUATION_RESUBMIT_ON = 4;
	/**
	 * Resubmit off is 0 and ORs in nothing; the bit is simply left clear.
	 */
	private static final byte EQUATION_RESUBMIT_OFF = 0;			//value has no real affect
	private static final byte EQUATION_PREVIEW_ON = 0;
	private static final byte EQUATION_PREVIEW_OFF = 8;
	private static final byte EQUATION_REENTRY_OFF = 0;
	private static final byte EQUATION_REENTRY_ON = 1;
	private static final byte EQUATION_GRID_OFF = 0;
	private static final byte EQUATION_AXIS_ON = 0;
	private static final byte EQUATION_AXIS_OFF = 32;
	
	private static final byte CURSOR_ACTIVITY = 4;
	private static final byte GROUP_NONE = 0;
	private static final byte CURSOR_SUBMISSION_REAL_TIME = 1;
	private static final byte CURSOR_SUBMISSION_MANUAL = 0;
	private static final byte CURSOR_START_OVER = 2;
	private static final byte CURSOR_RESUBMIT_ON = 4;
	private static final byte CURSOR_RESUBMIT_OFF = 0;
	private static final byte CURSOR_CLASS_VIEW_ON = 8;
	private static final byte CURSOR_GRID_OFF = 0;
	private static final byte CURSOR_REENTRY_OFF = 0;
	private static final byte CURSOR_REENTRY_ON = 1;
	private static final byte CURSOR_COORDINATES_ON = 0;
	private static final byte CURSOR_COORDINATES_OFF = 16;
	private static final byte CURSOR_AXIS_ON = 0;
	private static final byte CURSOR_AXIS_OFF = 32;
	
	private static final byte LIST_ACTIVITY = 2;
	private static final byte LIST_SUBMISSION_REAL_TIME = 1;
	private static final byte LIST_SUBMISSION_MANUAL = 0;
	private static final byte LIST_RESUBMIT_ON = 4;
	private static final byte LIST_RESUBMIT_OFF = 0;
	private static final byte LIST_PLOT_KEY_ON = 0;
	private static final byte LIST_PLOT_KEY_OFF = 8;
	private static final byte LIST_PAIRED_DATA_ON = 16;
	private static final byte LIST_PAIRED_DATA_OFF = 0;
	private static final byte LIST_REENTRY_OFF = 0;
	private static final byte LIST_REENTRY_ON = 1;
	private static final int LIST_MAX_NUM_LISTS = 4;
	private static final int LIST_NUM_PLOT_PAIRS = 6;
	private static final byte LIST_NO_PLOT_DEFINED = 0;
	private static final byte LISTOBJ = 1;
	
	private static final byte FORM_ACTIVITY = 6;
	private static final byte FORM_SUBMIT_AFTER_EACH_PAGE_ON = 1;
	private static final byte FORM_SUBMIT_AFTER_EACH_PAGE_OFF = 0;
	private static final byte FORM_REENTRY_OFF = 0;
	private static final byte FORM_REENTRY_ON = 1;
	
	/**
	 * Holds partial submissions per participant between calls until all of a group's lists have
	 * arrived.
	 */
	private static Map<IParticipant,Map<String,CoordinateList>> personToListDataMap = Collections.synchronizedMap(new HashMap<IParticipant, Map<String,CoordinateList>>());
	/**
	 * An inner class needs an enclosing instance, so one is created just to build the comparator.
	 */
	private static Comparator<UserPoint> dropPointsComparator = new ActivityConfigurationFormatter().new DropPointsComparator();
	
	ActivityConfigurationFormatter() {}
	
	/**
	 * Converts an activity configuration into the byte representation required to send to the target calculator devices
	 * @param activityconfig - the activity configuration
	 * @param isTeacher - flag indicating whether this is configuration being sent to the teacher (master) device
	 * @return a byte array containing the configuration to be sent to a calculator device
	 */
	public final static byte[] getConfigData(ActivityConfiguration activityconfig, boolean isTeacher){
		return getConfigData(activityconfig, activityconfig.getActivityType(), isTeacher);
	}
	
    /**
     * Converts an activity configuration into the byte representation required to send to the target calculator devices
     * @param activityconfig - the activity configuration
     * @param activityType - the activity to be started on the calculator devices
     * @param isTeacher - flag indicating whether this is configuration being sent to the teacher (master) device
     * @return a byte array containing the configuration to be sent to a calculator device
     */
    final static byte[] getConfigData(ActivityConfiguration activityconfig, ActivityType activityType, boolean isTeacher){
        ConfigurationFormatter configFormatter = activityType.getConfigFormatter();
        if (configFormatter != null){
            return configFormatter.getConfigData(activityconfig, isTeacher);
        } else {
            switch (activityType){
	            case EQUATION: return getEquationConfigData(activityconfig, isTeacher);
	            case CURSOR: return getCursorConfigData(activityconfig, isTeacher);
	            case LIST: return getListConfigData(activityconfig, isTeacher);
	        	case FORM: return getFormConfigData(activityconfig, isTeacher);
	        	case NUMBERLINE: return getNumberlineConfigData(activityconfig, isTeacher);
	            default:throw new RuntimeException("Unsupported activity type " + activityType);
            }
        }
    }
	
    /**
     * Returns the equation specific configuration data
     * @param activityconfig - the activity configuration
     * @param isTeacher - flag indicating whether this is configuration being sent to the teacher (master) device
     * @return a byte array containing the configuration to be sent to a calculator device
     */
	final static byte[] getEquationConfigData(ActivityConfiguration activityconfig, boolean isTeacher){
		
		DBUSDeviceCode code = activityconfig.getDeviceCode();
		DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(code.getValue());
		MathContext mathContext = handler.getMathContext();
		MathConverter mathConverter = handler.getMathConverter();
		
		// The length is fixed at 79 bytes: 8 name, 4 flag and header bytes, six 9-byte reals (54),
		// two 6-byte labels and 1 count byte. Every write below must keep to this layout.
		byte[] equationConfigData = new byte[79];
		EquationConfiguration equationconfig = activityconfig.getEquationConfiguration();
		int i = 0;
		byte[] activityName = TiCalc.newTokenString(code, TiCalc.findDataType(code, DBUSDataType.APPLICATION_VARIABLE), activityconfig.getActivityType().getAppType().name).toBytes();
		for (int j = 0; j < 8; j++){
			equationConfigData[i++] = (activityName.length > j) ? activityName[j]:0;
		}
		
		equationConfigData[i++] = EQUATION_ACTIVITY; 
		equationConfigData[i++] = GROUP_NONE; 
		//byte where the start over, resubmit & preview bits are stored
		equationConfigData[i] = EQUATION_START_OVER;
		equationConfigData[i] |= (equationconfig.isResubmitEquations() ? EQUATION_RESUBMIT_ON : EQUATION_RESUBMIT_OFF);
		// Allowing preview clears the bit; the device reads this bit as preview being off.
		equationConfigData[i++] |= (equationconfig.isAllowPreview() ? EQUATION_PREVIEW_ON : EQUATION_PREVIEW_OFF);             //the preview bit is 1 if not permitting preview
		//byte where the reentry, gridline & axis bits are stored.  set gridline to off
		equationConfigData[i] = (isTeacher ? EQUATION_REENTRY_OFF : EQUATION_REENTRY_ON);
		equationConfigData[i] |= EQUATION_GRID_OFF;
		equationConfigData[i++] |= (equationconfig.isAxisOn() ? EQUATION_AXIS_ON : EQUATION_AXIS_OFF);

		//do the screen settings
		byte[] activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + equationconfig.getMinX()));
		for (int j = 0; j < activityViewSettings.length; j++){
			equationConfigData[i++] = activityViewSettings[j];
		}
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + equationconfig.getMaxX()));
		for (int j = 0; j < activityViewSettings.length; j++){
			equationConfigData[i++] = activityViewSettings[j];
		}
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + equationconfig.getMinY()));
		for (int j = 0; j < activityViewSettings.length; j++){
			equationConfigData[i++] = activityViewSettings[j];
		}
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + equationconfig.getMaxY()));
		for (int j = 0; j < activityViewSettings.length; j++){
			equationConfigData[i++] = activityViewSettings[j];
		}
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + equationconfig.getXScl()));
		for (int j = 0; j < activityViewSettings.length; j++){
			equationConfigData[i++] = activityViewSettings[j];
		}
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + equationconfig.getYScl()));
		for (int j = 0; j < activityViewSettings.length; j++){
			equationConfigData[i++] = activityViewSettings[j];
		}
		
		//labels are allocated 6 bytes each
		activityViewSettings = TiCalc.newFontString(code, equationconfig.isShowingLabels()?equationconfig.getXLabel():"").toBytes();
		for (int j = 0; j < 6; j++){
			equationConfigData[i++] = (activityViewSettings.length > j) ? activityViewSettings[j]:0;
		}
		activityViewSettings = TiCalc.newFontString(code, equationconfig.isShowingLabels()?equationconfig.getYLabel():"").toBytes();
		for (int j = 0; j < 6; j++){
			equationConfigData[i++] = (activityViewSettings.length > j) ? activityViewSettings[j]:0;
		}
		
		//the number of equations per student goes last
		equationConfigData[i++] = (byte)equationconfig.getNumEquationsPerStudent();
		return equationConfigData;
	}

	/**
	 * Returns the list configuration data
	 * @param activityconfig - the activity configuration
	 * @param isTeacher - flag indicating whether this is configuration being sent to the teacher (master) device
	 * @return a byte array containing the configuration to be sent to a calculator device
	 */
	final static byte[] getListConfigData(ActivityConfiguration activityconfig, boolean isTeacher){

		DBUSDeviceCode code = activityconfig.getDeviceCode();

		// The length is fixed at 55 bytes: 8 name, 4 header and flag bytes, list count, 2-byte
		// element max, four 7-byte list slots (28) and six x/y plot byte pairs (12).
		byte[] listConfigData = new byte[55];
		ListConfiguration listconfig = activityconfig.getListConfiguration();
		int i = 0;
		byte[] activityName = TiCalc.newTokenString(code, TiCalc.findDataType(code, DBUSDataType.APPLICATION_VARIABLE), activityconfig.getActivityType().getAppType().name).toBytes();
		for (int j = 0; j < 8; j++){
			listConfigData[i++] = (activityName.length > j) ? activityName[j]:0;
		}
		
		listConfigData[i++] = LIST_ACTIVITY; 
		listConfigData[i++] = GROUP_NONE;
		//byte where the submission & resubmit bits are stored, the plot selection, and whether or not the data should be added to the data set
		listConfigData[i] = listconfig.isManualSubmission()?LIST_SUBMISSION_MANUAL:LIST_SUBMISSION_REAL_TIME;
		listConfigData[i] |= (listconfig.isPlotOn() ? LIST_PLOT_KEY_ON : LIST_PLOT_KEY_OFF);
		listConfigData[i] |= (listconfig.isAddingToDataSet() ? LIST_PAIRED_DATA_ON : LIST_PAIRED_DATA_OFF);		
		listConfigData[i++] |= (listconfig.isResubmitLists()?LIST_RESUBMIT_ON:LIST_RESUBMIT_OFF);    
		//byte where the reentry bits are set
		listConfigData[i++] |= (isTeacher ? LIST_REENTRY_OFF : LIST_REENTRY_ON);

		TupleGroup lists = listconfig.getCollectListGroup();
		String[] listNames;
		if (lists == null){
			listNames = new String[0];
		} else {
			listNames = lists.getCoords();			 
		}
		byte numLists = (byte)listNames.length; 
		listConfigData[i++] = numLists;
		int maxEltsInList = listconfig.getMaxNumEltsInLists();
		// The element maximum is little-endian; values above 65535 lose their high bits.
		listConfigData[i++] = (byte)(maxEltsInList & 0xFF);
		listConfigData[i++] = (byte)((maxEltsInList >> 8) & 0xFF);		

		//do the lists, processing the max. number of lists for this activity type whether they are supplied or not
		DBUSDataType realListType = TiCalc.findDataType(code, DBUSDataType.REAL_LIST);
		// All four slots are always written so the layout stays fixed. Unused slots carry the list
		// object marker and six zero bytes. More than four names would not fit and are not
		// written.
		for (int j = 0; j < LIST_MAX_NUM_LISTS; j++){
			listConfigData[i++] = LISTOBJ;
			if (j < listNames.length){
				byte[] listName = TiCalc.newTokenString(code, realListType, listNames[j]).toBytes();
				for (int k = 0; k < 6; k++){
					listConfigData[i++] = (listName.length > k) ? listName[k]:0;
				}
			} else {
				//provide dummy value
				for (int k = 0; k < 6; k++){
					listConfigData[i++] = 0;
				}
			}			
		}

		//for each plot, the list position of the x value, then the list position of the y value
		PlotOption[] plots = listconfig.getPlots(listconfig.getDataSetListGroup());
		// Each plot is written as 1-based positions into listNames. When data isn't being added to
		// the data set, or a plot is absent, both bytes are 0.
		for (int j = 0; j < LIST_NUM_PLOT_PAIRS; j++){
			byte plotXGroupCoordPosition = LIST_NO_PLOT_DEFINED;
			byte plotYGroupCoordPosition = LIST_NO_PLOT_DEFINED;
			if (listconfig.isAddingToDataSet() && plots != null && plots[j] != null){
				// A list that is not among the names sent gives position 0, no plot.
				int plotXGroupPosition = getListPos(listNames, plots[j].getPlotGroupX())+1;
				int plotYGroupPosition= getListPos(listNames, plots[j].getPlotGroupY())+1;
				if (plotXGroupPosition != -1){
					plotXGroupCoordPosition = (byte)plotXGroupPosition;
				}
				if (plotYGroupPosition != -1){
					plotYGroupCoordPosition = (byte)plotYGroupPosition;
				}
			}
			listConfigData[i++] = plotXGroupCoordPosition;
			listConfigData[i++] = plotYGroupCoordPosition;
		}

		return listConfigData;

	}
	
	private static byte[] getFormConfigData(ActivityConfiguration activityconfig, boolean isTeacher){
		
		// The buffer is limited to 255 bytes; enough fields to exceed it make put throw
		// BufferOverflowException.
		ByteBuffer configData = ByteBuffer.allocate(255);
		FormConfiguration formconfig = activityconfig.getFormConfiguration();
		fillActivityAppName(activityconfig, configData, activityconfig.getActivityType());
		configData.put(FORM_ACTIVITY); 
		configData.put(GROUP_NONE);
		configData.put(formconfig.isSubmitAfterEachPage() ? FORM_SUBMIT_AFTER_EACH_PAGE_ON : FORM_SUBMIT_AFTER_EACH_PAGE_OFF);
		configData.put(formconfig.isReentryAllowed() ? FORM_REENTRY_ON : FORM_REENTRY_OFF);
		configData.put((byte)formconfig.getVersion());
		configData.put((byte)formconfig.getFieldCount());
		configData.put((byte)formconfig.getPageCount());
        List<FormConfiguration.Field> fields = formconfig.getFields();
		int currField = 1;
		// Each field slot holds a marker, a 6-byte list name, a 14-byte prompt and a type byte, 22
		// bytes in all. Fields beyond getFieldCount repeat field 0's name and prompt, so the slot
		// count follows the fields list.
		for (FormConfiguration.Field field:fields){
			configData.put(LISTOBJ);			
			if (currField <= formconfig.getFieldCount()){
				fillListName(activityconfig, configData, field.getList().toUpperCase());
				fillFontString(activityconfig, configData, field.getPrompt().toUpperCase(), 14);				
			} else {
				fillListName(activityconfig, configData, fields.get(0).getList().toUpperCase());
				fillFontString(activityconfig, configData, fields.get(0).getPrompt().toUpperCase(), 14);								
			}
			//the field type
			configData.put((byte)0);
			currField++;
		}
		// Only the bytes written are returned, not the whole 255-byte buffer.
		configData.flip();
		byte[] formConfigData = new byte[configData.limit()];
		configData.get(formConfigData);
		return formConfigData;		
	}
	
    private static byte[] getNumberlineConfigData(ActivityConfiguration activityconfig, boolean isTeacher){
        
        ByteBuffer configData = ByteBuffer.allocate(255);
        DBUSDeviceCode code = activityconfig.getDeviceCode();
        DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(code.getValue());
        MathConverter converter = handler.getMathConverter();
        // The handler has already been looked up, but any device code other than JAVA is rejected
        // before anything is written.
        if (code != DBUSDeviceCode.JAVA) {
            throw new IllegalStateException("numberline is only supported on the TI-73");
        }
        NumberlineConfiguration numberlineconfig = activityconfig.getNumberlineConfiguration();
        ActivityType type = activityconfig.getActivityType();
        fillActivityAppName(activityconfig, configData, type);
        configData.put(type.getContextCode());
        configData.put(GROUP_NONE);
        // Bits: 2 means mark points, 4 means resubmit, 8 means allow view. The reentry flag goes
        // in the next byte.
        byte config = 0;
        if (numberlineconfig.getType() == NumberlineConfiguration.Type.MARK_POINTS) {
            config |= 2;
        }
        if (numberlineconfig.getResubmit()) {
            config |= 4;
        }
        if (numberlineconfig.getAllowView()) {
            config |= 8;
        }
        configData.put(config);
        configData.put(isTeacher ? (byte)0 : 1);
        configData.put((byte)numberlineconfig.getVersion());
        configData.put((byte)numberlineconfig.getNumberOfMarks());
        configData.put(converter.deviceFromMathNumber(numberlineconfig.getMin()));
        configData.put(converter.deviceFromMathNumber(numberlineconfig.getMax()));
        configData.put(converter.deviceFromMathNumber(numberlineconfig.getTics()));
        configData.put(converter.deviceFromMathNumber(numberlineconfig.getStep()));
        byte[] prompt = new NumberlineEquation(numberlineconfig.getPrompt()).asNative();
        // The prompt length is one byte, so it must stay under 256; the 255-byte buffer also
        // bounds the whole record.
        configData.put((byte)prompt.length);
        configData.put(prompt);
        configData.flip();
        byte[] numberlineConfigData = new byte[configData.limit()];
        configData.get(numberlineConfigData);
        return numberlineConfigData;		
    }

    /**
     * The app name always occupies the first 8 bytes of every configuration record.
     */
    public static void fillActivityAppName(ActivityConfiguration activityconfig, ByteBuffer configData, ActivityType type) {
        fillTokenString(activityconfig, configData, type.getAppType().name, DBUSDataType.APPLICATION_VARIABLE, 8);
    }

    private static void fillListName(ActivityConfiguration activityconfig, ByteBuffer configData, String name){
        fillTokenString(activityconfig, configData, name, DBUSDataType.REAL_LIST, 6);
    }
    
    public static void fillTokenString(ActivityConfiguration activityconfig,
            ByteBuffer configData, String name, String type, int len) {
        DBUSDeviceCode code = activityconfig.getDeviceCode();
        DBUSDataType listType = TiCalc.findDataType(code, type);
        fillPaddedBytes(configData, TiCalc.newTokenString(code, listType, name).toBytes(), len);
    }

    public static void fillFontString(ActivityConfiguration activityconfig,
            ByteBuffer configData, String id, int len) {
        fillPaddedBytes(configData, TiCalc.newFontString(activityconfig.getDeviceCode(), id).toBytes(), len);
    }

    /**
     * Writes exactly len bytes, cutting longer input and zero-padding shorter input. A 2-byte
     * string with len 6 gives 2 data bytes followed by 4 zeros.
     */
    private static void fillPaddedBytes(ByteBuffer configData, byte[] bytes, int len) {
        if (bytes.length > len){
            for (int j = 0; j < len; j++){
                configData.put(bytes[j]);
            }
        } else {
            configData.put(bytes);
            for (int j = bytes.length; j < len; j++){
                configData.put((byte)0);
            }
        }
    }
	
	/**
	 * Returns the index of key in list, or -1 when absent; a null key throws.
	 */
	private static int getListPos(Object[] list, Object key){
		//get the key's position in the list array.  If not found, return -1
		for (int z = 0; z < list.length; z++){
			if (key.equals(list[z])){
				return z;
			}
		}
		return -1;
	}
	
	/**
	 * Returns a set of device files that are seeds to be sent to the individual learner devices.  The equations will be from the equationconfig parameter.
	 * The file form of the equations is required by the equation activity.
	 * @param activityconfig the configuration whose device type determines the device file form of the equations
	 * @param equationconfig the configuration of the equations for the specific activity that will be returned
	 * @return an array of device files containing the equation seeds from the equationconfig parameter
	 */
	public static DeviceFile[] getEquationSeedData(ActivityConfiguration activityconfig, EquationConfiguration equationconfig){
						
		DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(activityconfig.getDeviceCode().getValue());
				
		// Output index i matches seed index i and names the file. A seed that fails to convert is
		// logged and leaves a null entry, so callers must allow for nulls.
		EquationHandler[] equations = equationconfig.getValidSeedEquations();
		DeviceFile[] deviceFiles = new DeviceFile[equations.length];
		synchronized (equations) {
			for (int i = 0; i < equations.length; i++){
				try{
					byte[] equationData = equations[i].getAsNative(handler.getDeviceCode());
					DeviceFile file = handler.newDeviceFile(TiCalc.findDataType(handler.getDeviceCode(), DBUSDataType.EQUATION));
					file.setName(i);
					file.setArchived(false);
					// The second argument is passed as true here, while getCursorData uses the
					// one-argument form.
					file.setDatablock(equationData, true);
					deviceFiles[i] = file;
				} catch (Exception e) {
					log.log(Level.WARNING, "Failed to create seed equation", e);
				}
		    }
		}
		return deviceFiles;
	}
	
	final static byte[] getCursorConfigData(ActivityConfiguration activityconfig, boolean isTeacher){

		DBUSDeviceCode code = activityconfig.getDeviceCode();
		DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(code.getValue());
		MathContext mathContext = handler.getMathContext();
		MathConverter mathConverter = handler.getMathConverter();		

		// The length is fixed at 130 bytes: 12 header and flag bytes, six reals (54), two 6-byte
		// labels, a drops byte, the x step (9), two 7-byte list entries, a marker with the y step
		// (10), and start x/y (18).
		byte[] cursorConfigData = new byte[130];
		CursorConfiguration cursorconfig = activityconfig.getCursorConfiguration();
		int i = 0;
		byte[] activityName = TiCalc.newTokenString(code, TiCalc.findDataType(code, DBUSDataType.APPLICATION_VARIABLE), activityconfig.getActivityType().getAppType().name).toBytes();
		for (int j = 0; j < 8; j++){
			cursorConfigData[i++] = (activityName.length > j) ? activityName[j]:0;
		}
		
		cursorConfigData[i++] = CURSOR_ACTIVITY; 
		cursorConfigData[i++] = GROUP_NONE; 
		//byte where the submission, start over, resubmit & class view bits are stored
		cursorConfigData[i] = cursorconfig.isManualSubmission()?CURSOR_SUBMISSION_MANUAL:CURSOR_SUBMISSION_REAL_TIME;
		cursorConfigData[i] |= CURSOR_START_OVER;
		cursorConfigData[i] |= (cursorconfig.isResubmitPoints()?CURSOR_RESUBMIT_ON:CURSOR_RESUBMIT_OFF);
		cursorConfigData[i++] |= CURSOR_CLASS_VIEW_ON;
		//byte where the gridline, reentry, coordinate & axis bits are stored
		cursorConfigData[i] = CURSOR_GRID_OFF;
		cursorConfigData[i] |= (isTeacher ? CURSOR_REENTRY_OFF : CURSOR_REENTRY_ON);
		cursorConfigData[i] |= (cursorconfig.isViewingCoordPairs() ? CURSOR_COORDINATES_ON : CURSOR_COORDINATES_OFF);             
		cursorConfigData[i++] |= (cursorconfig.isAxisOn() ? CURSOR_AXIS_ON : CURSOR_AXIS_OFF);

		//do the screen settings
		byte[] activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + cursorconfig.getMinX()));
		for (int j = 0; j < activityViewSettings.length; j++){
			cursorConfigData[i++] = activityViewSettings[j];
		}
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + cursorconfig.getMaxX()));
		for (int j = 0; j < activityViewSettings.length; j++){
			cursorConfigData[i++] = activityViewSettings[j];
		}
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + cursorconfig.getMinY()));
		for (int j = 0; j < activityViewSettings.length; j++){
			cursorConfigData[i++] = activityViewSettings[j];
		}
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + cursorconfig.getMaxY()));
		for (int j = 0; j < activityViewSettings.length; j++){
			cursorConfigData[i++] = activityViewSettings[j];
		}
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + cursorconfig.getXScl()));
		for (int j = 0; j < activityViewSettings.length; j++){
			cursorConfigData[i++] = activityViewSettings[j];
		}
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + cursorconfig.getYScl()));
		for (int j = 0; j < activityViewSettings.length; j++){
			cursorConfigData[i++] = activityViewSettings[j];
		}
		
		//labels are allocated 6 bytes each
		activityViewSettings = TiCalc.newFontString(code, cursorconfig.isShowingLabels()?cursorconfig.getXLabel():"").toBytes();
		for (int j = 0; j < 6; j++){
			cursorConfigData[i++] = (activityViewSettings.length > j) ? activityViewSettings[j]:0;
		}
		activityViewSettings = TiCalc.newFontString(code, cursorconfig.isShowingLabels()?cursorconfig.getYLabel():"").toBytes();
		for (int j = 0; j < 6; j++){
			cursorConfigData[i++] = (activityViewSettings.length > j) ? activityViewSettings[j]:0;
		}
		
		cursorConfigData[i++] = (byte)cursorconfig.getNumDropsPerStudent();		

		// With dependent step size, one value serves both the x and the y step.
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + (cursorconfig.isDependentStepSize()?cursorconfig.getDependentCursorStepSize():cursorconfig.getCursorXStepSize())));
		for (int j = 0; j < activityViewSettings.length; j++){
			cursorConfigData[i++] = activityViewSettings[j];
		}

		DBUSDataType realListType = TiCalc.findDataType(code, DBUSDataType.REAL_LIST);
		
		cursorConfigData[i++] = LISTOBJ;
		activityViewSettings = TiCalc.newTokenString(code, realListType, cursorconfig.getXListName()).toBytes();
		for (int j = 0; j < 6; j++){
			cursorConfigData[i++] = (activityViewSettings.length > j) ? activityViewSettings[j]:0;
		}
		cursorConfigData[i++] = LISTOBJ;
		activityViewSettings = TiCalc.newTokenString(code, realListType, cursorconfig.getYListName()).toBytes();
		for (int j = 0; j < 6; j++){
			cursorConfigData[i++] = (activityViewSettings.length > j) ? activityViewSettings[j]:0;
		}

		//y step size
		cursorConfigData[i++] = LISTOBJ;
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + (cursorconfig.isDependentStepSize()?cursorconfig.getDependentCursorStepSize():cursorconfig.getCursorYStepSize())));
		for (int j = 0; j < activityViewSettings.length; j++){
			cursorConfigData[i++] = activityViewSettings[j];
		}

		double activityXMin = activityconfig.getWindowSettings().getXMin();
		double activityXMax = activityconfig.getWindowSettings().getXMax();		
		double activityYMin = activityconfig.getWindowSettings().getYMin();
		double activityYMax = activityconfig.getWindowSettings().getYMax();
		// The screen centre is taken from the window settings, not from the cursor's own min/max.
		// For example, x from -10 to 10 and y from 0 to 8 gives (0, 4).
		double x  = (activityXMax + activityXMin) / 2;
		double y  = (activityYMax + activityYMin) / 2;
		
		double startX = cursorconfig.isStartAtScreenCenter()?x:cursorconfig.getCursorStartPositionX();
		double startY = cursorconfig.isStartAtScreenCenter()?y:cursorconfig.getCursorStartPositionY();
			
		//start position
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + startX));
		for (int j = 0; j < activityViewSettings.length; j++){
			cursorConfigData[i++] = activityViewSettings[j];
		}
		activityViewSettings = mathConverter.deviceFromMathNumber(mathContext.parseMathNumber("" + startY));
		for (int j = 0; j < activityViewSettings.length; j++){
			cursorConfigData[i++] = activityViewSettings[j];
		}
				
		return cursorConfigData;
	}

	/**
	 * Initialize or reset the static list data map that is used for storing list data sent back during a student submission
	 * @param participant the participant whose lists are to be stored.
	 */
	public static void initializeListReceive(IParticipant participant){
		personToListDataMap.remove(participant);
	}

    /**
     * The first byte is ignored and the second is the value count. The 9-byte reals start at
     * offset 2. Values are assigned to the group's coordinates in turn.
     */
    public static synchronized List<UserTuple> receiveFormPage(
            ActivityConfiguration activityconfig, TupleGroup group,
            IParticipant participant, byte[] page_data) {
        // Fewer than 3 bytes cannot hold a header and any value.
        if (page_data.length < 3)
            throw new IllegalArgumentException("bad data format");
        int pos = 1; // skip the first byte
        int value_count = page_data[pos++] & 0xff;
        if (value_count == 0) {
        	log.warning(String.format("[%s] form page with 0 values received", participant));            
        	return null;
        }
        // The count must be a whole multiple of the group size. Zero or a partial row is logged
        // and yields null without storing anything.
        if (value_count % group.size() != 0) {
        	log.warning(String.format("[%s] got invalid field count multiple. got <%d>; expected multiple of <%d>", participant, value_count, group.size()));
            return null;
        }
        List<UserTuple> result = null;
        if (log.isLoggable(Level.FINER))
        	log.finer(String.format("adding form page to tupleGroup %s", group.getIdentifier()));
        MathConverter converter = DBUSDeviceRegistry.getDeviceHandler(
                activityconfig.getDeviceCode().getValue()).getMathConverter();
        int p = pos;
        int coorindx = 0;
        for (int i = 0; i < value_count; i++) {
        	List<MathNumber> values = new ArrayList<MathNumber>();
            values.add(converter.mathNumberFromDevice(page_data, p));
            // Each value replaces the stored one-element list for its coordinate. Each call that
            // completes the group adds its row to the result, so a page of several rows keeps them
            // all.
            List<UserTuple> row = receiveListData(activityconfig, false, group, participant, group.getCoords()[coorindx], values);
            if (row != null) {
                if (result == null) result = new ArrayList<UserTuple>();
                result.addAll(row);
            }
            if (++coorindx >= group.size())
                coorindx = 0;
            p += REAL_SIZE;
        }
        return result;
    }
	
	public static synchronized List<UserTuple> receiveListData(ActivityConfiguration activityconfig, boolean teacher, TupleGroup group, IParticipant participant, String coordname, byte[] listData, int beginindex){
	    MathConverter converter = DBUSDeviceRegistry.getDeviceHandler(
	            activityconfig.getDeviceCode().getValue()).getMathConverter();
		List<MathNumber> coorValues = new ArrayList<MathNumber>();
        // Reads one 9-byte real per step from beginindex to the end. Trailing bytes shorter than a
        // full real are still passed to the converter.
        for (int i = beginindex; i < listData.length; i += REAL_SIZE){
        	coorValues.add(converter.mathNumberFromDevice(listData, i));
        }
		return receiveListData(activityconfig, teacher, group, participant, coordname, coorValues);
	}

	/**
	 * Collects one list per coordinate for a participant until the group is complete. It then
	 * builds tuples and forgets the partial data. A repeat list for the same coordinate overwrites
	 * the earlier one.
	 */
	public static synchronized List<UserTuple> receiveListData(ActivityConfiguration activityconfig, boolean teacher, TupleGroup group, IParticipant participant, String coordname, List<MathNumber> coorValues){
		// An unexpected list name is only logged; it is still stored and does not count toward
		// completion.
		if (!group.containsCoord(coordname))
			log.log(Level.WARNING, "Unexpected list received.  List name is " + coordname + ".  Expected lists are " + group.toString());

		Map<String, CoordinateList> map =  personToListDataMap.get(participant); 
		if (map == null){
			map = new HashMap<String, CoordinateList>();
		}
		map.put(coordname, new CoordinateList(coordname, coorValues));

		// On completion the map is never stored again, and the participant's entry is removed.
		if (isReceiveComplete(group, map)){
			Object[] coordValues = map.values().toArray();
			int oldestList = 0;
			//find the longest list.  This will give us the max size of other lists to iterate in data point creation
			for (int i = 0; i < coordValues.length; i++){
				CoordinateList coord = (CoordinateList)coordValues[i];
				if (coord.getCoordValues().size() > oldestList){
					oldestList = coord.getCoordValues().size();
				}
			}
			List<UserTuple> tuples = new ArrayList<UserTuple>();
			// One tuple is created per index up to the longest list, so shorter lists are indexed
			// past their end. Teacher data becomes points; student data becomes tuples.
			for (int i = 0; i < oldestList; i++){
				if (teacher){
					tuples.add(UserPoint.createUserPoint(activityconfig, i, group, participant, map));
				} else {
					tuples.add(UserTuple.createUserTuple(activityconfig, i, group, participant, map));					
				}
			}
			initializeListReceive(participant);
			return tuples;
		} else {
			// Partial data is stored only here. This call is synchronized with the other receive
			// methods, which keeps the get, modify and put sequence together.
			personToListDataMap.put(participant, map);
			return null;
		}
	}
	
	/**
	 * Complete means every coordinate of the group has a stored list; extra names do not matter.
	 */
	private static boolean isReceiveComplete(TupleGroup group, Map<String, CoordinateList> map){
		for (int i = 0; i < group.getCoords().length; i++){
			if (map.get(group.getCoords()[i]) == null){
				return false;
			}
		}
		return true;
	}
	
	public static DeviceFile[] getCursorData(ActivityConfiguration activityconfig, IParticipant participant, List<UserPoint> dropPoints){
		DBUSDeviceCode code = activityconfig.getDeviceCode();
		DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(code.getValue());
		MathConverter mathConverter = handler.getMathConverter();
		
		byte[] realBytes;

        List<UserPoint> points = new ArrayList<UserPoint>();
        if (dropPoints != null) {
            for (int i = 0; i < dropPoints.size(); i++) {
                points.add(dropPoints.get(i));
            }
            // Sorting by x value fixes the order both of the stored points and of the indices
            // written below. Null dropPoints yields a file with zero drops.
            Collections.sort(points, dropPointsComparator);
        }
        int totalDrops = points.size();
        int numParticipantDrops = 0;
        for (int j = 0; j < totalDrops; j++){
            if (participant.equals(points.get(j).getUser())){
                numParticipantDrops++;
            }
        }
        int userintlistbytes = (2 * numParticipantDrops);
        // Payload size after the two length bytes: 3 header bytes (drop count as 2 bytes, this
        // participant's drop count as 1), 2 bytes per own-drop index, and two 9-byte reals per
        // drop. For example, 3 drops with 1 belonging to the participant gives 3 + 2 + 54 = 59, so
        // the array is 61 bytes.
        int finalcurDataLength = 3 + userintlistbytes + (2 * REAL_SIZE * totalDrops);
        byte[] cursorDataPlusTwo = new byte[2 + finalcurDataLength];
        int i = 0;
        // Lengths and counts are written low byte first. The payload length counts neither these
        // two bytes nor itself.
        cursorDataPlusTwo[i++] = (byte)(finalcurDataLength & 0xFF);
        cursorDataPlusTwo[i++] = (byte)((finalcurDataLength >> 8) & 0xFF); 
        cursorDataPlusTwo[i++] = (byte)(totalDrops & 0xFF); 
        cursorDataPlusTwo[i++] = (byte)((totalDrops >> 8) & 0xFF);
        // The participant's drop count takes a single byte, so only its low 8 bits are sent.
        cursorDataPlusTwo[i++] = (byte)(numParticipantDrops & 0xFF);       
        //reserve a place for the users dropped point numbers.. we will hit those locations below as we encounter our users points and fill the array there
        int j = i + userintlistbytes;
        for (int k = 0; k < totalDrops; k++){
            UserTuple tuple = points.get(k);
            if (participant.equals(tuple.getUser())){
                cursorDataPlusTwo[i++] = (byte)(k & 0xFF);
                cursorDataPlusTwo[i++] = (byte)((k >> 8) & 0xFF);
            }
            realBytes =  mathConverter.deviceFromMathNumber(tuple.getValue(0));
            for (int l = 0; l < realBytes.length; l++){
                cursorDataPlusTwo[j++] = realBytes[l];
            }
            realBytes =  mathConverter.deviceFromMathNumber(tuple.getValue(1));
            for (int l = 0; l < realBytes.length; l++){
                cursorDataPlusTwo[j++] = realBytes[l];
            }
        }

        DeviceFile[] files = new DeviceFile[1];

        DBUSDataType appvarType = TiCalc.findDataType(handler.getDeviceCode(), DBUSDataType.APPLICATION_VARIABLE);
				
        files[0] = handler.newDeviceFile(appvarType);
        files[0].setName(TiCalc.newTokenString(code, appvarType, CURSOR_DATA_NAME));
        files[0].setArchived(false);
        files[0].setDatablock(cursorDataPlusTwo);
        return files;
	}
    
  
    /**
     * Orders drop points by their first value (x), ascending. equals always returns false, so no
     * two comparators are treated as equal.
     */
    private class DropPointsComparator implements Comparator<UserPoint>{

        @Override
        public boolean equals(Object obj) {
            return false;
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }

        @Override
        public int compare(UserPoint point1, UserPoint point2) {
            return point1.getValue(0).compareTo(point2.getValue(0));
        }
        
    } //end class DropPointsComparator

}
