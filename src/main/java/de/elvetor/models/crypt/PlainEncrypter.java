package de.elvetor.models.crypt;

/**
 * AttributeEncryptor implementation does not encrypt anything - useful for testing
 */
public class PlainEncrypter implements Encrypter {

	/**
	 * Encrypts the given plain text - in this case returns exact the same plainText
	 * @param plainText
	 * @return encrypted plainText
	 */
	public String encrypt( String plainText ) {
		// Null is returned as null here, whereas OldSHA1Encryptor hashes null like an empty
		// string.
		return plainText;
	}

	/**
	 * decrypts the given binary and returns plain text - in this case returns exact the same encryptedText
	 * @param encryptedText the encrypted plain text
	 * @return decrypted encryptedText
	 */
	public String decrypt( String encryptedText ) {
		return encryptedText;
	}


}
