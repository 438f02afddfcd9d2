package com.ti.eps.calc.dbus;

import com.ti.eps.calc.TiCalc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Data types for each device, registered in static maps by value byte, file extension and display
 * name. The registries are plain HashMaps with no locking.
 */
public class DBUSDataType {

	// Display names of data types, used to look them up by name.
	public static final String REAL_NUMBER = "Real Number";
	public static final String REAL_LIST = "Real List";
	public static final String REAL_MATRIX = "Real Matrix";
	public static final String EQUATION = "Equation";
	public static final String CONSTANT = "Constant";
	public static final String STRING = "String";
	public static final String PROGRAM = "Program";
	public static final String PROTECT_PROGRAM = "Protect Program";
	public static final String PICTURE = "Picture";
	public static final String GRAPH_DATABASE = "Graph Database";
	public static final String SMART_GRAPH_EQUATION = "Smart Graph Equation";
	public static final String COMPLEX_NUMBER = "Complex Number";
	public static final String COMPLEX_LIST = "Complex List";
	public static final String WINDOW_RANGE = "Window Range";
	public static final String USER_ZOOM_WINDOW = "User Zoom Window";
	public static final String TABLE_SETUP = "Table Setup";
	public static final String BACKUP_IMAGE = "Backup Image";
	public static final String APPLICATION_VARIABLE = "Application Variable";
	public static final String TEMPORARY_PROGRAM = "Temporary Program";
	public static final String GROUP_OBJECT = "Group Object";
	public static final String DIRECTORY_LISTING = "Directory Listing";
	public static final String SEND_ID = "Send ID";
	public static final String BASE_CODE = "Base Code";
	public static final String FLASH_APPLICATION = "Flash Application";
	public static final String FLASH_APPLICATION_INTERNAL = "AppObject";
	public static final String CERTIFICATE = "Certificate";
	public static final String GET_ID = "Get ID";
	public static final String CERTIFICATES_MEMORY = "Certificates Memory";
	public static final String UNIT_CERTIFICATES = "Unit Certificates";
	public static final String STRING_LIST = "Categorical List";
	public static final String REDUCED_SIMPLE_FRACTION = "Reduced Simple Fraction";
	public static final String REDUCED_MIXED_FRACTION = "Reduced Mixed Fraction";
	public static final String UNREDUCED_SIMPLE_FRACTION = "Unreduced Simple Fraction";
	public static final String UNREDUCED_MIXED_FRACTION = "Unreduced Mixed Fraction";
	public static final String NSPIRE_DOCUMENT = "Nspire Document";
	public static final String ANY_DOCUMENT = "Any Document";

	/** Registry of data types by device code, indexed by value byte. */
	private static final HashMap<DBUSDeviceCode, DBUSDataType[]> codes = new HashMap<>();
	/** Registry of data types by file extension. */
	private static final HashMap<String, List<DBUSDataType>> exts = new HashMap<>();
	/** Registry of data types by name and device code. */
	private static final HashMap<String, Map<DBUSDeviceCode, DBUSDataType>> names = new HashMap<>();

	private final DBUSDeviceCode deviceCode;
	private final byte value;
	private final String ext;
	private String name;
	/**
	 * Stays -1 unless the five-argument constructor supplies a count.
	 */
	private int numberBuiltInVariables = -1;

	private DBUSDataType(final DBUSDeviceCode deviceCode, final byte value, final String ext,
			final String name) {
		this.deviceCode = deviceCode;
		this.value = value;
		this.ext = ext;
		this.name = name;
	}

	/**
	 * Creates a new variable type object with the supplied number of built-in
	 * variables.
	 * 
	 * @param deviceCode
	 *            The code of the device that this data type represents.
	 * @param value
	 *            The value byte associated with this data type.
	 * @param ext
	 *            The file extension of this data type.
	 * @param name
	 *            The displayable name of this data type.
	 * @param numberBuiltInVariables
	 *            The number of built-in variables of this data type.
	 */
	private DBUSDataType(final DBUSDeviceCode deviceCode, final byte value, final String ext,
			final String name, final int numberBuiltInVariables) {
		this(deviceCode, value, ext, name);
		this.numberBuiltInVariables = numberBuiltInVariables;
	}

