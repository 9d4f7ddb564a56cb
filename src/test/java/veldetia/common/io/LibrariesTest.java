/*
 * Checks two library pieces: OldSHA1Encryptor against a fixed expected string, and BitStreamWriter
 * with BitStreamReader in a round trip of fields of mixed width.
 */
package veldetia.common.io;

import de.elvetor.models.crypt.OldSHA1Encryptor;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.jupiter.api.Assertions.*;

class LibrariesTest {

  @Test
  void sha1EncryptorGivesKnownHash() {
    assertEquals( "DdtYd8iW9D6HNOELAB5/Hrkoic0=", new OldSHA1Encryptor().encrypt( "8888" ) );
  }

  @Test
  void bitStreamsRoundTrip() throws Exception {
    ByteArrayOutputStream single = new ByteArrayOutputStream();
    BitStreamWriter writer = new BitStreamWriter( single );
    // The 3-bit value 5, binary 101, fills the byte from its top bit, and flush pads the rest with
    // zeros: 10100000 is 160.
    writer.write( 3, 5 );
    writer.flush();
    assertArrayEquals( new byte[] {(byte) 160}, single.toByteArray() );

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    writer = new BitStreamWriter( out );
    writer.write( 3, 5 );
    writer.write( 12, 0xABC );
    writer.write( 1, 1 );
    // 3 + 12 + 1 + 31 gives 47 bits, so flush pads up to six bytes. Reading the same widths in the
    // same order gives the values back.
    writer.write( 31, 0x12345678 );
    writer.flush();
    BitStreamReader reader = new BitStreamReader( new ByteArrayInputStream( out.toByteArray() ) );
    assertEquals( 5, reader.readBits( 3 ) );
    assertEquals( 0xABC, reader.readBits( 12 ) );
    assertEquals( 1, reader.readBits( 1 ) );
    assertEquals( 0x12345678, reader.readBits( 31 ) );
  }
}
