package binder;

/** Stand-in for a Play Core internal: the component an asset-pack provider hands out. */
public final class ProvidedComponent {
}
