package mac;

import proto.OutputPrefixType;

import com.flurry.sdk.C0_2;
import com.google.crypto.tink.Mac;
import com.google.crypto.tink.a_2;
import com.google.crypto.tink.e_2;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

import primitives.PrimitiveSet;

public final class PrefixedMac implements Mac {
    public final PrimitiveSet primitiveSet;
    /**
     * LEGACY keys MAC the data with this single zero byte appended; computeMac and verifyMac must
     * both append it or tags never match.
     */
    public final byte[] legacySuffix = {0};

    public PrefixedMac(PrimitiveSet primitiveSet) {
        this.primitiveSet = primitiveSet;
    }

    @Override
    public final void verifyMac(byte[] tag, byte[] data) throws GeneralSecurityException {
        byte[] macData;
        // A tag needs the 5-byte prefix plus at least one MAC byte.
        if (tag.length <= 5) {
            throw new GeneralSecurityException("tag too short");
        }
        // The first 5 bytes select the key; keys without a prefix are tried on the whole tag.
        byte[] copyOf = Arrays.copyOf(tag, 5);
        // For example, a 21-byte tag gives a 5-byte prefix and a 16-byte MAC.
        byte[] copyOfRange = Arrays.copyOfRange(tag, 5, tag.length);
        PrimitiveSet primitiveSet = this.primitiveSet;
        for (e_2 entry : (List<e_2>) primitiveSet.getPrimitive(copyOf)) {
            try {
                if (entry.d.equals(OutputPrefixType.LEGACY)) {
                    macData = C0_2.h(data, this.legacySuffix);
                } else {
                    macData = data;
                }
                ((Mac) entry.a).verifyMac(copyOfRange, macData);
                return;
            } catch (GeneralSecurityException e) {
                // A failure is only logged, so any remaining key with the same prefix still gets a
                // try.
                PrefixedMacWrapper.logger.info("tag prefix matches a key, but cannot verify: " + e);
            }
        }
        for (e_2 rawEntry : (List<e_2>) primitiveSet.getPrimitive(a_2.a)) {
            try {
                ((Mac) rawEntry.a).verifyMac(tag, data);
                return;
            } catch (GeneralSecurityException unused) {
            }
        }
        throw new GeneralSecurityException("invalid MAC");
    }

    @Override
    public final byte[] computeMac(byte[] data) throws GeneralSecurityException {
        byte[] tag;
        byte[] identifier;
        PrimitiveSet primitiveSet = this.primitiveSet;
        if (((e_2) primitiveSet.primary).d.equals(OutputPrefixType.LEGACY)) {
            identifier = ((e_2) primitiveSet.primary).a();
            tag = ((Mac) ((e_2) primitiveSet.primary).a).computeMac(C0_2.h(data, this.legacySuffix));
        } else {
            identifier = ((e_2) primitiveSet.primary).a();
            tag = ((Mac) ((e_2) primitiveSet.primary).a).computeMac(data);
        }
        return C0_2.h(identifier, tag);
    }
}
