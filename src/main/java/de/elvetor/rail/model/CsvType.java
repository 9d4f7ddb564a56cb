/*
 * Two CSV data kinds, each paired with the text that names it; fromString and toString convert
 * between that text and the constant.
 */
package de.elvetor.rail.model;

public enum CsvType {

    moData("moData"),
    debugData("debugData");

    private String value;

    CsvType(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Exact, case-sensitive match; null or unknown text yields null instead of throwing as valueOf
     * would.
     */
    public static CsvType fromString(String stringValue) {
        if (stringValue != null) {
            for (CsvType enumType : values()) {
                if (enumType.value.equals(stringValue)) {
                    return enumType;
                }
            }
        }
        return null;
    }

    public String toString() {
        return this.value;
    }

}
