package mac;

import keymanager.PrimitiveFactoryEntry;

import com.google.crypto.tink.Mac;
import com.google.crypto.tink.Registry;
import com.google.crypto.tink.mac.HmacKeyManager;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

/**
 * Registration runs once, on class load; a GeneralSecurityException there becomes
 * ExceptionInInitializerError and the class cannot be used afterwards.
 */
public abstract class MacKeyRegistry {
    static {
        // Builds a factory map the way a key manager does; the map is not kept.
        PrimitiveFactoryEntry[] entries = {new PrimitiveFactoryEntry(Mac.class, 11)};
        HashMap hashMap = new HashMap();
        PrimitiveFactoryEntry entry = entries[0];
        boolean containsKey = hashMap.containsKey(entry.primitiveClass);
        Class primitiveClass = entry.primitiveClass;
        if (containsKey) {
            throw new IllegalArgumentException(androidx.profileinstaller.a_2.i(primitiveClass,
                    new StringBuilder("KeyTypeManager constructed with duplicate factories for primitive ")));
        }
        hashMap.put(primitiveClass, entry);
        Collections.unmodifiableMap(hashMap);
        try {
            registerKeyManagers();
        } catch (GeneralSecurityException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Registers Tink's HMAC key manager, then its AES-CMAC key manager producing Mac, then
     * PrefixedMacWrapper, so Mac primitives from this registry are returned as PrefixedMac.
     */
    public static void registerKeyManagers() throws GeneralSecurityException {
        HmacKeyManager.register(true);
        com.google.crypto.tink.mac.AesCmacKeyManager.register(true);
        Registry.registerPrimitiveWrapper(new PrefixedMacWrapper());
    }
}
