package appo.hologram.real.prank;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
