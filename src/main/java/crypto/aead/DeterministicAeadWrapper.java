/*
 * Plugs deterministic AEAD into Tink's primitive-wrapping step: wrap hands the given PrimitiveSet
 * to a new WrappedDeterministicAead, which uses the shared logger here to report failed
 * decryptions by prefix-matched keys.
 */
package crypto.aead;

import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.PrimitiveSet;
import com.google.crypto.tink.PrimitiveWrapper;

import java.util.logging.Logger;

/**
 * Wraps a PrimitiveSet as one DeterministicAead. Both getPrimitiveClass() and getInputPrimitiveClass()
 * report DeterministicAead.class.
 */
public final class DeterministicAeadWrapper implements PrimitiveWrapper {
    public static final Logger logger = Logger.getLogger(DeterministicAeadWrapper.class.getName());

    @Override
    public final Class getPrimitiveClass() {
        return DeterministicAead.class;
    }

    @Override
    public final Object wrap(PrimitiveSet primitiveSet) {
        // Each call builds a new wrapper that holds the set by reference.
        WrappedDeterministicAead deterministicAead = new WrappedDeterministicAead();
        deterministicAead.primitiveSet = primitiveSet;
        return deterministicAead;
    }

    @Override
    public final Class getInputPrimitiveClass() {
        return DeterministicAead.class;
    }
}
