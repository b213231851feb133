/*
 * Tink key factory for AES-CMAC keys. validateKeyFormat checks a format's params through
 * AesCmacValidator and then its size. createKey builds a version-0 key from random bytes of the
 * format's size plus the format's params. parseKeyFormat turns serialized bytes back into an
 * AesCmacKeyFormat for the other two methods.
 */
package mac;

import keymanager.AesCmacValidator;

import com.google.crypto.tink.KeyTypeManager.KeyFactory;
import com.google.crypto.tink.proto.AesCmacKey;
import com.google.crypto.tink.proto.AesCmacKeyFormat;
import com.google.crypto.tink.proto.AesCmacParams;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLite;
import com.google.crypto.tink.subtle.Random;

import java.security.GeneralSecurityException;

/**
 * Creates AesCmacKey instances from an AesCmacKeyFormat, accepting only 32-byte keys.
 */
public final class AesCmacKeyFactory extends KeyFactory {
    public AesCmacKeyFactory(Object obj) {
        // obj is handed to the base KeyFactory as the key-format class it works with.
        super((Class) obj);
    }

    @Override
    public final void validateKeyFormat(MessageLite messageLite) throws GeneralSecurityException {
        AesCmacKeyFormat keyFormat = (AesCmacKeyFormat) messageLite;
        AesCmacValidator.validateParams(keyFormat.getParams());
        // Any other size, including 0, is rejected before a key is made.
        if (keyFormat.getKeySize() != 32) {
            throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
        }
    }

    @Override
    public final Object createKey(MessageLite messageLite) {
        AesCmacKeyFormat keyFormat = (AesCmacKeyFormat) messageLite;
        AesCmacKey.Builder builder = AesCmacKey.newBuilder();
        // Every key this factory makes is written with version 0.
        builder.setVersion(0);
        // The length comes straight from the format; validateKeyFormat is what limits it to 32.
        byte[] keyBytes = Random.randBytes(keyFormat.getKeySize());
        // ByteString.copyFrom copies the bytes, so the key does not share the random array.
        ByteString keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
        builder.setKeyValue(keyValue);
        AesCmacParams params = keyFormat.getParams();
        builder.setParams(params);
        return builder.build();
    }

    @Override
    public final MessageLite parseKeyFormat(ByteString serializedFormat) throws InvalidProtocolBufferException {
        // The empty extension registry leaves extension fields unresolved. Malformed bytes throw
        // InvalidProtocolBufferException.
        return AesCmacKeyFormat.parseFrom(serializedFormat, ExtensionRegistryLite.getEmptyRegistry());
    }
}
