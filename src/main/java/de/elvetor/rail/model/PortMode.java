package de.elvetor.rail.model;

/**
 * Each string value equals its constant name, and toString returns that value.
 */
public enum PortMode {

	none("none"),
	MotorDriver("MotorDriver"),
	IOExtender("IOExtender"),
	IDReader("IDReader"),
	IR_Sender("IR_Sender"),
	IR_Reader("IR_Reader"),
	NFC_Reader("NFC_Reader"),
	DCCDecoder("DCCDecoder"),
	SUSI("SUSI"),
	LedRGB("LedRGB"),
	LedBus("LedBus");

    private String value;

    PortMode( String value ) {
    	this.value = value;
    }

    public String getValue() {
    	return value;
    }

    /**
     * Creates an Enum instance for the given value
     * @param stringValue the Enum value as String
     * @return the enum value or null if stringValue is null or unknown
     */
    public static PortMode fromString(String stringValue) {
    	// The match is exact and case-sensitive. Null or unknown text yields null instead of an
    	// exception.
    	if (stringValue == null) {
    		return null;
    	}
    	for( PortMode entry : values()) {
    		if ( entry.value.equals(stringValue) ) {
    			return entry;
    		}
    	}
    	return null;
    }

    public String toString() {
    	return value;
    }
}
