package mac;

import keymanager.PrimitiveSetFactory;

import keys.KeyFormatFactory;

import proto.CmacKey;
import proto.CmacKeyFormat;
import proto.CmacParams;

import util.AppDependencies;

import com.google.crypto.tink.shaded.protobuf.A_2;
import com.google.crypto.tink.shaded.protobuf.G_2;
import com.google.crypto.tink.shaded.protobuf.MessageLite;
import com.google.crypto.tink.shaded.protobuf.j_2;
import com.google.crypto.tink.shaded.protobuf.k_2;
import com.google.crypto.tink.shaded.protobuf.t_2;

import java.security.GeneralSecurityException;

/**
 * Creates CmacKey instances from a CmacKeyFormat, accepting only 32-byte keys.
 */
public final class AesCmacKeyManager extends KeyFormatFactory {
    public AesCmacKeyManager(Object obj) {
        super(obj);
    }

    @Override
    public final void validateKeyFormat(MessageLite messageLite) throws GeneralSecurityException {
        CmacKeyFormat keyFormat = (CmacKeyFormat) messageLite;
        PrimitiveSetFactory.validateParams(keyFormat.getParams());
        // Any other size, including 0, is rejected before a key is made.
        if (keyFormat.getKeySize() != 32) {
            throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
        }
    }

    @Override
    public final Object createKey(MessageLite messageLite) {
        CmacKeyFormat keyFormat = (CmacKeyFormat) messageLite;
        A_2 builder = CmacKey.newBuilder();
        builder.f();
        CmacKey.setDefaultVersion((CmacKey) builder.d);
        // The length comes straight from the format; validateKeyFormat is what limits it to 32.
        byte[] keyBytes = AppDependencies.randomBytes(keyFormat.getKeySize());
        j_2 keyValue = k_2.g(0, keyBytes.length, keyBytes);
        builder.f();
        CmacKey.setKeyValue((CmacKey) builder.d, keyValue);
        CmacParams params = keyFormat.getParams();
        builder.f();
        CmacKey.setParams((CmacKey) builder.d, params);
        return (CmacKey) builder.d();
    }

    @Override
    public final MessageLite parseKeyFormat(k_2 serializedFormat) throws G_2 {
        return CmacKeyFormat.parseFrom(serializedFormat, t_2.a());
    }
}
