package keymanager;

import com.google.crypto.tink.proto.AesCmacParams;

import java.security.GeneralSecurityException;

/**
 * Stand-in for a Tink internal: the parameter check of Tink's AES-CMAC key manager, which Tink keeps private.
 */
public final class AesCmacValidator {
    private AesCmacValidator() {
    }

    /** A CMAC tag is 10 to 16 bytes long. */
    public static void validateParams(AesCmacParams params) throws GeneralSecurityException {
        if (params.getTagSize() < 10) {
            throw new GeneralSecurityException("tag size too short");
        }
        if (params.getTagSize() > 16) {
            throw new GeneralSecurityException("tag size too long");
        }
    }
}