	/**
	 * Gets the code of the device of this data type object.
	 * @return the device code of this data type.
	 */
	public DBUSDeviceCode getDeviceCode() {
		return deviceCode;
	}

	/**
	 * Gets the byte value that represents this variable type object.
	 * 
	 * @return The data type byte code associated with this variable.
	 */
	public byte getValue() {
		return this.value;
	}

	/**
	 * Gets the file extension associated with this variable type object.
	 * 
	 * @return The extension associated with this object, or <code>null</code>
	 *         if none was registered.
	 */
	public String getExtension() {
		return this.ext;
	}

	/**
	 * Gets the total number of built-in variables associated with this variable
	 * type object.
	 * 
	 * @return The total number of built-in variables for this variable type
	 *         object, or -1 if none was given.
	 */
	public int getNumberBuiltinVariables() {
		return this.numberBuiltInVariables;
	}

	/**
	 * Gets the displayable name of this variable type.
	 * 
	 * @return the variable type's display name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Sets the displayable name of this variable type.
	 * 
	 * @param value
	 *            the new variable type's display name.
	 */
	public void setName(final String value) {
		// Changing the name after registration does not move the entry in the name registry, so
		// find by the new name will not locate it. It also changes what equals compares.
		name = value;
	}

	/**
	 * Gets the display name of this variable type and returns it as a string
	 * object.
	 * 
	 * @return The string representation of this variable type object.
	 */
	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * Registers a new DBUSDataType object to the static registry of data types.
	 * This method adds the new data to the registry of types so that it can be
	 * located via its device code, extension or name.
	 * 
	 * @param newDataType
	 *            The new data type to register.
	 */
	public static void registerType(final DBUSDataType newDataType) {
		DBUSDataType[] codesArray = codes.get(newDataType.getDeviceCode());
		if (codesArray == null) {
			codesArray = new DBUSDataType[256];
			codes.put(newDataType.getDeviceCode(), codesArray);
		}
		// Masking maps a negative byte to 128 to 255; for example (byte) -2 goes to slot 254.
		if (codesArray[newDataType.getValue() & 0xFF] == null) {
			// The first type registered for a device and byte keeps its slot; later ones are still
			// indexed by extension and name.
			codesArray[newDataType.getValue() & 0xFF] = newDataType;
		}
		final String ext = newDataType.getExtension();
		if (ext != null) {
			List<DBUSDataType> types = exts.get(ext);
			if (types == null) {
				types = new ArrayList<>(1);
				exts.put(ext, types);
			}
			// An extension may map to types from several devices, in the order they were
			// registered.
			types.add(newDataType);
		}
		final String name = newDataType.getName();
		if (name != null) {
			Map<DBUSDeviceCode, DBUSDataType> map = names.get(name);
			if (map == null) {
				map = new HashMap<>();
				names.put(name, map);
			}
			// A later type with the same name and device code replaces the earlier one in the name
			// lookup.
			map.put(newDataType.getDeviceCode(), newDataType);
		}
	}

	/**
	 * Registers a new DBUSDataType object to the static registry of data types.
	 * The extension is stored in lower case.
	 * 
	 * @param deviceCode
	 *            The device code associated with this data type.
	 * @param value
	 *            The value byte that is associated with this data type object.
	 * @param ext
	 *            The file extension associated with this data type object.
	 * @param name
	 *            The display name of this data type object.
	 * @return the newly registered data type object.
	 */
	public static DBUSDataType registerType(final DBUSDeviceCode deviceCode, final byte value,
			String ext, final String name) {
		if (ext != null) {
			// Lowercased so that findByExtension, which lowercases its argument, matches
			// regardless of case.
			ext = ext.toLowerCase();
		}
		final DBUSDataType newDataType = new DBUSDataType(deviceCode, value, ext, name);
		registerType(newDataType);
		return newDataType;
	}

