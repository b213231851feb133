package crypto.aead;

import com.flurry.sdk.C0_2;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.a_2;
import com.google.crypto.tink.e_2;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import primitives.PrimitiveSet;

/**
 * Encryption always uses the primary entry. Decryption first tries keys matching the ciphertext's
 * 5-byte prefix, then the entries listed under a_2.a.
 */
public final class WrappedDeterministicAead implements DeterministicAead {
    public PrimitiveSet primitiveSet;

    @Override
    public final byte[] encryptDeterministically(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException {
        e_2 primary = (e_2) this.primitiveSet.primary;
        return C0_2.h(primary.a(), ((DeterministicAead) primary.a).encryptDeterministically(plaintext, associatedData));
    }

    @Override
    public final byte[] decryptDeterministically(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException {
        PrimitiveSet primitives = this.primitiveSet;
        // At least one byte must follow the prefix. A ciphertext of 5 bytes or fewer goes straight
        // to the fallback.
        if (ciphertext.length > 5) {
            // The first five bytes are the key prefix
            byte[] prefix = Arrays.copyOfRange(ciphertext, 0, 5);
            byte[] ciphertextNoPrefix = Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
            for (e_2 entry : (List<e_2>) primitives.getPrimitive(prefix)) {
                try {
                    return ((DeterministicAead) entry.a).decryptDeterministically(ciphertextNoPrefix, associatedData);
                } catch (GeneralSecurityException e) {
                    DeterministicAeadWrapper.logger.info("ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
                }
            }
        }
        // The fallback gets the whole ciphertext, because no prefix is stripped on this path.
        for (e_2 entry : (List<e_2>) primitives.getPrimitive(a_2.a)) {
            try {
                return ((DeterministicAead) entry.a).decryptDeterministically(ciphertext, associatedData);
            } catch (GeneralSecurityException ignored) {
            }
        }
        // Reached only after every candidate has failed, or if there were none.
        throw new GeneralSecurityException("decryption failed");
    }
}
