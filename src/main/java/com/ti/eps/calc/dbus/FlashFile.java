package com.ti.eps.calc.dbus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Represents a file containing FlashFile format data.
 */
public class FlashFile
{
	/**
	 * Intel-Hex field offsets in a record line: ':' at 0, count at 1, address at 3, type at 7,
	 * data from 9.
	 */
	private static final int INTEL_HEX_START_LEN = 1;
	private static final int INTEL_HEX_CHECKSUM_LEN = 2;
	private static final int INTEL_HEX_HEADER_LEN = INTEL_HEX_START_LEN + 7;
	private static final int INTEL_HEX_DATA_POS = INTEL_HEX_HEADER_LEN + 1;
	private static final int INTEL_HEX_TYPE_POS = 7;
	private static final int INTEL_HEX_ADDRESS_POS = INTEL_HEX_START_LEN + 2;
	private static final int INTEL_HEX_BYTE_COUNT_POS = INTEL_HEX_START_LEN;

	/**
	 * Shortest acceptable line: 1 + 8 + 2 = 11 characters.
	 */
	private static final int MIN_HEX_RECORD_LEN = INTEL_HEX_START_LEN +
			INTEL_HEX_HEADER_LEN + INTEL_HEX_CHECKSUM_LEN;
							
	private static final Logger LOGGER = Logger.getLogger("FlashAppFile");

	/**
	 * The first 8 bytes of a FlashFile Header.
	 */
	private static final byte[] VALID_HEADER =
		{'*', '*', 'T', 'I', 'F', 'L', '*', '*'};

	/** Where the version major and minor numbers are located in the FlashFile header **/
	private static final int REV_NUM_POS = VALID_HEADER.length;
	/** just after the revision numbers is a byte flag **/
	private static final int FORMAT_FLAG_POS = REV_NUM_POS + 2;
	/** a byte containing the length of the name **/
	private static final int NAME_LEN_POS = FORMAT_FLAG_POS + 6;
	/** the start of the name **/
	private static final int NAME_POS = NAME_LEN_POS + 1;
	/** the port pair where the default partition pairs begin */
	private static final int DEVICE_TYPE_PAIR_POS = NAME_POS + 31;
	/** the length of the entire header */
	private static final int GL_HEADER_LEN = DEVICE_TYPE_PAIR_POS + 30;
	
	/** the default slot size used by TI app compilers **/
	static final int SLOTSIZE = 0x4000;

	/** the slot number used for data before the first slot marker */
	public static final byte PRE_DATA_SLOT = (byte)0x80;
	/** the slot number used for data after the slots */
	public static final byte POST_DATA_SLOT = (byte) 0x7F;

	/**
	 * Certificate field types looked up in the pre-data slot.
	 */
	private static final byte CERT_FIELD_MAJOR = 0x02;
	private static final byte CERT_FIELD_MINOR = 0x03;
	private static final byte CERT_FIELD_NAME = 0x04;

	/** the contents of each file consist of an array of FlashFileSlots **/
	private List<FlashFileSlot> slots = new ArrayList<FlashFileSlot>(1);
	private DeviceString name;
	private ByteBuffer headerBuffer;

	public FlashFile()
	{

	}
	/**
	 * Creates a new instance from the given source File.
	 * @param sourceFile the File from which to parse.
	 * @throws IOException if there is an error parsing the File.
	 */
	public FlashFile(File sourceFile) throws IOException
	{
		this(new FileInputStream(sourceFile));
	}
	/**
	 * Creates a new instance from the given InputStream.
	 * @param input the InputStream from which to parse.
	 * @throws IOException if there is an error parsing the file.
	 */
	public FlashFile(InputStream input) throws IOException
	{
		parseFile(input);
	}


	/**
	 * Only uppercase hex digits are mapped; any other character decodes as 0 and characters above
	 * 127 throw.
	 */
	static final byte [] HEX_TABLE = new byte[128];
	static
	{
		HEX_TABLE['0'] = 0x0;
		HEX_TABLE['1'] = 0x1;
		HEX_TABLE['2'] = 0x2;
		HEX_TABLE['3'] = 0x3;
		HEX_TABLE['4'] = 0x4;
		HEX_TABLE['5'] = 0x5;
		HEX_TABLE['6'] = 0x6;
		HEX_TABLE['7'] = 0x7;
		HEX_TABLE['8'] = 0x8;
		HEX_TABLE['9'] = 0x9;
		HEX_TABLE['A'] = 0xA;
		HEX_TABLE['B'] = 0xB;
		HEX_TABLE['C'] = 0xC;
		HEX_TABLE['D'] = 0xD;
		HEX_TABLE['E'] = 0xE;
		HEX_TABLE['F'] = 0xF;
	}

