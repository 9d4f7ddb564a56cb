package de.elvetor.models.crypt;

import de.elvetor.log.Logger;
import de.elvetor.models.types.simple.BinaryType;

import org.bouncycastle.crypto.digests.SHA1Digest;

/**
 * AttributeEncryptor implementation for SHA-1 with Base64
 */
public class OldSHA1Encryptor implements Encrypter {

	/**
	 * Encrypts the given plain text
	 * @param plainText
	 * @return encrypted plainText
	 */
	public String encrypt( String plainText ) {
		// One-way hash: equal inputs always give equal outputs, so a stored value is checked by
		// hashing the candidate again and comparing the two strings.
		SHA1Digest digest = new SHA1Digest();
		byte[] result = new byte[digest.getDigestSize()];
		// Null is hashed as the empty string, so null and "" produce the same result.
		if (plainText == null) plainText = "";
		byte[] plain = plainText.getBytes();
		digest.reset();
		digest.update(plain, 0, plain.length);
		digest.doFinal(result, 0);

		// SHA-1 yields 20 bytes, and Base64 of 20 bytes is always 28 characters ending in a single
		// "=".
		return new String(BinaryType.encodeBase64(result, result.length));
	}

	/**
	 * Decrypts the given binary and returns plain text. Throws IllegalStateException, always, because SHA-1 is not decryptable
	 * @param encryptedText the encrypted plain text
	 * @return decrypted encryptedText
	 */
	public String decrypt( String encryptedText ) {
		// Always throws, because a hash cannot be turned back into the plain text.
		throw new IllegalStateException( "decrypt not supported by SHA-1 (old)" );
	}

	/**
	 * Self-check: hashes a fixed input and compares it with the expected string. The outcome is
	 * only logged and never changes the exit status.
	 */
	public static void main(String[] args) {
		try {
			OldSHA1Encryptor sha1Encrypter = new OldSHA1Encryptor();

			String testVec1 = "8888";
			String resVec1  = "DdtYd8iW9D6HNOELAB5/Hrkoic0=";

			String resStr = sha1Encrypter.encrypt( testVec1 );
			if (resStr.equals(resVec1)) {
				Logger.info("encrypt succeeded for " + testVec1);
			}
			else {
				Logger.error("encrypt failed for " + testVec1);
			}


		}
		catch (Exception ex) {
			Logger.error("error", ex);
		}
	}
}
