/*
 * Implements Tink's Mac over a PrimitiveSet of keys. computeMac tags data with the primary key and
 * puts that key's identifier in front of the tag. verifyMac reads the first five tag bytes as a
 * prefix, tries every key registered under it, then falls back to keys stored under the raw
 * prefix. Keys with the LEGACY output prefix type MAC the data with one zero byte appended, in
 * both directions.
 */
package mac;

import com.google.crypto.tink.CryptoFormat;
import com.google.crypto.tink.Mac;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveSet.Entry;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.subtle.Bytes;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public final class PrefixedMac implements Mac {
    public final PrimitiveSet primitiveSet;
    /**
     * Appended to the data for LEGACY keys in both computeMac and verifyMac, so both sides MAC the
     * same bytes.
     */
    public final byte[] legacySuffix = {0};

    public PrefixedMac(PrimitiveSet primitiveSet) {
        this.primitiveSet = primitiveSet;
    }

    @Override
    public final void verifyMac(byte[] tag, byte[] data) throws GeneralSecurityException {
        byte[] macData;
        // A tag must be longer than the five-byte prefix. Tags of five bytes or fewer fail here
        // before any key, raw ones included, is tried.
        if (tag.length <= 5) {
            throw new GeneralSecurityException("tag too short");
        }
        // The first 5 bytes select the key; keys without a prefix are tried on the whole tag.
        byte[] copyOf = Arrays.copyOf(tag, 5);
        byte[] copyOfRange = Arrays.copyOfRange(tag, 5, tag.length);
        PrimitiveSet primitiveSet = this.primitiveSet;
        // Each key whose identifier equals the prefix checks the remaining bytes. The first
        // success returns, and each failure is logged before the next candidate is tried.
        for (Entry entry : (List<Entry>) primitiveSet.getPrimitive(copyOf)) {
            try {
                if (entry.getOutputPrefixType().equals(OutputPrefixType.LEGACY)) {
                    macData = Bytes.concat(data, this.legacySuffix);
                } else {
                    macData = data;
                }
                ((Mac) entry.getPrimitive()).verifyMac(copyOfRange, macData);
                return;
            } catch (GeneralSecurityException e) {
                PrefixedMacWrapper.logger.info("tag prefix matches a key, but cannot verify: " + e);
            }
        }
        // Raw keys get the full tag and the unmodified data, and their failures are dropped
        // silently.
        for (Entry rawEntry : (List<Entry>) primitiveSet.getPrimitive(CryptoFormat.RAW_PREFIX)) {
            try {
                ((Mac) rawEntry.getPrimitive()).verifyMac(tag, data);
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
        if (primitiveSet.getPrimary().getOutputPrefixType().equals(OutputPrefixType.LEGACY)) {
            identifier = primitiveSet.getPrimary().getIdentifier();
            tag = ((Mac) primitiveSet.getPrimary().getPrimitive()).computeMac(Bytes.concat(data, this.legacySuffix));
        } else {
            identifier = primitiveSet.getPrimary().getIdentifier();
            tag = ((Mac) primitiveSet.getPrimary().getPrimitive()).computeMac(data);
        }
        // The result is the identifier length plus the tag length, which is the layout verifyMac
        // splits apart.
        return Bytes.concat(identifier, tag);
    }
}