	static final byte parseHexByte(String str,int pos)
	{
		// Two characters form one byte, e.g. "3F" gives 0x3F.
		return (byte)((HEX_TABLE[str.charAt(pos)] << 4)
					  | HEX_TABLE[str.charAt(pos + 1)]);
	}
	
	/**
	 * Returns if the specified slot number has already been assigned.
	 * @param slotNum the slot number.
	 * @return whether the specified slot number has already been assigned.
	 */
	private boolean containsSlot(int slotNum)
	{
		for (int i = 0; i < slots.size(); i++)
		{
			if(slots.get(i).getSlotNum()==(byte)slotNum)
				return true;
		}
		return false;
	}
	/**
	 * Parses the input stream.
	 * @param input the InputStream from which to parse.
	 * @throws IOException if there is an error parsing the file.
	 */
	protected void parseFile(InputStream input) throws IOException
	{
		try
		{
			byte[] header = new byte[GL_HEADER_LEN];

			//1. get the FlashFile header
			if (input.read(header) != GL_HEADER_LEN)
			{
				throw new IOException("Incomplete or Invalid GraphLink Header");
			}

			for(int i = 0; i < VALID_HEADER.length; i++)
			{
				if (header[i] != VALID_HEADER[i])
				{
					throw new IOException("GraphLink header is incorrect.");
				}
			}
			headerBuffer = ByteBuffer.wrap(header);

			//2. Check if the header format is Intel-Hex
			if (!isIntelHexFormat())
			{
				throw new IOException("Binary format FlashApp file aren't currently supported");
			}

			//3. Process the file itself
			FlashFileSlot slot = null;
			short numberOfBytes;
			short recordType;
			byte checkSum;
			byte calcCheckSum;
			int address;

			// The reader continues after the 78 header bytes already consumed from the same
			// stream.
			LineNumberReader reader = new LineNumberReader(new InputStreamReader(input));
			String line = null;
			int nextAddress = -1;

		    while ((line = reader.readLine()) != null)
			{
		    	// A blank line holds no record.
		    	if(line.length() == 0)
		    	{
		    		continue;
		    	}
		    	if(line.charAt(0) != ':' || line.length() < MIN_HEX_RECORD_LEN)
		    	{
		    		//ignore if the line just has a file termination character
			    	if(line.charAt(0) != (char)0x1A)
			    	{
			    		throw new IOException("Invalid Intel-Hex format on line " + reader.getLineNumber() +
			    				" line.charAt(0) = " + Integer.toHexString(line.charAt(0)));
			    	}
			    	else
			    	{
			    		LOGGER.fine("Skipping Convert 0x1A line");
			    	}
			    	continue;
		    	}

		    	numberOfBytes = parseUHexByte(line,INTEL_HEX_BYTE_COUNT_POS);
		    	address = parseUHexShort(line,INTEL_HEX_ADDRESS_POS);
		    	recordType = parseUHexByte(line,INTEL_HEX_TYPE_POS);
		    	// Checksum sits right after the data, e.g. count 0x10 puts it at 9 + 32 = 41.
		    	checkSum = parseHexByte(line,INTEL_HEX_DATA_POS + 2 * numberOfBytes);
		    	
		    	// Characters before the checksum; a full record is endPos + 3 characters.
		    	int endPos = INTEL_HEX_HEADER_LEN + numberOfBytes * 2;

		    	if(line.length() != endPos + INTEL_HEX_CHECKSUM_LEN + INTEL_HEX_START_LEN)
		    	{
		    		//A termination record of the wrong length is tolerated
			    	if(recordType != 1)
			    	{
			    		throw new IOException("Intel-Hex line " + (reader.getLineNumber()-1) 
					    		+ " is incorrect length");
			    	}
			    	else
			    	{
			    		LOGGER.finest("(non-fatal) Bad IntelHex termination record '" + line + "'");
			    	}
		    	}
		    	
    			// Sums count, address, type and data bytes: endPos / 2 bytes starting at index 1.
    			calcCheckSum = calcChecksum(line,(short)INTEL_HEX_START_LEN, (short)(endPos / 2));

		    	if(checkSum != calcCheckSum)
		    	{
		    		throw new IOException("Intel-Hex checksum error on line " + (reader.getLineNumber()-1) +
		    				" fileChecksum=" + checkSum + " calcChecksum=" + calcCheckSum);
		    	}

			    switch(recordType)
			    {
			    case 0: //Normal Data Record
			    	// Data outside any slot marker goes to the pre-data slot if no slot exists
			    	// yet, otherwise to the post-data slot.
			    	if(slot == null)
			    	{
			    		int slotNum = slots.size() == 0 ? PRE_DATA_SLOT :
			    										  POST_DATA_SLOT;
			    		if (containsSlot(slotNum))
			    		{
			    			throw new IllegalStateException("Duplicate pre/post data section");
			    		}

			    		slot = new FlashFileSlot((byte)slotNum);
			    		slots.add(slot);
			    		nextAddress = -1;
			    	}

					// The first data record of a slot fixes its start address; later records must
					// follow on without gaps.
					if (nextAddress < 0)
					{
						nextAddress = address;

						slot.setStartAddress(address);
					}

					if (address != nextAddress)
					{
						throw new IOException("Expected address of 0x" + Integer.toHexString(nextAddress) +
								" on line " + (reader.getLineNumber()-1));
					}

			    	for(short i = 0; i < numberOfBytes; i++)
			    	{
						slot.append(parseHexByte(line, INTEL_HEX_DATA_POS + i * 2));
			    	}

			    	// Advances by bytes written, e.g. address 0x4000 with 16 bytes expects 0x4010
			    	// next.
			    	nextAddress += numberOfBytes;

			    	break;

			    case 1: //End of file
			    	// End of file closes the slot, so later data starts a post-data slot.
			    	slot = null;
			    	break;

			    case 2: //Extended Segment Address Records (Slot Markers)
			    	int slotNum = parseUHexShort(line,INTEL_HEX_DATA_POS);
			    	slot = new FlashFileSlot((byte)slotNum);
			    	// Slot numbers are narrowed to a byte for the slot and compared the same way.
			    	if (containsSlot(slotNum))
			    	{
			    		throw new IOException("Duplicate slot data encountered. Slot = " + slotNum);
			    	}

			    	slots.add(slot);
			    	nextAddress = -1;
			    	break;

			    //The following record types are not supported
			    case 3: //Start Segment Address Record
			    case 4: //Extended Linear Address Record
			    case 5: //Start Linear Address Record
			    default:
			    	throw new IOException("Invalid Intel Hex type code " +
			    		recordType + " on line " + (reader.getLineNumber()-1));
			    }
		    }

		    // Every slot is flipped only after all lines are read; until then getData() sees no
		    // bytes.
		    for (int i = 0; i < slots.size(); i++)
		    {
		    	slots.get(i).complete();
		    }
		}
		finally
		{
			// The stream is always closed, including the one opened by the File constructor.
			if(input!=null)
			{
				input.close();
			}
		}
	}

