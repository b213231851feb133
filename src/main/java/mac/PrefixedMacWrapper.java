/*
 * Lets Tink's registry wrap sets of Mac keys. It takes and returns Mac, and wrap turns each
 * PrimitiveSet into a PrefixedMac. The shared logger records prefix-matched keys that fail to
 * verify.
 */
package mac;

import com.google.crypto.tink.Mac;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveWrapper;

import java.util.logging.Logger;

public final class PrefixedMacWrapper implements PrimitiveWrapper {
    public static final Logger logger = Logger.getLogger(PrefixedMacWrapper.class.getName());

    @Override
    public final Class getPrimitiveClass() {
        return Mac.class;
    }

    @Override
    public final Class getInputPrimitiveClass() {
        return Mac.class;
    }

    @Override
    public final Object wrap(PrimitiveSet primitiveSet) {
        return new PrefixedMac(primitiveSet);
    }
}
