package de.elvetor.models.crypt;

/**
 * AttributeEncryptor encrypts/decryptes a value
 */
public interface Encrypter {

	/**
	 * Encrypts the given plain text and returns the encrypyted binary as String
	 * @param plainText
	 * @return encrypted plainText
	 */
	public String encrypt( String plainText );

	/**
	 * Decrypts the given binary and returns plain text. Throws IllegalStateException if decryption is not supported
	 * @param encryptedText the encrypted plain text
	 * @return decrypted encryptedText
	 */
	public String decrypt( String encryptedText );

}