	/**
	 * Returns the name of this FlashFile object.
	 * @return the name of this FlashFile object.
	 */
	public DeviceString getDeviceFileName()
	{
		if (name == null)
		{
			DBUSDeviceCode deviceCode = getDefaultDeviceCode();
			DBUSDataType dataType = getDefaultDataType();

			DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(deviceCode.getValue());
			name = handler.newFontString(getNameBytes());
			
			// A base code for the JAVA device overrides the certificate or header name.
			if (DBUSDataType.BASE_CODE.equals(dataType.getName()) && DBUSDeviceCode.JAVA.equals(deviceCode))
			{
				name = handler.newFontString("73OS");
			}
		}

		return name;
	}
	
	private byte[] getNameBytes()
	{
		ByteBuffer nameField = getCertificateField( CERT_FIELD_NAME);

		final byte[] nameBuffer;
		
		// A name field of 1 to 8 bytes wins; otherwise the header name is used.
		if (nameField != null && nameField.remaining() >= 1 && nameField.remaining() <= 8)
		{
			nameBuffer = new byte[nameField.remaining()];
			nameField.get(nameBuffer);
		}
		else
		{
			final short nameSize = (short) (headerBuffer.get(NAME_LEN_POS) & 255);
			nameBuffer = new byte[nameSize];

			for (int i = 0; i < nameSize; i++)
			{
				nameBuffer[i] = headerBuffer.get(NAME_POS + i);
			}
		}
		
		return nameBuffer;
	}

