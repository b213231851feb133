/*
 * Registers Tink's AES-SIV deterministic AEAD key manager and a DeterministicAeadWrapper in Tink's
 * Registry once, during class initialisation, through a static block. Before registering, it
 * builds a map from primitive class to factory entry and rejects any primitive class that is
 * listed twice.
 */
package crypto.aead;

import keymanager.PrimitiveFactoryEntry;

import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.daead.AesSivKeyManager;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

public abstract class DeterministicAeadRegistrar {

    public static final int defaultValue = 0;

    static {
        PrimitiveFactoryEntry[] factoryEntries =
                new PrimitiveFactoryEntry[] {
                        new PrimitiveFactoryEntry(DeterministicAead.class, 9)
                };
        HashMap primitiveFactories = new HashMap();
        for (PrimitiveFactoryEntry primitiveEntry : factoryEntries) {
            // A duplicate primitive class stops class initialisation with an
            // IllegalArgumentException.
            if (primitiveFactories.containsKey((primitiveEntry).primitiveClass)) {
                throw new IllegalArgumentException(
                        androidx.profileinstaller.a_2.i(
                                (primitiveEntry).primitiveClass,
                                new StringBuilder(
                                        "KeyTypeManager constructed with duplicate factories for primitive ")));
            }
            primitiveFactories.put((primitiveEntry).primitiveClass, primitiveEntry);
        }
        Collections.unmodifiableMap(primitiveFactories);
        try {
            // Tink's AES-SIV key manager, whose factory list is the one built above.
            AesSivKeyManager.register(true);
            Registry.registerPrimitiveWrapper(new DeterministicAeadWrapper());
        } catch (GeneralSecurityException e) {
            // A registration failure becomes an ExceptionInInitializerError, so the class fails to
            // initialise, and any later use of it gets a NoClassDefFoundError.
            throw new ExceptionInInitializerError(e);
        }
    }

}
