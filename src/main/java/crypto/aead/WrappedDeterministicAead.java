/*
 * Presents a whole Tink PrimitiveSet as one deterministic AEAD. Encryption puts the primary
 * entry's identifier in front of the primary's ciphertext. Decryption reverses this by finding
 * keys from the leading prefix bytes, then falls back to raw keys that carry no prefix, and fails
 * only when every candidate fails.
 */
package crypto.aead;

import com.google.crypto.tink.CryptoFormat;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveSet.Entry;
import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

/**
 * Encryption always uses the primary entry. Decryption first tries keys matching the ciphertext's
 * 5-byte prefix, then the raw entries (CryptoFormat.RAW_PREFIX).
 */
public final class WrappedDeterministicAead implements DeterministicAead {
    /**
     * Must be set before either method is called; DeterministicAeadWrapper.wrap sets it.
     */
    public PrimitiveSet primitiveSet;

    @Override
    public final byte[] encryptDeterministically(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        Entry primary = this.primitiveSet.getPrimary();
        // For example, a 5-byte identifier plus a 40-byte inner ciphertext gives a 45-byte result.
        return Bytes.concat(primary.getIdentifier(), ((DeterministicAead) primary.getPrimitive()).encryptDeterministically(plaintext, associatedData));
    }

    @Override
    public final byte[] decryptDeterministically(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        PrimitiveSet primitives = this.primitiveSet;
        // A ciphertext of five bytes or fewer skips the prefix lookup and goes straight to the raw
        // keys.
        if (ciphertext.length > 5) {
            // The first five bytes are the key prefix
            byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
            byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            // The first matching entry that decrypts wins; a failure is logged and the next
            // matching entry is tried.
            for (Entry entry : (List<Entry>) primitives.getPrimitive(prefix)) {
                try {
                    return ((DeterministicAead) entry.getPrimitive()).decryptDeterministically(ciphertextNoPrefix, associatedData);
                } catch (GeneralSecurityException e) {
                    DeterministicAeadWrapper.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
                }
            }
        }
        // Raw entries receive the full ciphertext, leading bytes included, because they add no
        // identifier when encrypting.
        for (Entry entry : (List<Entry>) primitives.getPrimitive(CryptoFormat.RAW_PREFIX)) {
            try {
                return ((DeterministicAead) entry.getPrimitive()).decryptDeterministically(ciphertext, associatedData);
            } catch (GeneralSecurityException ignored) {
            }
        }
        // Reached when no candidate decrypts, including when no key matches at all; the errors
        // from individual keys are not passed on.
        throw new GeneralSecurityException("decryption failed");
    }
}