	/** Parses the pre-data slot for a certificate field.
	 * @param fieldName the name of the field (0x02 indicates the major revision, 0x03 is the minor revision,
	 * 0x04 is the name)
	 * @return the ByteBuffer pointing to the start of the field, null if the certificate field was not
	 * found
	 */
	private ByteBuffer getCertificateField(int fieldName)
	{
		// Scans the first slot only, which is the pre-data slot when present; an empty file throws
		// NoSuchElementException.
		ByteBuffer buffer = slots.iterator().next().getData();
		while (true)
		{
			try
			{
				byte marker = buffer.get();
				
				//See if this is a field code.
				if ((marker & 255) == 0x80)
				{
					byte fieldCode = buffer.get();
					// High nibble is the field type, low nibble the length, e.g. 0x41 is type 4
					// with 1 byte.
					byte fieldType = (byte)((fieldCode & 0xF0) >> 4);
					byte fieldLen = (byte)((fieldCode & 0xF));
			
					//Fields of type 0 or 7 with length code 15 are treated as 4 bytes long
					if ((fieldType == 0x07 || fieldType == 0x00) && fieldLen == 15)
					{
						fieldLen = 4;
					}
			
					if (fieldName == fieldType)
					{
						// Returned buffer covers exactly the field bytes; the read-only copy keeps
						// the slot itself unchanged.
						buffer.limit(buffer.position()+fieldLen);
						return buffer;
					}
			
					//Move to the next field.
					buffer.position(buffer.position()+fieldLen);
				}
			}
			catch (BufferUnderflowException e)
			{
				//Thrown if we cannot find the field and we run off the end of the buffer.
				break;
			}
		}
		
		return null;
	}

	/**
	 * Returns the major revision number for this FlashApp.
	 * @return the major revision number for this FlashApp.
	 */
	public int getMajorRevision()
	{
		int rev = -1;
		ByteBuffer field = getCertificateField(CERT_FIELD_MAJOR);
		if (field != null)
		{
			if (field.remaining() == 1)
			{
				// A single byte above 127 reads as negative, which falls through to the header
				// value.
				rev = field.get();
			}
		}
		
		if (rev < 0)
		{
			//Fall back to the BCD revision in the header
			byte bcd = headerBuffer.get(REV_NUM_POS);
			// BCD decode, e.g. 0x25 gives 2 * 10 + 5 = 25.
			rev = ((bcd & 0xF0) >> 4) * 10 + (bcd & 0x0F);
		}
		return rev;
	}

	/**
	 * Returns the minor revision number for this FlashApp.
	 * @return the minor revision number for this FlashApp.
	 */
	public int getMinorRevision()
	{
		int rev = -1;
		ByteBuffer field = getCertificateField(CERT_FIELD_MINOR);
		if (field != null)
		{
			if (field.remaining() == 1)
			{
				rev = field.get();
			}
		}
		
		if (rev < 0)
		{
			//Fall back to the BCD revision in the header
			byte bcd = headerBuffer.get(REV_NUM_POS + 1);
			rev = ((bcd & 0xF0) >> 4) * 10 + (bcd & 0x0F);
		}
		return rev;
	}
	
	/**
	 * Returns the number of slots in the file.
	 * @return the number of slots in the file.
	 */
	public int getNumSlots()
	{
		return slots.size();
	}

	/**
	 * Returns an iterator over the slots in the file.
	 * @return an iterator over the slots in the file.
	 */
	public Iterator<FlashFileSlot> getSlotIterator()
	{
		return slots.iterator();
	}


	/**
	 * Returns the slot data for the given number.
	 * @param slotNum the slot number for which to get data.
	 * @return the slot data for the given number.
	 * @throws IllegalArgumentException if the specified slot number was not found.
	 */
	public ByteBuffer getSlotData(int slotNum)
	{
		for (int i = 0; i < slots.size(); i++)
		{
			FlashFileSlot slot = slots.get(i);
			if (slot.getSlotNum() == slotNum)
			{
				return slot.getData();
			}
		}

		throw new IllegalArgumentException("slotNum " + slotNum + " not found");
	}

