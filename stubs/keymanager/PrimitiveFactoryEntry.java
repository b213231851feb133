package keymanager;

/**
 * Stand-in for a Tink internal (a KeyTypeManager.PrimitiveFactory as the registrars in crypto/ and mac/ list it):
 * the primitive class a key manager makes, and which factory of it this is.
 */
public final class PrimitiveFactoryEntry {
    public final Class primitiveClass;
    public final int kind;

    public PrimitiveFactoryEntry(Class primitiveClass, int kind) {
        this.primitiveClass = primitiveClass;
        this.kind = kind;
    }
}
