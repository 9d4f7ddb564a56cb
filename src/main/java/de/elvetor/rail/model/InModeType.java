/*
 * Lists the input modes a pin can use, each carrying its string form; fromString returns the
 * constant whose string matches exactly, or null for null or unmatched input.
 */
package de.elvetor.rail.model;

public enum InModeType {
  none("none"),
  Digital("Digital"),
  Analog("Analog"),
  RFID("RFID"),
  IRID("IRID"),
  Block("Block"),
  DCC("DCC");

  private String value;

  InModeType(String _value) {
    value = _value;
  }

  public String getValue() {
  	return value;
  }

	public static InModeType fromString(String stringValue) {
		if (stringValue == null) return null;
		for (InModeType entry : InModeType.values()) {
			if(entry.value.equals(stringValue)) return entry;
		}
		return null;
	}
	@Override
	public String toString() {
  	return value;
	}
}