	/**
	 * Registers a new DBUSDataType object with the static registry of data
	 * types. The extension is stored in lower case.
	 * 
	 * @param deviceCode
	 *            The device code associated with this data type.
	 * @param value
	 *            The value byte associated with this data type object.
	 * @param ext
	 *            The file extension associated with this data type object.
	 * @param name
	 *            The display name of this data type object.
	 * @param numberBuiltInVariables
	 *            The total number of built-in variables for this data type.
	 * @return the new data type object that was registered.
	 */
	public static DBUSDataType registerType(final DBUSDeviceCode deviceCode, final byte value,
			String ext, final String name, final int numberBuiltInVariables) {
		if (ext != null) {
			ext = ext.toLowerCase();
		}

		final DBUSDataType newDataType = new DBUSDataType(deviceCode, value, ext, name,
				numberBuiltInVariables);
		registerType(newDataType);
		return newDataType;
	}

	/**
	 * Searches the registry of data types for a specific display name.
	 * 
	 * @param deviceCode
	 *            The desired device's device code.
	 * @param name
	 *            The desired data type name.
	 * @return Returns a reference of the specified data type from the system
	 *         registry. If the variable type does not exist in the data
	 *         registry, then this method returns a <code>null</code> reference.
	 */
	public static DBUSDataType find(final DBUSDeviceCode deviceCode, final String name) {

		// The cast holds because registerType only ever stores HashMap instances in this registry.
		final Map<DBUSDeviceCode, DBUSDataType> map = names.get(name);
		if (map != null) {
			return map.get(deviceCode);
		}
		return null;
	}

	/**
	 * Searches the registry of data types for a specific byte code.
	 * 
	 * @param deviceCode
	 *            The desired device's device code.
	 * @param value
	 *            The desired data type byte value.
	 * @return Returns a reference of the specified data type from the system
	 *         registry. If the data type does not exist in the data registry,
	 *         then this method returns a <code>null</code> reference.
	 */
	public static DBUSDataType find(final DBUSDeviceCode deviceCode, final byte value) {
		DBUSDataType[] array = codes.get(deviceCode);
		if (array == null) {
			// An unknown device code gets an empty array, so the lookup returns null instead of
			// throwing.
			array = new DBUSDataType[256];
		}
		return array[value & 0xFF];
	}

	/**
	 * Returns an array of DBUSDataType objects that are associated with the
	 * given file extension, ignoring case.
	 * 
	 * @param ext
	 *            The file extension of the requested data types.
	 * @return an array of data types with the specified extension, or
	 *         <code>null</code> if none is registered.
	 */
	public static DBUSDataType[] findByExtension(String ext) {
		DBUSDataType[] ret = null;
		// A null extension throws NullPointerException here.
		final List<DBUSDataType> types = exts.get(ext.toLowerCase());
		if (types != null) {
			ret = types.toArray(new DBUSDataType[types.size()]);
		}
		return ret;
	}

	public static TokenString getDeviceString(final String text, final String filename) {
		// With no dot, lastIndexOf gives -1, so the whole file name is used as the extension. For
		// example "prog.8xp" gives "8xp".
		final String extension = filename.substring(filename.lastIndexOf(".") + 1);
		final DBUSDataType[] dataTypes = findByExtension(extension);
		// Uses the device of the first type registered for the extension; an unknown extension
		// gives null.
		if (dataTypes == null) {
			return null;
		}
		final DBUSDeviceCode deviceCode = dataTypes[0].getDeviceCode();
		return TiCalc.newTokenString(deviceCode, text);
	}

	@Override
	public int hashCode() {
		// From the device code and name, which equals compares.
		return Objects.hash(deviceCode, name);
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof DBUSDataType))
			return false;

		DBUSDataType other = (DBUSDataType) obj;
		// The device code is compared by reference; the name comparison throws if this type's name
		// is null.
		if (this.deviceCode == other.deviceCode) {
			return this.name.equals(other.name);
		} else {
			return false;
		}
	}

}
