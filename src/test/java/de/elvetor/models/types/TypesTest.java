/*
 * Checks that namespaces and qualified names are shared by value, and that simple types parse text
 * and validate values. The types tested are an enum-backed string type, a length-limited string
 * type, and integer and boolean types.
 */
package de.elvetor.models.types;

import de.elvetor.models.types.simple.BooleanType;
import de.elvetor.models.types.simple.IntegerType;
import de.elvetor.models.types.simple.StringType;
import de.elvetor.qnames.Namespace;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TypesTest {

  public enum Mode {
    on("on"), off("off");

    private final String value;

    Mode( String value ) {
      this.value = value;
    }

    /**
     * Matches the text exactly and returns null when no constant has it.
     */
    public static Mode fromString( String text ) {
      for (Mode mode : values()) {
        if (mode.value.equals( text )) {
          return mode;
        }
      }
      return null;
    }
  }

  @Test
  void qnamesAreInternedPerNamespaceAndName() {
    Namespace ns = Namespace.getInstance( "urn:test:types" );
    // new String makes a distinct but equal string, so getting the same instance shows that lookup
    // goes by value.
    assertSame( ns, Namespace.getInstance( new String( "urn:test:types" ) ) );
    assertSame( ns.getQName( "id" ), Namespace.getInstance( "urn:test:types" ).getQName( new String( "id" ) ) );
    assertNotSame( ns.getQName( "id" ), Namespace.getInstance( "urn:test:other" ).getQName( "id" ) );
  }

  @Test
  void simpleTypesTurnTextIntoValues() {
    Namespace ns = Namespace.getInstance( "urn:test:types" );
    StringType modeType = new StringType( ns.getQName( "mode" ), StringType.getDefString(), Mode.class );
    assertSame( Mode.off, modeType.parse( "off" ) );
    // Parsing is case-sensitive. checkValid returns 0 for a valid value and non-zero otherwise, so
    // the raw text on is rejected where a Mode is expected.
    assertThrows( IllegalArgumentException.class, () -> modeType.parse( "Off" ) );
    assertEquals( 0, modeType.checkValid( Mode.on ) );
    assertNotEquals( 0, modeType.checkValid( "on" ) );

    StringType oneChar = new StringType( ns.getQName( "char" ), 0, 1 );
    assertEquals( 0, oneChar.checkValid( "+" ) );
    assertNotEquals( 0, oneChar.checkValid( "++" ) );

    assertEquals( 42L, IntegerType.getDefLong().parse( "42" ) );
    assertNotEquals( 0, IntegerType.getDefInt().checkValid( 42L ) );
    assertEquals( Boolean.TRUE, BooleanType.getDefault().parse( "1" ) );
  }
}