	/**
	 * Returns the number of sectors to transmit for this FlashFile.
	 * @param sectorSize the size of the sector to send to the target device.
	 * @return the number of sectors to transmit for this FlashFile.
	 */
	public int getNumSectors(int sectorSize)
	{
		int numSectors = 0;
		for (int i = 0; i < slots.size(); i++)
		{
			// Rounds up per slot, e.g. 0x4000 bytes at sector size 0x1000 gives 4, and 0x4001
			// gives 5.
			numSectors += (int)Math.ceil(  (float)slots.get(i).getData().remaining() / sectorSize);
		}

		return numSectors;
	}

	/**
	 * Returns the default DeviceCode for this FlashFile.
	 * @return the default DeviceCode for this FlashFile.
	 */
	public DBUSDeviceCode getDefaultDeviceCode()
	{
		byte value = headerBuffer.get(DEVICE_TYPE_PAIR_POS);
		DBUSDeviceHandler handler = DBUSDeviceRegistry.getDeviceHandler(value);
		// Null when no handler is registered for the code, which makes getDefaultDataType fail.
		return handler != null ? handler.getDeviceCode() : null;
	}

	/**
	 * Returns the default DataType this FlashFile.
	 * @return the default DataType this FlashFile.
	 */
	public DBUSDataType getDefaultDataType()
	{
		byte dataTypeCode = headerBuffer.get(DEVICE_TYPE_PAIR_POS + 1);
		return DBUSDataType.find(getDefaultDeviceCode(), dataTypeCode);
	}

	boolean isSupported(DBUSDataType dataType)
	{
		byte deviceCode, partitionCode;
		int offset = DEVICE_TYPE_PAIR_POS;
		
		// Checks 11 device/partition pairs starting at offset 48; device code 0 marks an unused
		// pair.
		for (int i = 0; i < 22; i += 2, offset+=2)
		{
			deviceCode = headerBuffer.get(offset);
			partitionCode = headerBuffer.get(offset + 1);
			if (deviceCode != (byte)0 && deviceCode == dataType.getDeviceCode().getValue() &&
					partitionCode == dataType.getValue())
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns whether the file is in Intel-Hex format or
	 * <code>false</code> if the file is in Motorola hex format.
	 *
	 * @return whether the file is Intel-Hex format or Motorola format.
	 */
	boolean isIntelHexFormat()
	{
		// Only bit 0 of the format flag decides Intel-Hex.
		return (headerBuffer.get(FORMAT_FLAG_POS) & 1) > 0;
	}

	/**
	 * Converts 1 byte of hex data represented with 2 digits in the string
	 * to a corresponding value between 0 and 255.
	 *
	 * @param str the hex string to parse.
	 * @param pos the position of the beginning of the hex value
	 *            within the string.
	 * @return the value represented by the 2 digits of hex data,
	 *         between 0 and 255.
	 */
	protected static final short parseUHexByte(String str,int pos)
	{
		return (short)(parseHexByte(str,pos) & 255);
	}

	/**
	 * Converts 2 bytes of hex data represented with 4 digits in the string
	 * to a corresponding value between -32768 and 32767.
	 *
	 * @param str the hex string to parse.
	 * @param pos the position of the beginning of the hex value
	 *            within the string.
	 * @return the value represented by the 4 digits of hex data,
	 *         between -32768 and 32767.
	 */
	protected static final short parseHexShort(String str,int pos)
	{
		return (short)((parseUHexByte(str,pos) << 8) | parseUHexByte(str,pos + 2));
	}

	/**
	 * Converts 2 bytes of hex data represented with 4 digits in the string
	 * to a corresponding value between 0 and 65535.
	 *
	 * @param str the hex string to parse.
	 * @param pos the position of the beginning of the hex value
	 *            within the string.
	 * @return the value represented by the 4 digits of hex data,
	 *         between 0 and 65535.
	 */
	protected static final int parseUHexShort(String str,int pos)
	{
		return parseHexShort(str,pos)&65535;
	}

	/**
	 * Calculates the checksum for an Intel-Hex formatted data block.
	 *
	 * @param block the Intel-Hex block for the checksum calculation
	 * @param start the index in the string at which to start the checksum calculation
	 * @param len the number of bytes for which to calculate the checksum.
	 * @return the calculated checksum.
	 */
	protected static byte calcChecksum(String block,short start,
		short len)
	{
		// Starting at -1 makes ~sum the two's complement of the bytes' total: ~(total - 1) equals -total.
		int sum = -1;

		for(int i = 0; i < len; ++i)
		{
				sum += parseUHexByte(block,start + i * 2);
		}

		return (byte)(~sum & 255);
	}
}
